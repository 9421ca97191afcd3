/*
 * Formats the sh_update_progress_value string with msg.arg1 into the builder's value text. It is
 * built without a looper, so it runs on the thread that constructs it.
 */
package com.dornebex.forcedUpdate;

import android.os.Handler;
import android.os.Message;

import com.dornebex.forcedUpdate.UpdateProgressDialog.ProgressDialogBuilder;
import com.dornebex.util.ResourceUtil;

/** 把 arg1 的百分比写到进度框的数值上 */
class ProgressHandler extends Handler {
	private ProgressDialogBuilder builder;

	ProgressHandler(ProgressDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void handleMessage(Message msg) {
		// Nothing happens while the value view is not set.
		if (builder.progressValueView != null) {
			builder.progressValueView.setText(builder.context.getString(
					ResourceUtil.getStringId(builder.context, "sh_update_progress_value"), msg.arg1));
		}
	}
}
