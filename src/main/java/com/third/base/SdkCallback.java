package com.third.base;

/**
 * SDK 内部的步骤回调（由 com.dornebex.sdk.SdkCore 实现），与游戏侧的 com.client.SdkCallback 无关。
 */
public interface SdkCallback {
	/**
	 * 激活结果：成功时 code 为 0；服务器拒绝时为其 ret；连接或回答出错时小于 0。
	 */
	void onInitCallback(boolean isSuccess, int code, String msg);

	/** 下单结果：成功时 msg 为 "requestPayInit"，失败时为服务器的回答或错误信息 */
	void onPayInitCallback(boolean isSuccess, String msg);

	/**
	 * SdkCore implements this method, so renaming it breaks that class.
	 */
	void onExiGameCallback(boolean isExit, String msg);
}
