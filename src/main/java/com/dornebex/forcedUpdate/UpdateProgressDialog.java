/*
 * Builds the download-progress dialog, which cannot be cancelled. Create inflates the layout and
 * keeps the bar and text views, and setProgress then updates the bar and posts the value to the
 * builder's handler. setProgress only works after Create, because the views are assigned there.
 * The builder also holds a static requestInit that assembles the signed init request, shows a
 * splash when a start image asset exists, and posts the request asynchronously.
 */
package com.dornebex.forcedUpdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornebex.dialog.DialogLogger;
import com.dornebex.splash.InitCallback2;
import com.dornebex.splash.SplashDialog;
import com.dornebex.util.AppConfig;
import com.dornebex.util.EncryptUtil;
import com.dornebex.util.HttpClient2;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.ToastUtil;
import com.dornebex.util.Utils;
import com.third.base.SdkCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class UpdateProgressDialog extends Dialog {
	public UpdateProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class ProgressDialogBuilder {
		Context context;
		ProgressBar progressBar;
		private TextView titleView;
		TextView progressValueView;

		public ProgressDialogBuilder() {
		}

		public ProgressDialogBuilder(Context context) {
			this.mHandler = new ProgressHandler(this);
			this.context = context;
		}

		/**
		 * extra must not be null and is read only for "sdkextra". The method returns true whether
		 * or not a game code was found.
		 */
		public static boolean requestInit(Activity activity, SdkCallback sdkCallback, int initType,
				HashMap<String, Object> extra) {
			String gameCode = AppConfig.gameCode;
			String channelCode = AppConfig.channelCode;
			String ifa = AppConfig.ifa;
			String sysVersion = AppConfig.version;
			// Game and channel codes come from manifest meta-data only when AppConfig has no game
			// code; an empty channel code on its own is not refilled.
			if ((gameCode == null) || (gameCode.equals(""))) {
				gameCode = Utils.GetApplicationMetaData(activity, "game_id");
				channelCode = Utils.GetApplicationMetaData(activity, "channel_id");
			}
			DialogLogger.logInfo("---------package_code-" + AppConfig.packageCode + "---------game_code-" + gameCode
					+ "-channel_code-" + channelCode + "-ifa-" + ifa + "-sys_ver-" + sysVersion);
			// A missing game code only shows a toast, and the request is still sent.
			if ((gameCode == null) || (gameCode.equals("")))
				ToastUtil.show(activity,
						activity.getString(ResourceUtil.getStringId(activity, "sh_unconfig_params_tip")));
			String param = Utils.toURLEncoded(gameCode) + "," + Utils.toURLEncoded(channelCode) + ","
					+ Utils.toURLEncoded(ifa) + "," + Utils.toURLEncoded("android") + ","
					+ Utils.toURLEncoded(sysVersion);
			// The five URL-encoded fields are joined by commas. An MD5 of that string plus a fixed
			// suffix is appended as a sixth field, and the whole is Base64-encoded into "param".
			String signedParam = param + "," + EncryptUtil.getMD5(param + "YOUR_SIGN_SALT");
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("param", Utils.getBase64(signedParam));
			params.put("model", Utils.toURLEncoded(AppConfig.model));
			params.put("sdk_ver", Utils.toURLEncoded(AppConfig.sdkVersion));
			params.put("gameversion", Utils.toURLEncoded(AppConfig.gameVersion));
			params.put("sdkextra", Utils.toURLEncoded((String) extra.get("sdkextra")));
			InputStream splashImage = null;
			try {
				// The asset is opened only to test that it exists and is closed at once. The
				// splash appears only if the asset was found, and an error while showing it does
				// not stop the request.
				splashImage = activity.getAssets().open("sh_start_image.jpg");
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (splashImage != null)
				try {
					splashImage.close();
					new SplashDialog(activity, ResourceUtil.getStyleId(activity, "welcome_dialog")).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			HttpClient2.doPostAsync(1, "index/activate", params,
					new InitCallback2(activity, activity.getString(ResourceUtil.getStringId(activity, "shsdk_init_ing")), activity, sdkCallback, initType));
			return true;
		}

		public final UpdateProgressDialog Create() {
			Context context = this.context;
			UpdateProgressDialog dialog = new UpdateProgressDialog(context,
					ResourceUtil.getStyleId(context, "sh_progress_dialog"));
			dialog.addContentView(((LayoutInflater) context.getSystemService("layout_inflater"))
					.inflate(ResourceUtil.getLayoutId(context, "sh_dialog_update_progress"), null),
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.getWindow().setGravity(Gravity.CENTER);
			// Neither the back key nor an outside touch closes it, so it stays up until code
			// dismisses it.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			this.titleView = ((TextView) dialog
					.findViewById(ResourceUtil.getId(context, "sh_tv_update_show")));
			this.progressBar = ((ProgressBar) dialog
					.findViewById(ResourceUtil.getId(context, "sh_update_progress")));
			this.progressValueView = ((TextView) dialog
					.findViewById(ResourceUtil.getId(context, "sh_tv_update_progress_value")));
			// A max of 100 means setProgress takes a percentage, e.g. 45 fills 45 percent of the
			// bar.
			this.progressBar.setMax(100);
			this.titleView.setText(context.getString(ResourceUtil.getStringId(context, "sh_update_downloading")));
			return dialog;
		}

		public final ProgressDialogBuilder setProgress(int progress) {
			this.progressBar.setProgress(progress);
			// The bar is set directly, and arg1 carries the same value to mHandler, which the
			// constructor created with this builder.
			Message msg = new Message();
			msg.arg1 = progress;
			this.mHandler.sendMessage(msg);
			return this;
		}
		private Handler mHandler;
	}
}
