/*
 * Releases the arrival cue's player and clears AppInfo.player, so that the next cue can play.
 */
package com.belnebex.hbls.util;

import android.media.MediaPlayer;

class HbComingCompletionListener implements MediaPlayer.OnCompletionListener {

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
        AppInfo.player = null;
    }
}
