/*
 * Buttons of a CustomDialog: the left one cancels, the right one confirms.
 */
package com.belnebex.hbls.util;

import android.app.Dialog;

public interface DialogButtonListener {
    void onLeftClick(Dialog dialog);

    void onRightClick(Dialog dialog);
}
