/*
 * Holds a process-wide mutable flag recording whether the game has been logged in.
 */
package com.client.sdk;

public class Constants {
	// 是否已登录游戏
	public static boolean isLoginedGame = false;
}
