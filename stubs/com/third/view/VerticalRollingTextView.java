/*
 * Stand-in for the rolling notice view library: a TextView that shows its texts in turn, one every
 * three seconds while it is attached to a window, and reports the position of the text shown when
 * it is tapped.
 */
package com.third.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class VerticalRollingTextView extends TextView implements View.OnClickListener, Runnable {

    static final long ROLL_MILLIS = 3000;

    private final List<NoticeText> texts = new ArrayList<>();
    private int position;
    private OnItemClickListener listener;

    public VerticalRollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setOnClickListener(this);
    }

    public void setTexts(List<NoticeText> list) {
        texts.clear();
        texts.addAll(list);
        position = 0;
        show();
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        listener = l;
    }

    private void show() {
        setText(texts.isEmpty() ? "" : texts.get(position).text);
        removeCallbacks(this);
        if (texts.size() > 1) {
            postDelayed(this, ROLL_MILLIS);
        }
    }

    @Override
    public void run() {
        position = (position + 1) % texts.size();
        show();
    }

    @Override
    public void onClick(View v) {
        if (listener != null && !texts.isEmpty()) {
            listener.onItemClick(position);
        }
    }
}
