/*
 * Click listener that dismisses the dialog it was constructed with, doing nothing else.
 */
package com.belnebex.hbls.util;

import android.app.Dialog;
import android.view.View;

final class DialogCancelListener implements View.OnClickListener{
	final Dialog dialog;
	DialogCancelListener(Dialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
