/*
 * Logs the error type, dismisses the error dialog, shows the updater's progress dialog again and
 * restarts the download with the same task and callback. Those updater fields must be set before
 * this runs.
 */
package com.dornebex.forcedUpdate;

import android.content.DialogInterface;

import com.dornebex.dialog.DialogLogger;

/** 签名错误后继续下载：重新下载安装包 */
class SignErrorContinueListener implements DialogInterface.OnClickListener {
	private ForcedUpdater updater;
	private int errorType;

	SignErrorContinueListener(ForcedUpdater updater, int errorType) {
		this.updater = updater;
		this.errorType = errorType;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DialogLogger.logInfo("continue download after error " + errorType);
		dialog.dismiss();
		updater.progressDialog.show();
		updater.downloader.download(updater.downloadTask, updater.downloadCallback);
	}
}
