/*
 * Receives the forced-update result; the cancel listeners here pass false.
 */
package com.dornebex.forcedUpdate;

public interface ForcedUpdateListener {
	void callback(boolean isSuccess);
}
