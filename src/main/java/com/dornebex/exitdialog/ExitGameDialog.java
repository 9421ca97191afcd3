/*
 * Builds the non-cancelable exit confirmation dialog. Builder collects a positive and a negative
 * listener. Create sets the sh_dialog style and layout and attaches each listener to its text
 * button, passing the matching DialogInterface button constant.
 */
package com.dornebex.exitdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.dornebex.forcedUpdate.DownloadTask;
import com.dornebex.util.ResourceUtil;

/**
 * 退出游戏确认框（布局 sh_exit_game_dialog）。
 */
public class ExitGameDialog extends Dialog {

	public ExitGameDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Activity activity;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Activity activity) {
			this.activity = activity;
		}

		public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			this.positiveListener = listener;
			return this;
		}

		public Builder setnegativeButton(DialogInterface.OnClickListener listener) {
			this.negativeListener = listener;
			return this;
		}

		public ExitGameDialog Create() {
			final ExitGameDialog dialog = new ExitGameDialog(activity, ResourceUtil.getStyleId(activity, "sh_dialog"));
			dialog.setContentView(ResourceUtil.getLayoutId(activity, "sh_exit_game_dialog"));
			// The back key and outside touches do not close it.
			dialog.setCancelable(false);
			DownloadTask.isShowLogo(dialog, activity);
			// The listeners are read at this point, so setting them on the builder after Create
			// has no effect on this dialog.
			bind(dialog, "sh_tv_exit_game", positiveListener, DialogInterface.BUTTON_POSITIVE);
			bind(dialog, "sh_tv_goon_setting", negativeListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		private void bind(final Dialog dialog, String id, final DialogInterface.OnClickListener listener, final int which) {
			dialog.findViewById(ResourceUtil.getId(activity, id)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener, the click does nothing and the dialog stays open.
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
