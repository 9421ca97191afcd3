/*
 * Forwards a view click to the builder's negativeListener as BUTTON_NEGATIVE, together with the
 * warning dialog. A listener assigned to the builder later is still the one called; without one,
 * the click does nothing.
 */
package com.dornebex.forcedUpdate;

import android.content.DialogInterface;
import android.view.View;

import com.dornebex.forcedUpdate.WarnDialog.WarnDialogBuilder;

/** 点击时才读取构建器的取消监听 */
class CancelClickListener implements View.OnClickListener {
	private WarnDialogBuilder builder;
	private WarnDialog dialog;

	CancelClickListener(WarnDialogBuilder builder, WarnDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (builder.negativeListener != null) {
			builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		}
	}
}
