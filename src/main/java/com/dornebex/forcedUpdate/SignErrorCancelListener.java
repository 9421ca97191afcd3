/*
 * Dismisses the dialog, then reports false to the updater's listener if one is set. It starts no
 * download.
 */
package com.dornebex.forcedUpdate;

import android.content.DialogInterface;

/** 签名错误后取消：告知强更失败 */
class SignErrorCancelListener implements DialogInterface.OnClickListener {
	private ForcedUpdater updater;

	SignErrorCancelListener(ForcedUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (updater.listener != null) {
			updater.listener.callback(false);
		}
	}
}
