/*
 * Plain Dialog subclass; its static fields share one instance and one button across classes, so
 * the last assigned value wins.
 */
package com.dornebex.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/** 绑定提示框，当前实例与确定按钮放在静态字段上 */
public class BindTipDialogView extends Dialog {
	public static BindTipDialogView dialog;
	public static TextView confirmButton;

	public BindTipDialogView(Context context, int theme) {
		super(context, theme);
	}
}
