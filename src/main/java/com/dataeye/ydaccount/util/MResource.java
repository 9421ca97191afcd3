/*
 * Resolves resource ids by name at run time. className is passed as the resource type, such as
 * "layout".
 */
package com.dataeye.ydaccount.util;

import android.content.Context;

/**
 * 按类型和名字查资源 id（在 ctx 自己的包名下查找），找不到返回 0。
 */
public class MResource {

	public static int getIdByName(Context ctx, String className, String name) {
		return ctx.getResources().getIdentifier(name, className, ctx.getPackageName());
	}
}
