/*
 * Static fields shared across the SDK; they hold Java defaults (null or false) until SdkCore.init
 * runs.
 */
package com.dornebex.util;

/**
 * SDK 运行配置：初始化时由 SdkCore 填写，激活接口的返回会改写开关。
 */
public class AppConfig {
	public static boolean isDebug;
	public static String packageCode;
	public static String sdkVersion;
	// 同一个值在初始化与支付两处以不同的名字读取
	public static String model;
	public static String deviceModel;
	public static String gameCode;
	/**
	 * appId, channelId, ifa, imei and deviceId repeat other fields, because init sets them to the
	 * same values.
	 */
	public static String appId;
	public static String channelCode;
	public static String channelId;
	public static String ifa;
	public static String version;
	public static String imei;
	public static String deviceId;
	public static String gameVersion;
	// 客服开关（DownloadTask.ControlKFSwitch）
	public static boolean showEmail;
	public static boolean showUserPro;
	public static boolean kfSwitchBit2;
	public static boolean showLogo;
	public static boolean tpEnabled;
	public static boolean useSdkExit;
}
