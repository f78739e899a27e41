package com.belnebex.hbls.activity;

// SKELETON (issue 7)
class InitRunnable implements Runnable {

    InitRunnable(SettingPayHelper helper) {
    }

    @Override
    public void run() {
    }
}
