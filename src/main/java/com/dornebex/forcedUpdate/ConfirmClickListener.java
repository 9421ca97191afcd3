/*
 * Forwards a view click to the builder's positive listener as BUTTON_POSITIVE, together with the
 * dialog. A null listener makes the click do nothing.
 */
package com.dornebex.forcedUpdate;

import android.content.DialogInterface;
import android.view.View;

import com.dornebex.forcedUpdate.WarnDialog.WarnDialogBuilder;

/** 点击时才读取构建器的确定监听（对话框可能先于监听建好） */
class ConfirmClickListener implements View.OnClickListener {
	private WarnDialogBuilder builder;
	private WarnDialog dialog;

	ConfirmClickListener(WarnDialogBuilder builder, WarnDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (builder.positiveListener != null) {
			builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		}
	}
}
