/*
 * Holds one download's name, target directory, source URL and byte counters. It also carries
 * static helpers that read a feature-switch number into AppConfig flags and then show or hide
 * parts of dialogs from those flags. ControlKFSwitch has to run before the isShow* helpers,
 * because they only read the flags it sets; WarnDialogBuilder.Create calls isShowLogo for the
 * update prompt.
 */
package com.dornebex.forcedUpdate;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dornebex.util.AppConfig;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.ToastUtil;

public class DownloadTask {
	/**
	 * Volatile, so a value written on one thread is seen by readers on another without locking.
	 */
	private volatile long completedLen;
	private long contentLen;
	private String name;
	private String path;
	private String url;

	public DownloadTask() {
	}

	public DownloadTask(String name, String path, String url) {
		this.name = name;
		this.path = path;
		this.url = url;
	}

	/**
	 * 按二进制位设置各功能开关，从最低位起依次为：邮箱、用户协议、第三位开关、Logo
	 */
	public static void ControlKFSwitch(int kfSwitch) {
		// Bits are read from the lowest position up; e.g. 9 gives "1001", which sets showEmail
		// (bit 0) and showLogo (bit 3) and leaves the other two flags as they were. A 0 bit never
		// clears a flag, bits above 3 are ignored, and a negative value yields 32 characters of
		// which only the low four count.
		String binary = Integer.toBinaryString(kfSwitch);
		for (int i = 0; i < binary.length(); i++) {
			String bit = binary.substring(binary.length() - i - 1, binary.length() - i);
			switch (i) {
			case 0:
				if (bit.equals("1"))
					AppConfig.showEmail = true;
				break;
			case 1:
				if (bit.equals("1"))
					AppConfig.showUserPro = true;
				break;
			case 2:
				if (bit.equals("1"))
					AppConfig.kfSwitchBit2 = true;
				break;
			case 3:
				if (bit.equals("1"))
					AppConfig.showLogo = true;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 是否显示邮箱
	 */
	public static void isShowEmail(com.dornebex.login.LoginDialog dialog, Context context) {
		// When email is off, a toast is shown in place of the bind-email screen.
		if (AppConfig.showEmail) {
			new com.dornebex.usercenter.UserCenterDialog()
					.onShow(dialog,
							ResourceUtil.getLayoutId(context, "sh_user_center_band_email_dialog"));
			return;
		}
		ToastUtil.show(context, "该功能暂未开放。");
	}

	/**
	 * 是否显示Logo
	 */
	public static void isShowLogo(Dialog dialog, Context context) {
		ImageView logoView = (ImageView) dialog
				.findViewById(ResourceUtil.getId(context, "iv_logo"));
		// INVISIBLE keeps the logo's space in the layout, and a layout without iv_logo is left
		// unchanged.
		if ((logoView != null) && (!AppConfig.showLogo))
			logoView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 是否显示用户协议
	 */
	public static void isShowUserPro(com.dornebex.login.LoginDialog dialog, Context context) {
		if (!AppConfig.showUserPro)
			((RelativeLayout) dialog.findViewById(ResourceUtil.getId(context, "rl_register_agree")))
					.setVisibility(View.GONE);
	}

	public final long getCompletedLen() {
		return this.completedLen;
	}

	public final long getContentLen() {
		return this.contentLen;
	}

	public final String getName() {
		return this.name;
	}

	public final String getPath() {
		return this.path;
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setCompletedLen(long completedLen) {
		this.completedLen = completedLen;
	}

	public final void setContentLen(long val) {
		this.contentLen = val;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final void setUrl(String url) {
		this.url = url;
	}
}
