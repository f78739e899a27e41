/*
 * Lists the channels whose resource sets AppConfig.loadConfig can select.
 */
package com.belnebex.hbls;

public enum Channel {
	xzh_hbls,
	xzh_ddqhb,
	xzc_wdqhb,
	wf_kkqhb,
	cmm_zzqhb,
	xzh_hblr,
}
