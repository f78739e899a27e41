/*
 * Opens QhbActivity with the reward extra from the manager's application context, which needs
 * FLAG_ACTIVITY_NEW_TASK because it is not an activity.
 */
package com.belnebex.hbls;

import android.content.Intent;

import com.belnebex.hbls.activity.QhbActivity;

class RewardStarter implements Runnable {

	final RedPacketManager owner;

	RewardStarter(RedPacketManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Intent intent = new Intent(owner.appContext, QhbActivity.class);
		intent.putExtra("intent_key", "intent_value_reward");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.appContext.startActivity(intent);
	}

}
