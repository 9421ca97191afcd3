/*
 * Callbacks the game implements, each reporting success and a text payload.
 */
package com.client;

/**
 * 游戏实现的回调：登录、登出、支付结果
 */
public interface SdkCallback {

	void onSdkLoginCallback(boolean ok, String json);

	void onSdkLogoutCallback(boolean ok, String msg);

	void onSdkPaymentCallback(boolean ok, String msg);
}
