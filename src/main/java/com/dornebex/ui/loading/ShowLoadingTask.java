/*
 * Runnable meant to be posted to the UI thread; it shows DialogLogger's shared loading dialog only
 * if the dialog exists and is hidden.
 */
package com.dornebex.ui.loading;

import com.dornebex.dialog.DialogLogger;

/**
 * 在 UI 线程显示共用的加载框（已显示时不再显示）。
 */
public class ShowLoadingTask implements Runnable {
	@Override
	public void run() {
		if (DialogLogger.loadingDialog != null && !DialogLogger.loadingDialog.isShowing()) {
			DialogLogger.loadingDialog.show();
		}
	}
}
