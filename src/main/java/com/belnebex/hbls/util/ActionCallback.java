/*
 * Callback of a dialog's actions: onAction gets the id of the chosen action, onExtra a number
 * that goes with it.
 */
package com.belnebex.hbls.util;

public interface ActionCallback {
    void onAction(int id);

    void onExtra(long extra);
}
