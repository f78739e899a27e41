/*
 * Releases the grab cue's own player when it has played.
 */
package com.belnebex.hbls.util;

import android.media.MediaPlayer;

class HbGrabbedCompletionListener implements MediaPlayer.OnCompletionListener {

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
