/*
 * Runs the SDK's login screen and handles every server reply for login, registration, password
 * reset, quick registration, game-user binding, identity submission, device activation and ad
 * info. The static `login` entry point stores the caller's activity, context, callback, app id and
 * open key, then starts this activity. `initView` sizes the window for the orientation, creates
 * the user-center web view and the service proxy, and sends the device-activation and ad-info
 * requests. Replies arrive as messages on the static main-looper `mainHandler`. Its HTTP branch
 * writes login state to preferences, picks the next fragment or finishes the screen and shows the
 * float view, then reports to the caller's callback. Almost all state is held in static fields, so
 * `login` must run before the activity starts, and `bindGameUserId`/`reBindGameUserId` only work
 * after `initView` has set `isInitSuccess`.
 */
package com.dataeye.ydaccount.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingPoint;
import com.dataeye.ydaccount.YDAccount;
import com.dataeye.ydaccount.YDAccountModel;
import com.dataeye.ydaccount.YDAccountSwitchCallback;
import com.dataeye.ydaccount.jsbridge.Marshallable;
import com.dataeye.ydaccount.jsbridge.MarshallableString;
import com.dataeye.ydaccount.jsbridge.ServerCallback;
import com.dataeye.ydaccount.listener.OnLoginFragmentListener;
import com.dataeye.ydaccount.listener.YDAccountCallback;
import com.dataeye.ydaccount.net.JsonResult;
import com.dataeye.ydaccount.net.LoginServiceProxy;
import com.dataeye.ydaccount.ui.AdvFragment;
import com.dataeye.ydaccount.ui.BaseFragment;
import com.dataeye.ydaccount.ui.BindingPhoneFragment;
import com.dataeye.ydaccount.ui.FloatView;
import com.dataeye.ydaccount.ui.LoginFragment;
import com.dataeye.ydaccount.ui.RealNameFragment;
import com.dataeye.ydaccount.ui.RegistFragment;
import com.dataeye.ydaccount.ui.RetrieveFragment;
import com.dataeye.ydaccount.ui.UserCenterWebView;
import com.dataeye.ydaccount.util.AccountUtils;
import com.dataeye.ydaccount.util.GlobalUtils;
import com.bravitor.pay.utils.ImageUtils;
import com.dataeye.ydaccount.util.PreferenceUtils;
import com.bravitor.pay.utils.ResUtils;
import com.dataeye.ydaccount.util.ScreenUtils;
import com.dataeye.ydaccount.util.ToastUtils;
import com.dataeye.ydaccount.util.YDLogger;
import com.dataeye.ydaccount.util.security.MD5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnLoginFragmentListener so that every fragment it creates can call `startFragment`
 * and `exit` on this activity.
 */
public class LoginSDKActivity extends BaseActivity implements OnLoginFragmentListener {

    protected static final String TAG = LoginSDKActivity.class.getSimpleName();
    /**
     * Static handle to the most recent instance, set in initView; the static go*Fragment methods
     * and the handler's routing use it, so they need this activity to have been created.
     */
    private static LoginSDKActivity loginActivity;
    /**
     * Read from the launch intent; passed to every fragment factory, to the web view and to the
     * window sizing in initView.
     */
    public static int orientation;
    /**
     * Created in initView and shared with static methods; it stays null until the first activity
     * instance has run initView.
     */
    public static LoginServiceProxy mServiceProxy;
    /**
     * Decides what onBackPressed and exit do, and is handed to mServiceProxy each time the shown
     * fragment changes.
     */
    private BaseFragment currentFragment;
    /**
     * Cached fragments reused by startFragment, so a screen keeps its state when the user returns
     * to it; each is created on first use.
     */
    private LoginFragment mLoginFragment;
    private RegistFragment mRegistFragment;
    private RetrieveFragment mRetrieveFragment;
    private BindingPhoneFragment mBindingPhoneFragment;
    private AdvFragment mAdvFragment;

    private static UserCenterWebView mUserCenterWebView;
    /**
     * Set only after the web view and proxy exist; it gates bindGameUserId and reBindGameUserId,
     * which otherwise would call a null proxy.
     */
    private static boolean isInitSuccess = false;

    /**
     * Both are set by login(): mContext is the caller's application context and mActivity is the
     * caller's own activity, not this one, and they serve toasts, the float view, the web view and
     * the permission dialog.
     */
    private static Context mContext = null;
    private static Activity mActivity = null;
    private static YDAccountCallback mYDAccountCallback;
    private static YDAccountSwitchCallback mYDAccountSwitchCallback;

    /**
     * Set while parsing the ad-info reply and checked together with advImageMap in
     * needShowAdvFragment.
     */
    private static boolean mToShowAdv = false;

    /**
     * Created lazily by toShowFloat/toShowAgain, then shown, hidden or destroyed through handler
     * messages; DESTROY sets it back to null.
     */
    private static FloatView mFloatViewInstance;


