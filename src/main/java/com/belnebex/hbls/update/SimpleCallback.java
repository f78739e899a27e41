/*
 * A single callback method with no arguments and no result.
 */
package com.belnebex.hbls.update;

public interface SimpleCallback {
    void call();
}
