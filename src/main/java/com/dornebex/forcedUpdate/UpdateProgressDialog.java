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

		public ProgressDialogBuilder(Context paramContext) {
			this.mHandler = new ProgressHandler(this);
			this.context = paramContext;
		}

		public static boolean requestInit(Activity paramActivity, SdkCallback paramSdkCallback, int paramInt,
				HashMap<String, Object> paramHashMap) {
			String gameCode = AppConfig.gameCode;
			String channelCode = AppConfig.channelCode;
			String ifa = AppConfig.ifa;
			String sysVersion = AppConfig.version;
			if ((gameCode == null) || (gameCode.equals(""))) {
				gameCode = Utils.GetApplicationMetaData(paramActivity, "game_id");
				channelCode = Utils.GetApplicationMetaData(paramActivity, "channel_id");
			}
			DialogLogger.logInfo("---------package_code-" + AppConfig.packageCode + "---------game_code-" + gameCode
					+ "-channel_code-" + channelCode + "-ifa-" + ifa + "-sys_ver-" + sysVersion);
			if ((gameCode == null) || (gameCode.equals("")))
				ToastUtil.show(paramActivity,
						paramActivity.getString(ResourceUtil.getStringId(paramActivity, "sh_unconfig_params_tip")));
			String param = Utils.toURLEncoded(gameCode) + "," + Utils.toURLEncoded(channelCode) + ","
					+ Utils.toURLEncoded(ifa) + "," + Utils.toURLEncoded("android") + ","
					+ Utils.toURLEncoded(sysVersion);
			String signedParam = param + "," + EncryptUtil.getMD5(param + "YOUR_SIGN_SALT");
			HashMap<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put("param", Utils.getBase64(signedParam));
			localHashMap.put("model", Utils.toURLEncoded(AppConfig.model));
			localHashMap.put("sdk_ver", Utils.toURLEncoded(AppConfig.sdkVersion));
			localHashMap.put("gameversion", Utils.toURLEncoded(AppConfig.gameVersion));
			localHashMap.put("sdkextra", Utils.toURLEncoded((String) paramHashMap.get("sdkextra")));
			InputStream localInputStream = null;
			try {
				localInputStream = paramActivity.getAssets().open("sh_start_image.jpg");
			} catch (IOException localIOException) {
				localIOException.printStackTrace();
			}
			if (localInputStream != null)
				try {
					localInputStream.close();
					new SplashDialog(paramActivity, ResourceUtil.getStyleId(paramActivity, "welcome_dialog")).show();
				} catch (Exception localException) {
					localException.printStackTrace();
				}
			HttpClient2.doPostAsync(1, "index/activate", localHashMap,
					new InitCallback2(paramActivity, paramActivity.getString(ResourceUtil.getStringId(paramActivity, "shsdk_init_ing")), paramActivity, paramSdkCallback, paramInt));
			return true;
		}

		public final UpdateProgressDialog Create() {
			Context localContext = this.context;
			UpdateProgressDialog localUpdateProgressDialog = new UpdateProgressDialog(localContext,
					ResourceUtil.getStyleId(localContext, "sh_progress_dialog"));
			localUpdateProgressDialog.addContentView(((LayoutInflater) localContext.getSystemService("layout_inflater"))
					.inflate(ResourceUtil.getLayoutId(localContext, "sh_dialog_update_progress"), null),
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			localUpdateProgressDialog.getWindow().setGravity(Gravity.CENTER);
			localUpdateProgressDialog.setCancelable(false);
			localUpdateProgressDialog.setCanceledOnTouchOutside(false);
			this.titleView = ((TextView) localUpdateProgressDialog
					.findViewById(ResourceUtil.getId(localContext, "sh_tv_update_show")));
			this.progressBar = ((ProgressBar) localUpdateProgressDialog
					.findViewById(ResourceUtil.getId(localContext, "sh_update_progress")));
			this.progressValueView = ((TextView) localUpdateProgressDialog
					.findViewById(ResourceUtil.getId(localContext, "sh_tv_update_progress_value")));
			this.progressBar.setMax(100);
			this.titleView.setText(localContext.getString(ResourceUtil.getStringId(localContext, "sh_update_downloading")));
			return localUpdateProgressDialog;
		}

		public final ProgressDialogBuilder setProgress(int paramInt) {
			this.progressBar.setProgress(paramInt);
			Message localMessage = new Message();
			localMessage.arg1 = paramInt;
			this.mHandler.sendMessage(localMessage);
			return this;
		}
		private Handler mHandler;
	}
}