    @Override
    public void initView() {
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        loginActivity = this;

         /* 获取横竖屏 状态 */
        Intent intent = getIntent();
        // Expects the intent built by login(), which always puts the orientation extra; an intent
        // without extras would fail here.
        orientation = intent.getExtras().getInt("orientation");
        YDLogger.self("orientation : " + orientation);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        GlobalUtils.setScreenOrientation(this,orientation);
        setContentView(ResUtils.getLayout("yd_activity_login"));

        // Landscape passes two size ratios, portrait one, and any other orientation value uses the
        // default overload.
        if (orientation == YDAccount.ORIENTATION_LANDSCAPE) {
            GlobalUtils.setDisplayPartams(this, 0.85, 0.65);
        } else if (orientation == YDAccount.ORIENTATION_PORTRAIT) {
            GlobalUtils.setDisplayPartams(this, 0.9);
        } else {
            GlobalUtils.setDisplayPartams(this);
        }

        // 初始化 LoginServiceProxy
        mUserCenterWebView = UserCenterWebView.getInstance(mActivity, mainHandler);
        mUserCenterWebView.setmOrientation(orientation);
        mServiceProxy = LoginServiceProxy.getInstance(mContext, mainHandler);
        isInitSuccess = true;

        // Activation is sent on each launch until a successful TYPE_DEVICE_ACTIVE reply stores
        // is_device_active as true; a failed reply leaves it false, so the next launch retries.
        boolean isActive = PreferenceUtils
                .getPrefBoolean("is_device_active", false);
        if (!isActive) {
            JSONObject object = new JSONObject();
            String requestJson = object.toString();
            mServiceProxy.deviceActive(requestJson);
        }
        //获取广告信息
        JSONObject advJson = new JSONObject();
        try {
            advJson.put("rlIds", "3");
            mServiceProxy.requestAdvInfo(advJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {

        startLogin();

    }

    /**
     * 开启登录流程
     */
    public void startLogin() {
        // Only the argument's type matters: startFragment swaps in the cached mLoginFragment,
        // creating and wiring it on the first call.
        startFragment(LoginFragment.newInstance(orientation));
    }

    /**
     * 用于开启登录页面
     *
     * @param activity
     */
    public static void login(Activity activity, String appId, String openKey, YDAccountCallback YDAccountCallback, int orientation) {
        // Must be called before anything else in this class: it fills the static context, callback
        // and credential fields and initializes the preference and screen utilities that the
        // activity and handler read. The explicit ComponentName uses the caller's package name, so
        // the activity is resolved inside the host app.
        ResUtils.setPkgName(activity, activity.getPackageName());
        Intent intent = new Intent(activity, LoginSDKActivity.class);
        ComponentName com = new ComponentName(activity.getPackageName(),
                "com.dataeye.ydaccount.activity.LoginSDKActivity");
        intent.setComponent(com);
        intent.putExtra("orientation", orientation);
        AccountUtils.setAPPID(appId);
        AccountUtils.setOpenKey(openKey);
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mYDAccountCallback = YDAccountCallback;
        PreferenceUtils.initPreferenceUtils(mContext);
        ScreenUtils.initScreenUtils(mContext);
        activity.startActivity(intent);
    }

    public static YDAccountCallback getLoginCallback() {
        return mYDAccountCallback;
    }

    public static int getOrientation() {
        return orientation;
    }

    /**
     * activity 对应页面暂停时调用
     */
    public static void pause(Activity activity) {
        // The hide is posted through mainHandler, so it runs on the main looper; it does nothing
        // when no float view exists yet.
        DCTrackingAgent.pause(activity);
        mainHandler.sendEmptyMessage(AppConfig.HIDE_USER_CENTER_FLOAT_VIEW);
    }

    /**
     * activity 对应页面恢复时调用
     */
    public static void resume(Activity activity) {
        // Posts a show request on the main looper; it does nothing until a float view has been
        // created by toShowFloat or toShowAgain.
        DCTrackingAgent.resume(activity);
        mainHandler.sendEmptyMessage(AppConfig.SHOW_USER_CENTER_FLOAT_VIEW);
    }

    public static void registerSwitchUserCallback(YDAccountSwitchCallback ydAccountSwitchCallback) {
        mYDAccountSwitchCallback = ydAccountSwitchCallback;
    }

    public static YDAccountSwitchCallback getSwitchUserCallback() {
        return mYDAccountSwitchCallback;
    }

    public static void logout(Activity activity) {
        // Preferences must be initialized before the DESTROY message is handled, because the
        // handler then writes login_status; if login() never ran in this process, the passed
        // activity's application context is used instead.
        if (mContext == null) {
            Context tempContext = activity.getApplicationContext();
            PreferenceUtils.initPreferenceUtils(tempContext);
        } else {
            PreferenceUtils.initPreferenceUtils(mContext);
        }
        mainHandler.sendEmptyMessage(AppConfig.DESTROY_USER_CENTER_FLOAT_VIEW);
    }


    /**
     * 绑定游戏用户信息到帐号 调用游戏角色信息后调用
     */
    public static boolean bindGameUserId(String gameUserId) {
        YDLogger.user("bindGameUserId isInitSuccess : " + isInitSuccess);
        if (!isInitSuccess) {
            YDLogger.user("Please init first!");
            return false;
        }
        try {
            boolean isLogined = PreferenceUtils.getPrefBoolean("login_status", false);
            if (!isLogined) {
                YDLogger.user("Please sdk login first!");
                return false;
            } else {
                // cur_account is the JSON that saveUserInfoInLogin writes after each successful
                // login, so userName and uid come from the last logged-in account.
                String userInfoJson = PreferenceUtils.getPrefString("cur_account", "");
                if (userInfoJson.equals("")) {
                    YDLogger.user("Current Account is null!");
                    return false;
                }
                JSONObject object = new JSONObject(userInfoJson);
                String userName = object.optString("userName");
                String uid = object.optString("uid");
                JSONObject reqObject = new JSONObject();
                reqObject.put("userName", userName);
                reqObject.put("uid", uid);
                reqObject.put("gameUid", gameUserId);
                YDLogger.user("bindGameUserId  reqObject: " + reqObject.toString());
                mServiceProxy.bindGameUserId(reqObject.toString());
            }
        } catch (JSONException e) {
            YDLogger.user("bindGameUserId JSONException!");
            return false;
        }
        return true;
    }


    /**
     * 重新绑定游戏用户信息到帐号
     */
    public static void reBindGameUserId() {
        if (!isInitSuccess) {
            YDLogger.user("Please init first!");
            return;
        }
        String gameInfoJson = PreferenceUtils.getPrefString("bind_game_info", "");
        if (gameInfoJson.equals("")) {
            YDLogger.user("Current Game user info is null!");
            return;
        }
        mServiceProxy.bindGameUserId(gameInfoJson);
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen from the login fragment, does nothing while the real-name
        // fragment is shown (so identity entry cannot be skipped), and returns to the login
        // fragment from any other screen.
        if (currentFragment instanceof LoginFragment) {
            finish();
        } else if (currentFragment instanceof RealNameFragment) {

        } else {
            startFragment(mLoginFragment);
        }
    }

    @Override
    public void startFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (fragment instanceof LoginFragment) {
            YDLogger.self("startFragment LoginFragment");
            if (mLoginFragment == null) {
                mLoginFragment = LoginFragment.newInstance(orientation);
                mLoginFragment.setOnLoginFragmentListener(this);
                mLoginFragment.setMainHandler(mainHandler);
            }
            currentFragment = mLoginFragment;
            fragment = mLoginFragment;
        } else if (fragment instanceof RegistFragment) {
            YDLogger.self("startFragment RegistFragment");
            if (mRegistFragment == null) {
                mRegistFragment = RegistFragment.newInstance(orientation);
                mRegistFragment.setOnLoginFragmentListener(this);
                mRegistFragment.setMainHandler(mainHandler);
            }
            currentFragment = mRegistFragment;
            fragment = mRegistFragment;
        } else if (fragment instanceof RetrieveFragment) {
            YDLogger.self("startFragment RetrieveFragment");
            if (mRetrieveFragment == null) {
                mRetrieveFragment = RetrieveFragment.newInstance(orientation);
                mRetrieveFragment.setOnLoginFragmentListener(this);
                mRetrieveFragment.setMainHandler(mainHandler);
            }
            currentFragment = mRetrieveFragment;
            fragment = mRetrieveFragment;
        } else if (fragment instanceof BindingPhoneFragment) {
            YDLogger.self("startFragment BindingPhoneFragment");
            if (mBindingPhoneFragment == null) {
                mBindingPhoneFragment = BindingPhoneFragment.newInstance(orientation);
                mBindingPhoneFragment.setOnLoginFragmentListener(this);
                mBindingPhoneFragment.setMainHandler(mainHandler);
            }
            currentFragment = mBindingPhoneFragment;
            fragment = mBindingPhoneFragment;
        } else if (fragment instanceof AdvFragment) {
            YDLogger.self("startFragment AdvFragment");
            if (mAdvFragment == null) {
                mAdvFragment = AdvFragment.newInstance(orientation);
                mAdvFragment.setOnLoginFragmentListener(this);
                mAdvFragment.setMainHandler(mainHandler);
            }
            currentFragment = mAdvFragment;
            fragment = mAdvFragment;
        }
        // Every screen switch hides the float view; it is shown again only when the flow finishes
        // or exits.
        mainHandler.sendEmptyMessage(AppConfig.HIDE_USER_CENTER_FLOAT_VIEW);
        mServiceProxy.setCurFragment(currentFragment);
        ft.replace(ResUtils.getId("content"), fragment).commitAllowingStateLoss();
    }


    /**
     * Returns true at most once per calendar day, and only for a manual login. When the stored
     * yyyyMMdd string differs from today's, it stores today's string and returns true; a second
     * manual login on the same day finds them equal and gets false. Auto logins never prompt and
     * never update the stored date.
     */
    private static boolean needBindingPhoneFragment() {
        boolean flag = false;
        boolean isAutoLogin = PreferenceUtils.getPrefBoolean("auto_logined", false);
        if (!isAutoLogin) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            Date curDate = new Date(System.currentTimeMillis());
            String curDateStr = formatter.format(curDate);
            String loginDate = PreferenceUtils.getPrefString("ydaccount_login_date", "");
            if (loginDate.equals("") || !loginDate.equals(curDateStr)) {
                PreferenceUtils.setPrefString("ydaccount_login_date", curDateStr);
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Needs both the flag and at least one loaded bitmap; because images load on a background
     * thread, a login that finishes before any image is loaded skips the ad even when the flag is
     * set.
     */
    private static boolean needShowAdvFragment() {
        return mToShowAdv && !advImageMap.isEmpty();
    }

    /**
     * Static, so the handler can call it; it acts on loginActivity and builds a fresh fragment
     * each time instead of using the cached mBindingPhoneFragment.
     */
    public static void goBindingPhoneFragment() {
        FragmentManager fm = loginActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        YDLogger.self("startFragment BindingPhoneFragment");
        BindingPhoneFragment mBindingPhoneFragment = BindingPhoneFragment.newInstance(orientation);
        mBindingPhoneFragment.setOnLoginFragmentListener(loginActivity);
        mBindingPhoneFragment.setMainHandler(mainHandler);
        loginActivity.currentFragment = mBindingPhoneFragment;
        mainHandler.sendEmptyMessage(AppConfig.HIDE_USER_CENTER_FLOAT_VIEW);
        mServiceProxy.setCurFragment(loginActivity.currentFragment);
        ft.replace(ResUtils.getId("content"), mBindingPhoneFragment).commitAllowingStateLoss();
    }

    /**
     * A fresh RealNameFragment becomes currentFragment, which makes onBackPressed ignore back
     * until identity submission finishes the screen.
     */
    public static void goRealNameFragment() {
        FragmentManager fm = loginActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        RealNameFragment mRealNameFragment = RealNameFragment.newInstance(orientation);
        mRealNameFragment.setOnLoginFragmentListener(loginActivity);
        mRealNameFragment.setMainHandler(mainHandler);
        loginActivity.currentFragment = mRealNameFragment;
        mainHandler.sendEmptyMessage(AppConfig.HIDE_USER_CENTER_FLOAT_VIEW);
        mServiceProxy.setCurFragment(loginActivity.currentFragment);
        ft.replace(ResUtils.getId("content"), mRealNameFragment).commitAllowingStateLoss();
    }


    /**
     * Builds a fresh AdvFragment on loginActivity each time, bypassing startFragment's cache; the
     * log text is shared with the phone-binding path.
     */
    public static void goAdvFragment() {
        FragmentManager fm = loginActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        YDLogger.self("startFragment BindingPhoneFragment");
        AdvFragment mAdvFragment = AdvFragment.newInstance(orientation);
        mAdvFragment.setOnLoginFragmentListener(loginActivity);
        mAdvFragment.setMainHandler(mainHandler);
        loginActivity.currentFragment = mAdvFragment;
        mainHandler.sendEmptyMessage(AppConfig.HIDE_USER_CENTER_FLOAT_VIEW);
        mServiceProxy.setCurFragment(loginActivity.currentFragment);
        ft.replace(ResUtils.getId("content"), mAdvFragment).commitAllowingStateLoss();
    }

    @Override
    public void exit(boolean isFinshAll) {
        // Leaving from the login fragment, or when isFinshAll is set, finishes the screen and asks
        // for the float view; any other case goes back to the cached login fragment.
        if (currentFragment instanceof LoginFragment) {
            finish();
            {
                mainHandler.sendEmptyMessage(AppConfig.SHOW_USER_CENTER_FLOAT_VIEW);
            }

        } else if (isFinshAll) {
            finish();
            {
                mainHandler.sendEmptyMessage(AppConfig.SHOW_USER_CENTER_FLOAT_VIEW);
            }

        } else {
            startFragment(mLoginFragment);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the login fragment; if none exists yet, an unattached
        // instance is created just to receive it.
        super.onActivityResult(requestCode, resultCode, data);
        if (mLoginFragment == null) {
            mLoginFragment = LoginFragment.newInstance(orientation);
        }
        mLoginFragment.onActivityResult(requestCode, resultCode, data);
        Log.e("hz", "onActivityResult requestCode = " + requestCode);
    }

    public static void gameActivityResult(int requestCode, int resultCode, Intent data) {
        // The overlay-settings screen is started on the caller's activity with request code 3333,
        // so its result reaches the game, which must forward it here; loginActivity must already
        // exist.
        Log.e("hz", "gameActivityResult requestCode = " + requestCode);
        switch (requestCode) {
            case 3333:
                // Retries showing the float view without prompting again, so a refusal in settings
                // does not reopen the dialog in a loop.
                loginActivity.toShowAgain();
                break;
            default:
                break;
        }
    }

    public void toShowFloat() {
        // From Android M on, drawing the float view needs overlay permission; without it the user
        // is asked through the dialog. Older versions show it directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(loginActivity)) {
                Log.e("hz", "FloatView show");
                mFloatViewInstance = FloatView.getInstance(mContext, mActivity, mainHandler);
                mFloatViewInstance.show();
            } else {
                showAskPermissionDialog();
            }
        } else {
            mFloatViewInstance = FloatView.getInstance(mContext, mActivity, mainHandler);
            mFloatViewInstance.show();
        }
    }

    public void toShowAgain() {
        // Same as toShowFloat, except that a still-missing permission is ignored instead of
        // prompting again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(loginActivity)) {
                Log.e("hz", "FloatView show");
                mFloatViewInstance = FloatView.getInstance(mContext, mActivity, mainHandler);
                mFloatViewInstance.show();
            }
        } else {
            mFloatViewInstance = FloatView.getInstance(mContext, mActivity, mainHandler);
            mFloatViewInstance.show();
        }
    }


    /**
     * Static flag set when an account flow succeeds while this screen is open; onDestroy reports
     * onCancel if it is still false, then resets it for the next launch.
     */
    private static boolean login_flag = false;

    /**
     * Bound to the main looper, so UI work from network and web view threads runs on the UI
     * thread; being static, it exists from class load and is shared by static methods, fragments,
     * the proxy and the web view.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == AppConfig.CLOSE_WEB_VIEW) {
                // After closing the web view, the float view comes back only if the user is logged
                // in and one exists; the overlay permission check then runs again.
                mUserCenterWebView.removePoppedView();

                boolean isLogined = PreferenceUtils.getPrefBoolean("login_status", false);
                if (isLogined && mFloatViewInstance != null) {
                    mFloatViewInstance.show();
                }
                showAskPermissionDialog();

            } else if (msg.what == AppConfig.OPEN_WEB_VIEW) {
                // The URL is passed in the message bundle under "url".
                String url = msg.getData().getString("url");
                mUserCenterWebView.show(url);
                showAskPermissionDialog();

            } else if (msg.what == AppConfig.SHOW_USER_CENTER_FLOAT_VIEW) {
                if (mFloatViewInstance != null) {
                    mFloatViewInstance.show();
                }
            } else if (msg.what == AppConfig.HIDE_USER_CENTER_FLOAT_VIEW) {
                if (mFloatViewInstance != null) {
                    mFloatViewInstance.hide();
                }
            } else if (msg.what == AppConfig.DESTROY_USER_CENTER_FLOAT_VIEW) {
                // login_status is cleared even when no float view exists, so logout always marks
                // the user as logged out.
                if (mFloatViewInstance != null) {
                    mFloatViewInstance.destroy();
                    mFloatViewInstance = null;
                }
                PreferenceUtils.setPrefBoolean("login_status", false);
            } else if (msg.what == AppConfig.JS_CALLBACK_CODE) {
                // msg.obj must be a ServerCallback; the bundle carries the JS method name and a
                // string parameter, which is wrapped as a MarshallableString before invoking.
                ServerCallback serverCallback = (ServerCallback) msg.obj;
                Bundle b = msg.getData();
                String callback = b.getString("callbackMethod");
                String param = b.getString("param");
                Marshallable callbackParam = new MarshallableString(param);
                serverCallback.invoke(callback, callbackParam);
            } else if (msg.what == AppConfig.HTTP_SERVER_CALLBACK_CODE) {
                httpServerCallback(msg);
            }
        }
    };


    /**
     * Merges a successful login reply into the account_password store keyed by uid and writes the
     * same entry to cur_account; nothing is saved, and login_status stays unchanged, when the
     * result has no request data. For a new uid the request password is stored, and isQR is 1 only
     * when the caller is quickRegist. For a known uid, register, quickRegist and retrieve always
     * overwrite the password. A "login" keeps the stored value when it equals the typed password
     * or its MD5: if the stored value is md5("abc") and "abc" is typed, the stored hash is kept,
     * but typing "xyz" replaces it.
     */
    private static void saveUserInfoInLogin(JsonResult jsonResult) {
        try {
            JSONObject requestJson = jsonResult.getRequestData();
            JSONObject loginBackInfo = new JSONObject((String) jsonResult.getData());
            String userName = loginBackInfo.optString("userName");
            String tel = loginBackInfo.optString("tel");
            String uid = loginBackInfo.optString("uid");
            String caller = jsonResult.getCaller();
            if (requestJson != null) {
                String accountList = PreferenceUtils.getPrefString("account_password", "{}");
                JSONObject userListJson = new JSONObject(accountList);
                JSONObject userInfo = userListJson.optJSONObject(uid);
                String password = requestJson.optString("passwd");
                long systemTime = System.currentTimeMillis();
                if (userInfo == null) {
                    JSONObject newUserJson = new JSONObject();
                    newUserJson.put("passwd", password);
                    newUserJson.put("tel", tel);
                    newUserJson.put("userName", userName);
                    newUserJson.put("uid", uid);
                    newUserJson.put("loginTime", systemTime);
                    if (caller != null && caller.equals("quickRegist")) {
                        newUserJson.put("isQR", 1);
                    } else {
                        newUserJson.put("isQR", 0);
                    }
                    userListJson.put(uid, newUserJson);
                    PreferenceUtils.setPrefString("cur_account", newUserJson.toString());
                    PreferenceUtils.setPrefJsonNoWriteOver("account_password", uid, newUserJson);
                } else {
                    if (caller != null && (caller.equals("quickRegist")
                            || caller.equals("register")
                            || caller.equals("retrieve"))) {
                        userInfo.put("passwd", password);
                    } else if (caller != null && caller.equals("login")) {
                        String oldPasswd = userInfo.optString("passwd");
                        if (!password.equals(oldPasswd) && !oldPasswd.equals(MD5Utils.md5(password))) {
                            userInfo.put("passwd", password);
                        }
                    }
                    userInfo.put("tel", tel);
                    userInfo.put("loginTime", systemTime);
                    userListJson.put(uid, userInfo);
                    PreferenceUtils.setPrefString("cur_account", userInfo.toString());
                    PreferenceUtils.setPrefJsonNoWriteOver("account_password", uid, userInfo);
                }
                PreferenceUtils.setPrefBoolean("login_status", true);
                YDLogger.user("Login success save LOGINSTATUS");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * A successful result always gets defaultMsg; a failed one gets the server message unless that
     * is null or empty. Example: failure with message "" gives defaultMsg; failure with "wrong
     * password" gives that text.
     */
    private static String parseErrorMsg(final JsonResult jsonResult, String defaultMsg) {
        String message = defaultMsg;
        if (!jsonResult.isSuccess()) {
            message = jsonResult.getMessage();
            if (message == null || message.equals("")) {
                message = defaultMsg;
            }
        }
        return message;
    }

    /**
     * Dispatches on the result type. The login, register, reset-password and quick-register
     * branches fall through to the final caller callback, with callbackType recording which flow
     * it was. Bind-game, identity, device-activation and ad-info branches return early and never
     * call the caller's callback. Any JSONException aborts the rest of the handling, including the
     * callback.
     */
    private static void httpServerCallback(Message msg) {
        Object event = msg.obj;

        if (event instanceof JsonResult) {
            final JsonResult jsonResult = (JsonResult) event;
            int type = jsonResult.getType();
            int callbackType = YDAccount.CALLBACK_TYPE_LOGIN;
            String caller = jsonResult.getCaller();
            String callResultData = (String) jsonResult.getData();

            try {
                if (type == LoginServiceProxy.TYPE_LOGIN) {
                    // A failed or empty login always clears auto_logining, but the toast is shown
                    // only for a direct "login"; follow-up logins after register, retrieve or
                    // quick register fail silently here and reach onError below.
                    if (!jsonResult.isSuccess() || callResultData == null || callResultData.equals("")) {
                        if (caller.equals("login")) {
                            callbackType = YDAccount.CALLBACK_TYPE_LOGIN;
                            String str = mContext.getResources().getString(ResUtils.getString("yd_login_sdk_activity_fail_to_login"));
                            String errorMsg = parseErrorMsg(jsonResult, str);
                            ToastUtils.showLong(mContext, errorMsg);
                        }
                        PreferenceUtils.setPrefBoolean("auto_logining", false);
                        YDLogger.user("Login failure request caller : " + caller);
                    } else {
                        saveUserInfoInLogin(jsonResult);
                        JSONObject loginInfo = new JSONObject(callResultData);
                        // auto_logining marks an automatic login in progress; on success it
                        // becomes auto_logined. Any manual login sets auto_logined false, which
                        // lets needBindingPhoneFragment prompt.
                        boolean isAutoLogining = PreferenceUtils.getPrefBoolean("auto_logining", false);
                        if (isAutoLogining) {
                            PreferenceUtils.setPrefBoolean("auto_logined", true);
                            PreferenceUtils.setPrefBoolean("auto_logining", false);
                        } else {
                            PreferenceUtils.setPrefBoolean("auto_logined", false);
                        }

                        Log.e("hz", "loginInfo : " + loginInfo.optString("userName"));
                        String tel = loginInfo.optString("tel");
                        String userName = loginInfo.optString("userName");
                        boolean identitySwitch = loginInfo.optBoolean("identitySwitch");
                        // Only a direct login shows the welcome toast and sets login_flag; the
                        // register, retrieve and quick-register paths already set it when their
                        // first step succeeded.
                        if (caller.equals("login")) {
                            callbackType = YDAccount.CALLBACK_TYPE_LOGIN;
                            String str_1 = mContext.getResources().getString(ResUtils.getString("yd_login_sdk_activity_welcome"));
                            String str_2 = mContext.getResources().getString(ResUtils.getString("yd_login_sdk_activity_comeback"));
                            ToastUtils.showLong(mContext, str_1 + userName + str_2);
                            login_flag = true;
                        }
                        // Routing order: identitySwitch forces the real-name screen; an account
                        // with a phone number goes to the ad or finishes; an account without one
                        // gets the phone-binding screen at most once a day; otherwise it goes to
                        // the ad or finishes.
                        if (identitySwitch) {
                            goRealNameFragment();
                        } else if (tel != null && !tel.equals("")) {
                            if (needShowAdvFragment()) {
                                goAdvFragment();
                            } else {
                                Bundle bundle = msg.getData();
                                // The bundle's "activity" entry carries the fragment that made the
                                // request; finishing its activity closes the login screen before
                                // the float view is shown or created.
                                BaseFragment fragment = (BaseFragment) bundle.getSerializable("activity");
                                if (fragment != null && fragment.getActivity() != null) {
                                    fragment.getActivity().finish();
                                }
                                if (mFloatViewInstance != null) {
                                    mFloatViewInstance.show();
                                } else {
                                    loginActivity.toShowFloat();
                                }
                            }
                        } else if (needBindingPhoneFragment()) {
                            goBindingPhoneFragment();
                        } else {
                            if (needShowAdvFragment()) {
                                goAdvFragment();
                            } else {
                                Bundle bundle = msg.getData();
                                BaseFragment fragment = (BaseFragment) bundle.getSerializable("activity");
                                if (fragment != null && fragment.getActivity() != null) {
                                    fragment.getActivity().finish();
                                }
                                if (mFloatViewInstance != null) {
                                    mFloatViewInstance.show();
                                } else {
                                    loginActivity.toShowFloat();
                                }
                            }
                        }
                        // Retries any game-user binding that failed earlier, after every
                        // successful login whichever screen comes next.
                        reBindGameUserId();
                        YDLogger.user("Login success");
                    }
                } else if (type == LoginServiceProxy.TYPE_REGIST) {
                    // On success, a follow-up login with the request's userName and passwd under
                    // caller "register" lets saveUserInfoInLogin store the account. The caller
                    // still gets the REGISTER result below, built from this reply's data; a
                    // success with empty data reaches onError.
                    callbackType = YDAccount.CALLBACK_TYPE_REGISTER;
                    if (jsonResult.isSuccess()) {
                        JSONObject requestJson = jsonResult.getRequestData();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userName", requestJson.optString("userName"));
                        jsonObject.put("passwd", requestJson.optString("passwd"));
                        DCTrackingPoint.createAccount(requestJson.optString("userName"));

                        String str = mContext.getResources().getString(ResUtils.getString("yd_login_sdk_activity_success_in_registing"));
                        ToastUtils.showLong(mContext, str);
                        // 注册成功后调用login帮用户账户登录，用于保存用户信息
                        mServiceProxy.login(jsonObject.toString(), "register");
                        YDLogger.user("register success");
                        login_flag = true;
                    } else {
                        String str = mContext.getResources().getString(ResUtils.getString("yd_login_sdk_activity_fail_to_regist"));
                        String errorMsg = parseErrorMsg(jsonResult, str);
                        ToastUtils.showLong(mContext, errorMsg);
                        YDLogger.user("register failure");
                    }
                } else if (type == LoginServiceProxy.TYPE_RESET_PASSWD) {
                    callbackType = YDAccount.CALLBACK_TYPE_RETRIEVE;
                    if (jsonResult.isSuccess()) {
                        JSONObject requestJson = jsonResult.getRequestData();
                        JSONObject jsonObject = new JSONObject();
                        // The phone number serves as the login name. getString throws if tel or
                        // passwd is missing, and the catch then skips the rest, including the
                        // caller callback.
                        jsonObject.put("userName", requestJson.getString("tel"));
                        jsonObject.put("passwd", requestJson.getString("passwd"));
                        YDLogger.user("modify password success");

                        String str = mContext.getResources().getString(ResUtils.getString("yd_login_sdk_activity_success_in_retrieving"));
                        ToastUtils.showLong(mContext, str);
                        // 找回密码成功后调用login帮用户账户登录，用于保存用户信息
                        mServiceProxy.login(jsonObject.toString(), "retrieve");
                        login_flag = true;
                    } else {
                        String str = mContext.getResources().getString(ResUtils.getString("yd_login_sdk_activity_fail_to_retrieve"));
                        String errorMsg = parseErrorMsg(jsonResult, str);
                        ToastUtils.showLong(mContext, errorMsg);
                        Log.e("hz", "RETRIEVE  errorMsg= " + errorMsg);
                        YDLogger.user("modify password failure");
                    }
                } else if (type == LoginServiceProxy.TYPE_QUICK_REGIST) {

                    Bundle bundle = msg.getData();
                    // Quick login is enabled again on the requesting LoginFragment before the
                    // result is checked, so it comes back on both success and failure.
                    BaseFragment fragment = (BaseFragment) bundle.getSerializable("activity");
                    if (fragment instanceof LoginFragment) {
                        ((LoginFragment)fragment).enableQuickLogin();
                    }

                    callbackType = YDAccount.CALLBACK_TYPE_QUICK_REGISTER;
                    if (jsonResult.isSuccess() && callResultData != null && !callResultData.equals("")) {

                        JSONObject rsponseJson = new JSONObject(callResultData);
                        JSONObject jsonObject = new JSONObject();
                        // Unlike register, the credentials come from the server reply, since the
                        // server generates them; is_quick_register records that this device used
                        // quick registration.
                        jsonObject.put("userName", rsponseJson.getString("userName"));
                        jsonObject.put("passwd", rsponseJson.getString("passwd"));

                        DCTrackingPoint.createAccount(rsponseJson.optString("userName"));
                        String str = mContext.getResources().getString(ResUtils.getString("yd_login_sdk_activity_success_in_quick_registing"));
                        ToastUtils.showLong(mContext, str);
                        PreferenceUtils.setPrefBoolean("is_quick_register", true);
                        // 注册成功后调用login帮用户账户登录，用于保存用户信息
                        mServiceProxy.login(jsonObject.toString(), "quickRegist");
                        YDLogger.user("quick register success");
                        login_flag = true;

                    } else {
                        String str = mContext.getResources().getString(ResUtils.getString("yd_login_sdk_activity_fail_to_quick_regist"));
                        String errorMsg = parseErrorMsg(jsonResult, str);
                        YDLogger.user("MessageType.QUICK_REGIST errorMsg : " +errorMsg);
                        ToastUtils.showLong(mContext, errorMsg);
                        Log.e("hz", "QUICK_REGIST errorMsg= " + errorMsg);
                        YDLogger.user("quick register failure");
                    }
                } else if (type == LoginServiceProxy.TYPE_BIND_GAME) {
                    if (jsonResult.isSuccess()) {
                        // Success clears the pending bind request; on failure the original request
                        // is stored, and reBindGameUserId sends it again after the next successful
                        // login.
                        PreferenceUtils.setPrefString("bind_game_info", "");
                        YDLogger.user("Bind Game UserId Success!");
                        return;
                    }
                    parseErrorMsg(jsonResult, "Bind GameuserId Fail!");
                    JSONObject requestJson = jsonResult.getRequestData();
                    if (requestJson != null) {
                        PreferenceUtils.setPrefString("bind_game_info", requestJson.toString());
                    }
                    YDLogger.user("Bind Game UserId fail!");
                    return;
                } else if (type == LoginServiceProxy.TYPE_SUBMIT_IDENTITY) {
                    // Successful identity submission ends the flow like a finished login: the
                    // requesting screen is closed and the float view shown or created. Failure
                    // shows the server message, or by default a notice that the ID card format is
                    // invalid.
                    if (jsonResult.isSuccess()) {
                        Bundle bundle = msg.getData();
                        BaseFragment fragment = (BaseFragment) bundle.getSerializable("activity");
                        if (fragment != null && fragment.getActivity() != null) {
                            fragment.getActivity().finish();
                        }
                        if (mFloatViewInstance != null) {
                            mFloatViewInstance.show();
                        } else {
                            loginActivity.toShowFloat();
                        }

                    } else {
                        String errorMsg = parseErrorMsg(jsonResult, "身份证格式不正确");

                        ToastUtils.showLong(mContext, errorMsg);
                    }
                    return;
                } else if (type == LoginServiceProxy.TYPE_DEVICE_ACTIVE) {
                    if (jsonResult.isSuccess()) {
                        PreferenceUtils.setPrefBoolean("is_device_active", true);
                    }
                    return;
                } else if (type == LoginServiceProxy.TYPE_ADV_INFO) {
                    // For each ad item, adv_info is overwritten, so the last item wins, and
                    // mToShowAdv is recomputed from scratch. It turns true when the stored shown
                    // date is not today, when frequency is 1, or when frequency is 2 and some
                    // icon's md5 is not in the shown list. Example: same date, frequency 2, shown
                    // list holds "a", icons "a" and "b": "b" is new, so the ad shows. Each item
                    // with icons starts its own download thread, and each thread clears
                    // advImageMap first.
                    if (jsonResult.isSuccess() && callResultData != null && !callResultData.equals("")) {
                        JSONArray advArray = new JSONArray(callResultData);
                        for (int x = 0; x < advArray.length(); x++) {
                            JSONObject advItem = advArray.getJSONObject(x);
                            if (advItem != null) {
                                PreferenceUtils.setPrefString("adv_info", advItem.toString());
                                JSONArray urlIcons = advItem.getJSONArray("urlIcons");
                                if (urlIcons != null) {
                                    List<String> imageUrls = new ArrayList<String>();
                                    List<String> fileNames = new ArrayList<String>();
                                    String shownAdvs = PreferenceUtils.getPrefString("shown_adv_ids", "");
                                    String shownDate = PreferenceUtils.getPrefString("shown_adv_date", "");
                                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    String curDate = sDateFormat.format(new java.util.Date());
                                    mToShowAdv = false;
                                    if (!shownDate.equals(curDate)) {
                                        mToShowAdv = true;
                                        shownAdvs = "";
                                    }
                                    // getInt throws when frequency is missing, and the catch then
                                    // abandons this item and all later ones.
                                    int freq = advItem.getInt("frequency");
                                    for (int y = 0; y < urlIcons.length(); y++) {
                                        JSONObject urlItem = urlIcons.getJSONObject(y);
                                        String icoUrl = urlItem.optString("icon");
                                        String md5 = urlItem.optString("md5");
                                        imageUrls.add(icoUrl);
                                        fileNames.add(md5);
                                        if (freq == 1 || (freq == 2 && !shownAdvs.contains(md5))) {
                                            mToShowAdv = true;
                                        }
                                        YDLogger.self("md5 : " + md5);
                                    }
                                    if (urlIcons.length() > 0) {
                                        downloadAdvImages(imageUrls, fileNames);
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
                // 登录、注册、找回密码、快速注册等结果回调给调用方
                if (!jsonResult.isSuccess() || callResultData == null || callResultData.equals("")) {
                    mYDAccountCallback.onError(callbackType, jsonResult.getCode(), jsonResult.getMessage());
                } else {
                    JSONObject rsponseJson = new JSONObject(callResultData);
                    YDAccountModel account = new YDAccountModel();
                    String uid = rsponseJson.optString("uid");
                    String name = rsponseJson.optString("userName");
                    String tel = rsponseJson.optString("tel");
                    String password = rsponseJson.optString("passwd");
                    account.setAccountName(name);
                    account.setPhoneNumber(tel);
                    account.setPassword(password);
                    account.setUid(uid);
                    mYDAccountCallback.onSuccess(callbackType, account);
                    DCTrackingPoint.login(account.uid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports a cancel only when no account flow succeeded during this screen; the static flag
        // is reset so the next launch starts clean.
        if (!login_flag) {
            mYDAccountCallback.onCancel();
        }
        login_flag = false;
    }

    /**
     * Written by the download thread and read on the main thread, hence a concurrent map; keys are
     * the md5 strings from the ad reply, values the decoded images.
     */
    public static Map<String, Bitmap> advImageMap = new ConcurrentHashMap<String, Bitmap>();

    /**
     * urls and fileNames are paired by index and must be the same length. On a background thread,
     * the cache is pruned first: a file "abc.png" is kept only if "abc" is in fileNames. Then each
     * image is read from the cache, or downloaded and saved as PNG when missing, and added to
     * advImageMap. A failed download or I/O error skips that image only. The quality argument has
     * no effect, since PNG is lossless.
     */
    public static void downloadAdvImages(List<String> urls, List<String> fileNames) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strCachePath = AdvFragment.getCachedAdvPath(mContext);
                File cachePath = new File(strCachePath);
                advImageMap.clear();
                File[] files = cachePath.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        String name = file.getName();
                        if (name.endsWith(".png")) {
                            name = name.substring(0, name.length() - 4);
                            YDLogger.self("cache file name : " + name);
                            if (!fileNames.contains(name)) {
                                file.delete();
                            }
                        }
                    }
                }
                for (int i = 0; i < urls.size(); i++) {
                    String imageUrl = urls.get(i);
                    String fileName = strCachePath + File.separator + fileNames.get(i) + ".png";
                    YDLogger.self("urls : " + imageUrl);
                    YDLogger.self("fileName : " + fileName);
                    Bitmap bm;
                    File cachedImage = new File(fileName);
                    try {
                        // Names come from the server, so a path resolving outside the cache folder
                        // is skipped rather than written or read.
                        if (!isInsideFolder(cachePath, cachedImage)) {
                            YDLogger.self("skip adv file : " + fileName);
                            continue;
                        }
                        if (!cachedImage.exists()) {
                            bm = ImageUtils.getInternetPicture(imageUrl);
                            YDLogger.self("imageUrl : " + imageUrl);
                            if (bm == null) {
                                continue;
                            }
                            FileOutputStream out = new FileOutputStream(cachedImage);
                            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
                            out.flush();
                            out.close();
                        } else {
                            FileInputStream fis = new FileInputStream(cachedImage);
                            bm = BitmapFactory.decodeStream(fis);
                            fis.close();
                        }
                        if (bm != null) {
                            advImageMap.put(fileNames.get(i), bm);
                        }
                    } catch (IOException e) {
                        YDLogger.user("save advinfo failure!");
                    }
                }
            }
        }).start();
    }

    /**
     * Canonical paths resolve ".." and links before comparing. The added separator stops a sibling
     * folder matching: with base "/x/adv/", "/x/adv2/a.png" fails, and "/x/adv/../y.png" resolves
     * to "/x/y.png" and fails too. An IOException ends that image's handling in the caller's
     * catch.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    private static void showAskPermissionDialog() {
        // Shown only on Android M and later while overlay permission is missing; it is built on
        // the caller's activity, so it works even after this screen has finished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mActivity)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            try {
                builder.setTitle("权限获取失败");
                builder.setMessage("亲，权限暂时无法获取哦\r\n请到设置中心，打开应用的悬浮框权限");
                // The title and message say the permission could not be obtained and ask the user
                // to enable the floating-window permission in settings; the negative button just
                // closes the dialog.
                builder.setNegativeButton("狠心拒绝",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                builder.setPositiveButton("马上授权", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system overlay-permission page for the host package; request
                        // code 3333 is what gameActivityResult checks when the game forwards the
                        // result.
                        Intent oIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                        oIntent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                        mActivity.startActivityForResult(oIntent, 3333);
                    }
                });
                // Any exception from building or showing the dialog is swallowed, so a failure to
                // show it never stops the login flow.
                builder.create().show();
            } catch (Exception e) {
            }
        }
    }

    private static void showBindingPhoneDialog() {

    }
}
