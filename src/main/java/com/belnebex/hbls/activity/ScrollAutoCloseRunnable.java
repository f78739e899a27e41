package com.belnebex.hbls.activity;

// SKELETON (issue 6)
class ScrollAutoCloseRunnable implements Runnable {

    ScrollAutoCloseRunnable(HelpActivity activity) {
    }

    @Override
    public void run() {
    }
}
