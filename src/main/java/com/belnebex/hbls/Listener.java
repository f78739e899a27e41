/*
 * Callback that APP.notifyListeners invokes on each registered listener.
 */
package com.belnebex.hbls;

public interface Listener {
	void onChanged();
}
