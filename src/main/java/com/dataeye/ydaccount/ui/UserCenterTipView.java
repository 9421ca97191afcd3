/*
 * Shows a small draggable image in a floating window at the left edge, vertically centred, through
 * one shared instance. show adds the window and registers a receiver so that a home-key broadcast
 * takes the window away. removePoppedView undoes both, so show can add the window again. Touches
 * on the image move the window with the finger. A confirmed single tap that travelled less than
 * five pixels on both axes removes the window and posts a message carrying the user-center page
 * address to the handler given at first creation. show must run before any touch arrives, because
 * it is what sets the window manager.
 */
package com.dataeye.ydaccount.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dataeye.ydaccount.activity.AppConfig;
import com.dataeye.ydaccount.util.AccountUtils;
import com.dataeye.ydaccount.util.PreferenceUtils;
import com.bravitor.pay.utils.ResUtils;
import com.dataeye.ydaccount.util.YDLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class UserCenterTipView implements View.OnClickListener, View.OnTouchListener {
    private int mTouchCurrentX;
    private int mTouchCurrentY;
    /**
     * Last raw position seen in the current drag, advanced after every ACTION_MOVE so that each
     * move adds only the change since the previous event.
     */
    private int mTouchStartX;
    private int mTouchStartY;
    /**
     * Raw position at ACTION_DOWN, left unchanged for the whole gesture so that ACTION_UP can
     * measure the total travel.
     */
    private int mStartX;
    private int mStartY;
    private int mStopX;
    private int mStopY;
    /**
     * Created by the first getInstance call; later calls return it and ignore their arguments.
     */
    private static UserCenterTipView tipViewInstance = null;

    /**
     * Reset on ACTION_DOWN and set on ACTION_UP; the tap listener reads it afterwards to tell a
     * drag from a tap.
     */
    private boolean isMove;
    private Context mContext;
    private View mContentView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams windowLayoutParams;
    private LinearLayout mContentLayout;
    private LinearLayout.LayoutParams mContentLayoutParams;
    /**
     * Keeps the receiver registered at most once between show and removePoppedView, since
     * unregistering a receiver that is not registered throws.
     */
    private boolean isRegister = false;
    /**
     * Stops show from adding a second window and lets removePoppedView return early when nothing
     * is on screen.
     */
    private boolean isShowing = false;
    private GestureDetector mGestureDetector;

    private IntentFilter mHomeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    /**
     * The system puts a "reason" extra on ACTION_CLOSE_SYSTEM_DIALOGS. Only the "homekey" reason
     * removes the view; a missing reason or any other reason leaves it showing.
     */
    private BroadcastReceiver mHomeListenerReceiver = new BroadcastReceiver() {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        removePoppedView();
                    }
                }
            }
        }
    };
    private int mScreenHeight;
    private int mScreenWidth;
    private Handler mainHandler;

    private UserCenterTipView(Context application, Handler mainHandler) {
        mContext = application;
        // Screen size is read once here and is not refreshed on rotation.
        mScreenHeight = this.getScreenHight(mContext);
        mScreenWidth = this.getScreenWidth(mContext);
        this.mainHandler = mainHandler;
    }

    /**
     * Synchronized so that two first calls at the same time still create one instance; the context
     * and handler from that first call are kept for the instance's lifetime.
     */
    public static synchronized UserCenterTipView getInstance(Context cxt, Handler mainHandler) {
        if (tipViewInstance == null) {
            tipViewInstance = new UserCenterTipView(cxt, mainHandler);
        }
        return tipViewInstance;
    }

    /**
     * 获取屏幕高度
     */
    private int getScreenHight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    private int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 设置view的属性
     */
    private void initLayoutParam(int gravity) {
        // TYPE_PHONE is used below API 19 and TYPE_TOAST from API 19 on.
        int type = WindowManager.LayoutParams.TYPE_PHONE;
        if (Build.VERSION.SDK_INT >= 19) {
            type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        // WRAP_CONTENT sizes the window to the image, and FLAG_NOT_FOCUSABLE leaves key input and
        // focus with the app underneath.
        windowLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With this gravity, x and y are offsets from the left-centre anchor and start at 0. Drags
        // in onTouch change these offsets.
        windowLayoutParams.gravity = gravity;

        this.mContentLayout = new LinearLayout(mContext);
        this.mContentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mContentLayoutParams.gravity = gravity;

        ImageView imageView = new ImageView(mContext);
        // The drawable is found by name through ResUtils.
        imageView.setImageBitmap(
                BitmapFactory.decodeResource(mContext.getResources(), ResUtils.getDrawable("yd_user_blue")));
        this.mContentView = imageView;

        // The listener goes on the image itself, so only touches on the image move the window.
        this.mContentView.setOnTouchListener(this);
        mContentLayout.addView(mContentView, mContentLayoutParams);
        windowLayoutParams.token = mContentLayout.getWindowToken();
        // Needs mWindowManager, which show assigns just before calling this.
        mWindowManager.addView(mContentLayout, windowLayoutParams);

        // A new detector is built for each show; onTouch feeds it every event.
        mGestureDetector = new GestureDetector(mContext, new MyOnGestureListener());

        if (!isRegister) {
            mContext.registerReceiver(mHomeListenerReceiver, mHomeFilter);
            isRegister = true;
        }
    }

    public void show() {
        if (!isShowing) {
            this.mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            this.initLayoutParam(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            isShowing = true;
        }
    }

    private void openWebView() {
        try {
            Message activityMsg = new Message();
            Bundle bundle = new Bundle();

            // Reads the stored account JSON, defaulting to "{}", which gives an empty userName
            // through optString. Malformed JSON throws JSONException, so no message is sent.
            String userInfoJSON = PreferenceUtils.getPrefString("cur_account", "{}");
            JSONObject jsonObject = new JSONObject(userInfoJSON);
            String userName = jsonObject.optString("userName");
            boolean isAutoLogin = PreferenceUtils.getPrefBoolean("auto_logined", false);


            String str;

            // 根据国家选择用户中心页面版本
            String nation = getLocalLanguage();
            // Picks the page version by country code: "CN" gets the first address, and any other
            // country, including an empty one, gets the second.
            if (nation != null && nation.equals("CN")) {
                // userName is percent-encoded so spaces or '&' cannot break the query. The
                // auto-login preference becomes 1 or 0; for example, a stored true gives
                // autoLogin=1.
                str = String.format(
                        "https://user.account-center.example/v2/userCenter.html?userName=%s&appID=%s&platform=android&autoLogin=%d&openKey=%s",
                        Uri.encode(userName), AccountUtils.getAPPID(), isAutoLogin ? 1 : 0, AccountUtils.getOpenKey());
            } else {
                str = String.format(
                        "https://user.account-center.example/v3/userCenter.html?userName=%s&appID=%s&platform=android&autoLogin=%d&openKey=%s",
                        Uri.encode(userName), AccountUtils.getAPPID(), isAutoLogin ? 1 : 0, AccountUtils.getOpenKey());
            }
            bundle.putString("url", str);
            activityMsg.setData(bundle);
            activityMsg.what = AppConfig.OPEN_WEB_VIEW;
            // Posts the address under the "url" key with what = OPEN_WEB_VIEW, leaving the page
            // opening to the main handler.
            mainHandler.sendMessage(activityMsg);

        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Returns the country part of the configured locale, not the language; for example, zh_CN
     * gives "CN".
     */
    private String getLocalLanguage() {
        Locale locale = mContext.getResources().getConfiguration().locale;
        return locale.getCountry();
    }

    @Override
    public void onClick(View v) {
        this.removePoppedView();
        this.openWebView();
    }

    public void removePoppedView() {

        YDLogger.self("removePoppedView ------------------------");

        // Returns early when nothing is shown, so repeated calls do nothing.
        if (!this.isShowing) {
            return;
        }
        this.mContentLayout.setOnTouchListener(null);

        // A failing unregister is only printed, and the window is still removed afterwards.
        try {
            if (isRegister) {
                mContext.unregisterReceiver(mHomeListenerReceiver);
                isRegister = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ((this.mWindowManager != null) && (this.mContentLayout != null)) {
            this.mContentLayout.removeAllViews();
            this.mContentLayout.setVisibility(View.GONE);
            this.windowLayoutParams.token = null;
            // Params and the window manager are cleared here; the next show fetches the manager
            // again and builds new params.
            this.windowLayoutParams = null;
            this.mWindowManager.removeView(this.mContentLayout);
            this.mWindowManager = null;
        }
        this.isShowing = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                this.mTouchStartX = (int) event.getRawX();
                this.mTouchStartY = (int) event.getRawY();
                mStartX = (int) event.getRawX();
                mStartY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                this.mTouchCurrentX = (int) event.getRawX();
                this.mTouchCurrentY = (int) event.getRawY();
                // Moves the window by the change since the last event. For example, if the finger
                // goes from raw x 100 to 112, x grows by 12, and then 112 becomes the new
                // reference point.
                windowLayoutParams.x += mTouchCurrentX - mTouchStartX;
                windowLayoutParams.y += mTouchCurrentY - mTouchStartY;
                mWindowManager.updateViewLayout(mContentLayout, windowLayoutParams);
                mTouchStartX = mTouchCurrentX;
                mTouchStartY = mTouchCurrentY;
                break;
            case MotionEvent.ACTION_UP:
                mStopX = (int) event.getRawX();
                mStopY = (int) event.getRawY();

                // Travel of 5 pixels or more on either axis counts as a drag. For example, a start
                // at (100,200) and a stop at (103,206) is a drag because y changed by 6.
                if (Math.abs(this.mStartX - this.mStopX) >= 5 || Math.abs(this.mStartY - this.mStopY) >= 5) {
                    isMove = true;
                }
                break;
        }
        // Every event reaches the detector, including ones the switch ignores, and the detector's
        // result is what this listener returns.
        return mGestureDetector.onTouchEvent(event);
    }

    public interface ViewDismissHandler {
        void onViewDismiss();
    }

    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if (!UserCenterTipView.this.isMove) {
                UserCenterTipView.this.removePoppedView();
                UserCenterTipView.this.openWebView();
            }
            return super.onSingleTapConfirmed(event);
        }
    }

}
