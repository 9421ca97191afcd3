/*
 * Main-thread receiver of download-check outcomes for a ForcedUpdater. It hides the progress
 * dialog first for every message. It then shows the signature-error dialog for codes 0 and 1, or a
 * failure toast plus a false listener result for 2.
 */
package com.dornebex.forcedUpdate;

import android.os.Handler;
import android.os.Message;

import com.dornebex.util.ResourceUtil;
import com.dornebex.util.ToastUtil;

/**
 * 下载后的结果：0 签名不一致、1 包名不一致 → 签名错误提示框；2 下载失败 → 提示并告知强更失败。
 */
class UpdateHandler extends Handler {
	private ForcedUpdater updater;

	UpdateHandler(ForcedUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void handleMessage(Message msg) {
		updater.progressDialog.dismiss();
		switch (msg.what) {
		case 0:
		case 1:
			ForcedUpdater.showSignErrorDialog(updater, updater.activity, msg.what);
			break;
		case 2:
			ToastUtil.show(updater.activity,
					updater.activity.getString(ResourceUtil.getStringId(updater.activity, "sh_update_download_fail")));
			if (updater.listener != null) {
				updater.listener.callback(false);
			}
			break;
		default:
			break;
		}
	}
}
