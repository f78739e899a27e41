package com.belnebex.hbls.activity;

// SKELETON (issue 6)
class ScrollPcGuideRunnable implements Runnable {

    ScrollPcGuideRunnable(HelpActivity activity) {
    }

    @Override
    public void run() {
    }
}
