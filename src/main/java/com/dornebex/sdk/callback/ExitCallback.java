/*
 * Reports the user's choice from the exit flow started by SdkCore.exit.
 */
package com.dornebex.sdk.callback;

public interface ExitCallback {
	/** confirmed 为退出框点击的结果 */
	void onExit(boolean confirmed);
}
