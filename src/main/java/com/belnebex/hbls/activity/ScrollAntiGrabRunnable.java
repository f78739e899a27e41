package com.belnebex.hbls.activity;

// SKELETON (issue 6)
class ScrollAntiGrabRunnable implements Runnable {

    ScrollAntiGrabRunnable(HelpActivity activity) {
    }

    @Override
    public void run() {
    }
}
