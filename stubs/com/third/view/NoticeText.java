/*
 * Stand-in for the rolling notice view library: one text of a VerticalRollingTextView.
 */
package com.third.view;

public class NoticeText {

    public final String text;

    public NoticeText(String text) {
        this.text = text;
    }
}
