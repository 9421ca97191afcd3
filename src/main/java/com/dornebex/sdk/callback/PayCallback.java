/*
 * Order outcome: success carries the order number, failed the server ret, and error a transport
 * fault.
 */
package com.dornebex.sdk.callback;

public interface PayCallback {
	void onPayError(String msg);

	void onPayFailed(int code, String msg);

	void onPaySuccess(int code, String msg);
}
