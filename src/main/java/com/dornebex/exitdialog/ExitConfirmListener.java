/*
 * Dismisses first and then reports the exit, so the dialog is gone before the callback runs. A
 * null callback only dismisses.
 */
package com.dornebex.exitdialog;

import android.content.DialogInterface;

import com.dornebex.sdk.callback.ExitCallback;

/** 确认退出：关闭退出框并回调 onExit(true) */
public class ExitConfirmListener implements DialogInterface.OnClickListener {
	private ExitCallback exitCallback;

	public ExitConfirmListener(ExitCallback exitCallback) {
		this.exitCallback = exitCallback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (exitCallback != null) {
			exitCallback.onExit(true);
		}
	}
}
