/*
 * Shows a one-button alert; setCancelable(false) means back presses and outside taps do not
 * dismiss it, so only the button closes it.
 */
package com.client.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class GameClientUtil {

	// 提示框：标题、内容、一个按钮及其监听
	public static void ShowAlertDialog(Context context, String title, String msg, String button,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(button, listener)
				.setCancelable(false)
				.show();
	}
}
