package com.belnebex.hbls.activity;

import android.app.Dialog;

import com.belnebex.hbls.RedPacketManager;

// SKELETON (issue 7)
class QueryDialogHolder {

    RedPacketManager redPacketManager;
    Dialog dialog;
    SettingActivity activity;
    int failCount;
}
