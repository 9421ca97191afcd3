/*
 * Activation outcome: error for transport or parse trouble, failed for a server refusal code.
 */
package com.dornebex.sdk.callback;

public interface InitCallback {
	void onInitError(String msg);

	void onInitFailed(int code, String msg);

	void onInitSuccess(int code, String msg);
}
