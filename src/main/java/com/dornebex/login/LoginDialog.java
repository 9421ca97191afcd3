/*
 * Non-cancelable login dialog. The constructor inflates the layout, applies DownloadTask's logo
 * and user-pro display helpers, and wires the login and email buttons. login checks the fields and
 * posts a signed name and password to user/login through a BaseCallback, which shows a loading
 * box. On ret 0 it closes the dialog, records the uid in SdkCore, opens the certification tip and
 * reports a LoginResult. A non-zero ret goes to the failure callback, and an unparsable reply goes
 * to the error callback.
 */
package com.dornebex.login;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dornebex.forcedUpdate.DownloadTask;
import com.dornebex.forcedUpdate.WarnDialog.WarnDialogBuilder;
import com.dornebex.sdk.SdkCore;
import com.dornebex.sdk.callback.LoginCallback;
import com.dornebex.util.AppConfig;
import com.dornebex.util.BaseCallback;
import com.dornebex.util.HttpClient2;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.ToastUtil;
import com.dornebex.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 账号密码登录框（布局 sh_login_dialog）；没见过的账号由服务器用首次的密码创建。
 */
public class LoginDialog extends Dialog {

	private Activity activity;
	private LoginCallback loginCallback;
	private EditText userEdit;
	private EditText pwdEdit;

	public LoginDialog(Activity activity, LoginCallback callback) {
		super(activity, ResourceUtil.getStyleId(activity, "login_dialog"));
		this.activity = activity;
		this.loginCallback = callback;
		setContentView(ResourceUtil.getLayoutId(activity, "sh_login_dialog"));
		// Because it cannot be cancelled, back and outside taps do not close it; it closes only
		// after a successful login.
		setCancelable(false);
		DownloadTask.isShowLogo(this, activity);
		DownloadTask.isShowUserPro(this, activity);
		userEdit = (EditText) findViewById(ResourceUtil.getId(activity, "user_edit"));
		pwdEdit = (EditText) findViewById(ResourceUtil.getId(activity, "pwd_edit"));
		findViewById(ResourceUtil.getId(activity, "login")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		findViewById(ResourceUtil.getId(activity, "band_email")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DownloadTask.isShowEmail(LoginDialog.this, LoginDialog.this.activity);
			}
		});
	}

	/**
	 * Resolves a string resource by its name at runtime through ResourceUtil.
	 */
	private String getText(String name) {
		return activity.getString(ResourceUtil.getStringId(activity, name));
	}

	void login() {
		// Only the account name is trimmed; the password is sent as typed, spaces included.
		final String name = userEdit.getText().toString().trim();
		final String pwd = pwdEdit.getText().toString();
		if (TextUtils.isEmpty(name)) {
			userEdit.setError(getText("sh_input_account_pls"));
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			pwdEdit.setError(getText("sh_input_pwd_pls"));
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("param", Utils.signParam(AppConfig.gameCode, name, pwd));
		// sdk_ver is URL-encoded here because HttpClient2 sends form values exactly as given.
		params.put("sdk_ver", Utils.toURLEncoded(AppConfig.sdkVersion));
		HttpClient2.doPostAsync(1, "user/login", params, new BaseCallback(activity, getText("shsdk_login_ing")) {
			@Override
			public void onSuccess(int code, String message) {
				try {
					JSONObject obj = new JSONObject(message);
					// code here is the ret field, not the HTTP status; any non-zero ret is a
					// server refusal and carries its msg.
					if (code != 0) {
						ToastUtil.show(activity, obj.optString("msg"));
						loginCallback.onLoginFailed(code, obj.optString("msg"));
						return;
					}
					// A missing data object or uid throws JSONException, which routes the reply to
					// onError before the dialog closes.
					JSONObject data = obj.getJSONObject("data");
					String uid = data.getString("uid");
					dismiss();
					SdkCore.getInstance().setLoginUid(uid);
					// The last argument is the current Unix time in seconds, passed as a string.
					WarnDialogBuilder.openCertificationTip(activity, name, uid, pwd, System.currentTimeMillis() / 1000 + "");
					loginCallback.onLoginSuccess(0, new LoginResult(uid, data.getString("token")));
				} catch (JSONException e) {
					// A malformed reply is handled like a transport error, with the fail toast and
					// onLoginError.
					onError(code, message);
				}
			}

			@Override
			public void onError(int code, String message) {
				ToastUtil.show(activity, getText("shsdk_login_fail"));
				loginCallback.onLoginError(message);
			}
		});
	}
}
