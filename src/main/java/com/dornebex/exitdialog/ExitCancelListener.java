/*
 * Ignores which, so any button given this listener just dismisses the dialog.
 */
package com.dornebex.exitdialog;

import android.content.DialogInterface;

/** 继续游戏：只关闭退出框 */
public class ExitCancelListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
