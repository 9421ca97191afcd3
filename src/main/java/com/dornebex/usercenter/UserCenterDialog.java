/*
 * Builds a new sh_dialog-styled Dialog from a layout id on the login dialog's context and shows
 * it; nothing keeps a reference to it.
 */
package com.dornebex.usercenter;

import android.app.Dialog;
import android.content.Context;

import com.dornebex.login.LoginDialog;
import com.dornebex.util.ResourceUtil;

/**
 * 用户中心的子页面，显示在登录框之上。
 */
public class UserCenterDialog {

	public void onShow(LoginDialog loginDialog, int layoutId) {
		Context context = loginDialog.getContext();
		Dialog dialog = new Dialog(context, ResourceUtil.getStyleId(context, "sh_dialog"));
		dialog.setContentView(layoutId);
		dialog.show();
	}
}
