/*
 * Confirm-button handler for the update prompt, passing control from the prompt to the updater's
 * progress dialog and download.
 */
package com.dornebex.forcedUpdate;

import android.content.DialogInterface;

/** 立即更新：关闭提示框，显示进度框并开始下载 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
	private ForcedUpdater updater;

	UpdateConfirmListener(ForcedUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		updater.progressDialog.show();
		// Uses the updater's own task and callback, so both must be set on the updater before the
		// prompt can be clicked.
		updater.downloader.download(updater.downloadTask, updater.downloadCallback);
	}
}
