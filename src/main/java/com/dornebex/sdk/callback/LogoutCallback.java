/*
 * Notified by SDKEntry.logOut after the login uid has been cleared.
 */
package com.dornebex.sdk.callback;

public interface LogoutCallback {
	void onLogoutFailed();

	void onLogoutSuccess();
}
