/*
 * Stand-in for the rolling notice view library: reports the position of the tapped text.
 */
package com.third.view;

public interface OnItemClickListener {
    void onItemClick(int position);
}
