/*
 * Plain message dialog with an optional title and two buttons, reported to a DialogButtonListener:
 * the left button (cancel) and the right button (confirm). An empty button text hides that button.
 */
package com.belnebex.hbls.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnebex.hbls.R;

/**
 * The dialog builds its own layout in code: a white vertical column with the title, the message
 * and a row of two buttons.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

    /**
     * The buttons are kept so that onClick can tell which one was pressed and the getters can hand
     * them out.
     */
    private final TextView messageView;
    private final Button leftButton;
    private final Button rightButton;
    private final DialogButtonListener listener;

    public CustomDialog(Context context, String message, String leftText, String rightText,
                        DialogButtonListener listener) {
        // Passing a null title means no title view is added.
        this(context, null, message, leftText, rightText, listener);
    }

    public CustomDialog(Context context, String title, String message, String leftText, String rightText,
                        DialogButtonListener listener) {
        super(context, R.style.simple_dialog_style);
        this.listener = listener;
        // 16 dp in pixels: at density 2.0 the padding is 32 px, and the message gets 16 px above
        // and below.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        // A null or empty title adds no view, so the message comes first.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setTextColor(Color.BLACK);
            root.addView(titleView);
        }
        messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        // The left button is added first, so it sits on the left of the row.
        leftButton = addButton(buttons, leftText, Color.GRAY);
        rightButton = addButton(buttons, rightText, context.getResources().getColor(R.color.dialog_btn_confirm_blue));
        root.addView(buttons);
        setContentView(root);
    }

    private Button addButton(LinearLayout parent, String text, int color) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(color);
        button.setOnClickListener(this);
        // A GONE button takes no space, so the other one fills the row alone.
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        // Width 0 with weight 1 lets the visible buttons share the row equally.
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public Button getRightButton() {
        return rightButton;
    }

    public TextView getMessageView() {
        return messageView;
    }

    @Override
    public void onClick(View v) {
        // With no listener either button just closes the dialog; with a listener nothing is
        // dismissed here, so the listener must dismiss the dialog itself.
        if (listener == null) {
            dismiss();
        } else if (v == leftButton) {
            listener.onLeftClick(this);
        } else if (v == rightButton) {
            listener.onRightClick(this);
        }
    }
}
