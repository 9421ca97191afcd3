/*
 * Packs the game code, uid, report type and role fields into one signed param, adds the encoded
 * SDK version, and posts both to role/upload via ResendHandler with a LoggingCallback.
 */
package com.dornebex.log;

import android.app.Activity;

import com.dornebex.pay.reminder.ResendHandler;
import com.dornebex.util.AppConfig;
import com.dornebex.util.Utils;

import java.util.HashMap;

/**
 * 角色信息上报（role/upload）：失败时重发，最后的回答只记日志。
 */
public class RoleInfoUploader {

	public static void upload(Activity activity, String uid, int type, String roleId, String roleName, String roleLevel,
			String serverId, String serverName, String hasGold, String vipLevel, String createTime) {
		HashMap<String, String> params = new HashMap<String, String>();
		// uid may be null when no account is logged in, since SDKEntry passes SdkCore's current
		// login uid.
		params.put("param", Utils.signParam(AppConfig.gameCode, uid, String.valueOf(type), roleId, roleName, roleLevel,
				serverId, serverName, hasGold, vipLevel, createTime));
		params.put("sdk_ver", Utils.toURLEncoded(AppConfig.sdkVersion));
		new ResendHandler("uploadUserInfo", "role/upload", new LoggingCallback(activity, "")).send(params);
	}
}
