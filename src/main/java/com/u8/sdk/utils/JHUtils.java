/*
 * Every call records its own time, even a fast one, so a steady run of calls 400 ms apart keeps
 * returning true after the first.
 */
package com.u8.sdk.utils;

/**
 * 防重复触发：与上一次调用间隔过短时返回 true。
 */
public class JHUtils {

	private static final long INTERVAL = 500;
	private static long lastClickTime;

	public static synchronized boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClickTime < INTERVAL;
		lastClickTime = now;
		return fast;
	}
}
