/*
 * Forwards a click on the bind tip's confirm view to the positive listener kept by BindTipDialog,
 * passing the static BindTipDialogView instance as the dialog. When no listener is set, the click
 * does nothing.
 */
package com.dornebex.usercenter;

import android.content.DialogInterface;
import android.view.View;

import com.dornebex.ui.BindTipDialog;

/** 绑定提示框的确定：交给 BindTipDialog 的确定监听 */
public class BindConfirmListener implements View.OnClickListener {
	private BindTipDialog bindTipDialog;

	public BindConfirmListener(BindTipDialog bindTipDialog) {
		this.bindTipDialog = bindTipDialog;
	}

	@Override
	public void onClick(View v) {
		DialogInterface.OnClickListener listener = BindTipDialog.getPositiveClickListener(bindTipDialog);
		if (listener != null) {
			listener.onClick(BindTipDialogView.dialog, DialogInterface.BUTTON_POSITIVE);
		}
	}
}
