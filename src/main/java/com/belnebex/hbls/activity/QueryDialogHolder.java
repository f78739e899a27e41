/*
 * State of one manual payment-query dialog (SettingActivity.onQueryFailed), shared by its Alipay
 * and WeChat Pay query callbacks: failCount counts the unpaid answers of both channels.
 */
package com.belnebex.hbls.activity;

import android.app.Dialog;

import com.belnebex.hbls.RedPacketManager;

class QueryDialogHolder {

    RedPacketManager redPacketManager;
    Dialog dialog;
    SettingActivity activity;
    int failCount;
}
