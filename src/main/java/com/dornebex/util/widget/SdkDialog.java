/*
 * A Dialog that first sets a layout, then passes itself to an OnConvertListener to fill in its
 * views, and only then shows. setDialogView can be called alone to prepare the dialog without
 * showing it, and dismissDialogView dismisses only while the dialog is showing.
 */
package com.dornebex.util.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 对话框视图的载体：放入布局后交给转换监听填内容。
 */
public class SdkDialog extends Dialog {

	public interface OnConvertListener {
		void onConvert(Context context, SdkDialog dialog);
	}

	public SdkDialog(Context context) {
		super(context);
	}

	public SdkDialog(Context context, int style) {
		super(context, style);
	}

	public void showDialogView(Context context, int layoutId, OnConvertListener listener) {
		setDialogView(context, layoutId, listener);
		show();
	}

	public Dialog setDialogView(Context context, int layoutId, OnConvertListener listener) {
		setContentView(layoutId);
		if (listener != null) {
			listener.onConvert(context, this);
		}
		return this;
	}

	public void dismissDialogView() {
		if (isShowing()) {
			dismiss();
		}
	}
}
