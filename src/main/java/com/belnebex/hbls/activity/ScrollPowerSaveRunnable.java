package com.belnebex.hbls.activity;

// SKELETON (issue 6)
class ScrollPowerSaveRunnable implements Runnable {

    ScrollPowerSaveRunnable(HelpActivity activity) {
    }

    @Override
    public void run() {
    }
}
