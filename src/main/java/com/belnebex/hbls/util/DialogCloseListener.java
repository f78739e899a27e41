/*
 * Click listener whose only action is to dismiss the dialog given to its constructor.
 */
package com.belnebex.hbls.util;

import android.app.Dialog;
import android.view.View;

final class DialogCloseListener implements View.OnClickListener{
	final Dialog dialog;
	DialogCloseListener(Dialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
