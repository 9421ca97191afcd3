/*
 * Dismisses the dialog before reporting, and a null listener means it only dismisses. The listener
 * given to the constructor is the one called.
 */
package com.dornebex.forcedUpdate;

import android.content.DialogInterface;

/** 取消更新：关闭提示框并告知强更失败 */
class UpdateCancelListener implements DialogInterface.OnClickListener {
	private ForcedUpdateListener listener;

	UpdateCancelListener(ForcedUpdater updater, ForcedUpdateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (listener != null) {
			listener.callback(false);
		}
	}
}
