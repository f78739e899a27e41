/*
 * Parses the server configuration after "json=" in the update text and saves each key it finds
 * through RedPacketManager; a missing key leaves the stored value as it was. The two force-update
 * dates go into AppConfig static fields and keep their old value when missing. The keys are
 * handled in a fixed order, and any exception ends the parse: keys already handled stay saved, and
 * the later ones, the dates included, are skipped.
 */
package com.belnebex.hbls.update;

import com.belnebex.hbls.AppConfig;
import com.belnebex.hbls.RedPacketManager;
import com.belnebex.hbls.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析更新信息中 "json=" 之后的服务器配置, 存入偏好设置 (AppConfig.loadConfig 读取);
 * 强制升级日期 date_w/date_q 只存入 AppConfig.dateW/dateQ, 不存偏好设置
 */
class UpdateInfoParser {

    void parse(String updateInfo) {
        // Null text or text without the marker changes nothing.
        if (null == updateInfo || updateInfo.indexOf("json=") < 0) {
            return;
        }
        try {
            // The first "json=" is used and its five characters are skipped: "v=1json={...}" gives
            // "{...}", which must be one JSON object.
            JSONObject json = new JSONObject(updateInfo.substring(updateInfo.indexOf("json=") + 5));
            LogUtils.log("", "JsonServerCfg json:" + json);
            RedPacketManager manager = RedPacketManager.getInstance();
            // Either key is enough; the missing one is passed as null.
            if (json.has("gw_notice_title") || json.has("gw_notice_content")) {
                manager.saveGwNotice(json.optString("gw_notice_title", null),
                        json.optString("gw_notice_content", null));
            }
            if (json.has("gw_notice_stop_content")) {
                // The pay version defaults to 0 when absent.
                manager.saveGwNoticeStop(json.getString("gw_notice_stop_content"),
                        json.optString("gw_notice_stop_btn", null),
                        json.optString("gw_notice_stop_url", null),
                        json.optInt("gw_notice_stop_pay_version"));
            }
            // Only the first appid gates the group; every other missing pair is saved as null.
            if (json.has("xzh_alipay_appid")) {
                manager.saveAlipayConfigs(json.optString("xzh_alipay_appid", null),
                        json.optString("xzh_alipay_rsa2pri", null),
                        json.optString("xzc_alipay_appid", null),
                        json.optString("xzc_alipay_rsa2pri", null),
                        json.optString("wf_alipay_appid", null),
                        json.optString("wf_alipay_rsa2pri", null),
                        json.optString("cmm_alipay_appid", null),
                        json.optString("cmm_alipay_rsa2pri", null));
            }
            if (json.has("profit_share")) {
                JSONArray array = json.getJSONArray("profit_share");
                // Example: [70,30] becomes int[]{70,30}; a non-numeric element throws and aborts
                // the rest of the parse, so nothing is saved for this key.
                int[] share = new int[array.length()];
                for (int i = 0; i < share.length; i++) {
                    share[i] = array.getInt(i);
                }
                manager.saveProfitShare(share);
            }
            if (json.has("download_url")) {
                manager.saveDownloadUrl(toList(json.getJSONArray("download_url")));
            }
            if (json.has("appstore_name")) {
                manager.saveAppstoreName(toList(json.getJSONArray("appstore_name")));
            }
            if (json.has("qq_hb_skin_flag")) {
                manager.saveQqHbSkinFlag(toList(json.getJSONArray("qq_hb_skin_flag")));
            }
            if (json.has("wx_ql_version_code")) {
                // getInt also accepts a numeric string such as "5", but throws on other text.
                manager.setWxQlVersionCode(json.getInt("wx_ql_version_code"));
            }
            if (json.has("hb_trial_amount")) {
                manager.setHbTrialAmount(json.getInt("hb_trial_amount"));
            }
            if (json.has("feedback_email")) {
                manager.setFeedbackEmail(json.getString("feedback_email"));
            }
            if (json.has("feedback_group")) {
                manager.setFeedbackGroup(json.getString("feedback_group"));
            }
            if (json.has("feedback_worktime")) {
                manager.setFeedbackWorktime(json.getString("feedback_worktime"));
            }
            // optInt falls back to the current value, so a missing or non-numeric date keeps what
            // was set before.
            AppConfig.dateW = json.optInt("date_w", AppConfig.dateW);
            AppConfig.dateQ = json.optInt("date_q", AppConfig.dateQ);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a raw list of the elements as strings, in array order; an empty array gives an empty
     * list.
     */
    static List toList(JSONArray array) throws Exception {
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}
