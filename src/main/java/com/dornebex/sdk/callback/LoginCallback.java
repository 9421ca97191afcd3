/*
 * Login outcome from LoginDialog: error on network or parse trouble, failed with the server's ret
 * and msg.
 */
package com.dornebex.sdk.callback;

import com.dornebex.login.LoginResult;

public interface LoginCallback {
	void onLoginError(String msg);

	void onLoginFailed(int code, String msg);

	/** code 为 0 表示登录成功 */
	void onLoginSuccess(int code, LoginResult result);
}
