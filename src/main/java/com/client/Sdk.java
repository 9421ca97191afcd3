/*
 * Wraps the SDKEntry platform SDK in one lazily created instance that the game drives by method
 * calls. init stores the activity and the game's SdkCallback, starts the entry and registers a
 * logout listener. After that, login, pay, logout, exit and the lifecycle pass-throughs forward to
 * the entry with the stored activity, and results return through SdkCallback. pay and uploadInfo
 * turn JSON strings from the game into the entry's parameters, while share downloads an image on a
 * worker thread before sharing. init must run first, because sdkEntry, act and callback stay null
 * until it does.
 */
package com.client;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.client.DownloadPicUtil.DownLoadPostHandler;
import com.client.DownloadPicUtil.NetServiceTask;
import com.client.DownloadPicUtil.PicUtil;
import com.client.sdk.Constants;
import com.dornebex.login.LoginResult;
import com.dornebex.sdk.SDKEntry;
import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.sdk.callback.InitCallback;
import com.dornebex.sdk.callback.LoginCallback;
import com.dornebex.sdk.callback.LogoutCallback;
import com.dornebex.sdk.callback.PayCallback;
import com.goodgame.mark.gameactivity.GameLoginDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Sdk {

	/**
	 * Activity given to init; login, pay, share, exit and uploadInfo all use it.
	 */
	private Activity act;
	private static Sdk sdk = null;
	private SDKEntry sdkEntry;
	private SdkCallback callback;
	/**
	 * Set only on login success; pay reads its own uid from the JSON instead.
	 */
	private String uid;
	private GameLoginDialog loginDialog;
	private static String TAG = "SHLog";
	private Sdk() {
	}

	/**
	 * Creation is guarded by the class lock, so concurrent first calls still produce one instance
	 * and every call returns it.
	 */
	public static Sdk getInstance() {
		synchronized (Sdk.class) {
			if (sdk == null) {
				sdk = new Sdk();
			}
		}
		return sdk;
	}

	public void exit() {
		Log.d(TAG, "sdk exit");
		// The entry shows an exit prompt; confirmed true ends the process with System.exit(0),
		// false leaves the game running.
		sdkEntry.exitGame(act, new ExitCallback() {

					@Override
					public void onExit(boolean confirmed) {
						// confirmed表示退出框点击的结果
						if (confirmed) {
							// 退出游戏
							System.exit(0);
						}
					}
				});

	}

	/**
	 * The callback is stored first because the logout listener and later login and pay results
	 * report through it. Init errors and failures only show a Toast with the message and are not
	 * passed to the callback.
	 */
	public void init(final Activity activity,final SdkCallback callback) {
		Log.d(TAG, "sdk init");
		this.callback = callback;
		act = activity;
		sdkEntry = SDKEntry.getSdkInstance();

		sdkEntry.initSdk(act, false, new InitCallback() {

			@Override
			public void onInitError(String msg) {
				Log.d(TAG, "onInitError :" + msg);
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onInitFailed(int code, String msg) {
				Log.d(TAG, "onInitFailed :" + code + "String :" + msg);
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onInitSuccess(int code, String msg) {
				Log.d(TAG, "onInitSuccess :" + code + "String :" + msg);
			}

		}, true);

		// The logout listener reports both outcomes to the game with an empty message; logout()
		// itself returns nothing.
		sdkEntry.sdkOnCreate(activity);
		// 注册登出监听
		sdkEntry.setSDKLogoutListener(activity, new LogoutCallback() {

			@Override
			public void onLogoutFailed() {
				callback.onSdkLogoutCallback(false, "");
			}

			@Override
			public void onLogoutSuccess() {
				callback.onSdkLogoutCallback(true, "");
			}

		});
	}

	public void login() {
		Log.d(TAG, "sdk login");
		sdkEntry.login(act, new LoginCallback() {

			@Override
			public void onLoginError(String msg) {
				// Errors and failures both reach the game as false plus the SDK's message.
				callback.onSdkLoginCallback(false, msg);
			}

			@Override
			public void onLoginFailed(int code, String msg) {
				callback.onSdkLoginCallback(false, msg);
			}

			@Override
			public void onLoginSuccess(int code, LoginResult result) {
				// Only code 0 is reported; a success with any other code calls nothing back.
				if (code == 0) {
					String token = result.getToken();// 获取用户登录的token
					uid = result.getUid();
					// The game receives a JSON string such as {"uid":"…","token":"…"};
					// Constants.isLoginedGame is set before the callback so the game sees it
					// already true.
					JSONObject obj = new JSONObject();
					try {
						obj.put("uid", uid);
						obj.put("token", token);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Constants.isLoginedGame = true;
					callback.onSdkLoginCallback(true, obj.toString());
				}
			}
		});
	}

	public void logout() {
		Log.d(TAG, "sdk logout");
		// The outcome arrives later through the listener registered in init.
		sdkEntry.logOut();
	}

	/**
	 * This and the following pass-throughs must be called from the host activity's matching
	 * lifecycle callbacks, after init.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		sdkEntry.handleResult(requestCode, resultCode, data);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		sdkEntry.onConfigurationChanged(newConfig);
	}

	public void onDesotry(Activity activity) {
		sdkEntry.sdkOnDestroy(activity);
	}

	public void onNewIntent(Activity activity, Intent intent) {
		sdkEntry.sdkOnNewIntent(activity, intent);
	}

	public void onPause(Activity activity) {
		sdkEntry.sdkOnPause(activity);
	}

	public void onRequestPermissionsResult(Activity activity, int requestCode,
			String[] permissions, int[] grantResults) {

	}

	public void onRestart(Activity activity) {
		sdkEntry.sdkOnRestart(activity);
	}

	public void onResume(Activity activity) {
		sdkEntry.sdkOnResume(activity);
	}

	public void onStart(Activity activity) {
		sdkEntry.sdkOnStart(activity);
	}

	public void onStop(Activity activity) {
		sdkEntry.sdkOnStop(activity);
	}

	public void pay(String json) {
		Log.d(TAG, "sdk pay" +json);
		String uid = null;
		String role_id = null;
		String role_name = null;
		String role_level = null;
		String server_id = null;
		String server_name = null;
		String game_no = null;
		String pay_money = null;
		String order_name = null;
		String product_name = null;
		String order_desc = null;
		String ext = null;
		
		// optString yields "" for a missing key, so absent fields become empty strings; if the
		// text is not valid JSON the exception is swallowed, every field stays null, and the
		// payment is still sent.
		try {
			JSONObject jo = new JSONObject(json);
			uid = jo.optString("uid");
			role_id = jo.optString("role_id");
			role_name = jo.optString("role_name");
			role_level = jo.optString("role_level");
			server_id = jo.optString("server_id");
			server_name = jo.optString("server_name");
			game_no = jo.optString("game_no");
			order_desc = jo.optString("order_desc");
			order_name = jo.optString("order_name");
			product_name = jo.optString("product_name");
			pay_money = jo.optString("pay_money");
			ext = jo.optString("ext");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		HashMap<String,Object> mapPar=new HashMap<String, Object>();
		// The entry receives the uid value under both "uname" and "uid".
		mapPar.put("uname", uid);
		mapPar.put("uid", uid);
		mapPar.put("role_id", role_id);
		mapPar.put("role_name", role_name);
		mapPar.put("role_level", role_level);
		mapPar.put("server_id", server_id);
		mapPar.put("server_name", server_name);
		mapPar.put("game_no", game_no);

		mapPar.put("pay_money", pay_money);
		mapPar.put("order_desc", order_desc);
		mapPar.put("order_name", order_name);
		mapPar.put("product_name", product_name);
		mapPar.put("ext", ext);

		// Each outcome is logged and passed to the game, false for error or failure and true for
		// success, with the SDK's message.
		sdkEntry.pay(mapPar, new PayCallback() {

			@Override
			public void onPayError(String msg) {
				Log.d(TAG, "onPayError :" + msg);
				callback.onSdkPaymentCallback(false, msg);
			}

			@Override
			public void onPayFailed(int code, String msg) {
				Log.d(TAG, "onPayFailed :" + msg);
				callback.onSdkPaymentCallback(false, msg);
			}

			@Override
			public void onPaySuccess(int code, String msg) {
				Log.d(TAG, "onPaySuccess :" + "code:" + code + "msg:" + msg);
				callback.onSdkPaymentCallback(true, msg);
			}
		}, act);

	}

	public void share(String json) {
		Log.d(TAG, "sdk share" +json);
		
		String title = null;
		String desc = null;
		String link = null;
		String imgUrl = null;
		try {
			JSONObject jo = new JSONObject(json);
			title=jo.optString("title");
			desc = jo.optString("desc");
			link = jo.optString("link");
			imgUrl = jo.optString("imgUrl");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// A worker thread fetches imgUrl; the handler saves the bitmap to the gallery and then
		// starts the share with the saved image.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND); 
        
    	NetServiceTask task = new NetServiceTask(imgUrl, new DownLoadPostHandler(){
			@Override
			public void PostHandler(Bitmap bitmap) {
			    //图片保存到相册后启动分享
				PicUtil.originalShareImage(act, PicUtil.saveImageToGallery(act, bitmap));
			}
			
		});
		new Thread(task).start();
	}

	/**
	 * Reports role events to the entry. serverId (read as an int and turned into text, e.g. 7
	 * becomes "7"), serverName, roleName, roleId, roleLevel and type are required: any missing one
	 * throws, and the method returns without uploading. hasGold and vipLevel keep their
	 * placeholder text when absent, and createTime becomes "".
	 */
	public void uploadInfo(String json) {
		String serverId = null;
		String serverName = null;
		String roleName = null;
		String roleId = null;
		String userLevel = null;
		int custom_type = 0;
		String hasGold = "暂无此参数";
		String vipLevel = "暂无此参数";
		String createTime = "";
		try {
			JSONObject jo = new JSONObject(json);
			serverId = jo.getInt("serverId") + "";
			serverName = jo.getString("serverName");
			roleName = jo.getString("roleName");
			roleId = jo.getString("roleId");
			userLevel = jo.getString("roleLevel");
			createTime = jo.optString("createTime");
			hasGold = jo.optString("hasGold", hasGold);
			vipLevel = jo.optString("vipLevel", vipLevel);
			// An empty roleLevel is sent as level "1".
			if(userLevel==null || userLevel.equals("")){
				userLevel="1";
			}
			String type = jo.getString("type");
			// CreateRoleInfo maps to 101, SetRoleInfo to 102 and RoleUpdateLevel to 103; any other
			// type keeps 0 and is still uploaded.
			if (type.equals("SetRoleInfo")) {
				custom_type = 102;
			} else if (type.equals("CreateRoleInfo")) {
				custom_type = 101;
			} else if (type.equals("RoleUpdateLevel")) {
				custom_type = 103;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		sdkEntry.uploadUserInfo(custom_type, act, roleId, roleName, userLevel, serverId, serverName, hasGold, vipLevel, createTime);
	}

}
