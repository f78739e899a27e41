/*
 * Click listener that dismisses the given dialog only when the click comes from the one button it
 * was built with; clicks on other views are ignored.
 */
package com.belnebex.hbls.update;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

final class DialogDismissListener implements View.OnClickListener {

    final Button dismissButton;
    final Dialog dialog;

    DialogDismissListener(Button dismissButton, Dialog dialog) {
        this.dismissButton = dismissButton;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (view == dismissButton) {
            dialog.dismiss();
        }
    }
}
