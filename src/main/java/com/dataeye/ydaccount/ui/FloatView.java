/*
 * Shows a draggable floating ball in an overlay window on top of other apps; tapping it opens a
 * menu whose items build web-page URLs and hand them to a caller-supplied handler. getInstance
 * creates one shared instance and runs init, which attaches the root LinearLayout to the
 * WindowManager; show, hide and destroy then toggle or tear down that window. onTouch moves the
 * window, snaps it to the nearest screen edge on release and restarts a Timer, whose task posts to
 * mTimerHandler to dock the ball half-transparent at that edge. Showing or closing the menu
 * removes the window and re-adds it with a left- or right-side layout, and show also checks the
 * overlay permission and posts to mHandler to open permission dialogs.
 */
package com.dataeye.ydaccount.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dataeye.ydaccount.activity.AppConfig;
import com.dataeye.ydaccount.util.AccountUtils;
import com.dataeye.ydaccount.util.DimenUtils;
import com.dataeye.ydaccount.util.GlobalUtils;
import com.dataeye.ydaccount.util.NetUtils;
import com.dataeye.ydaccount.util.PreferenceUtils;
import com.bravitor.pay.utils.ResUtils;
import com.dataeye.ydaccount.util.YDLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance itself is the touch listener of the root layout; init and both layout rebuilds
 * register it again on mContentLayout.
 */
public class FloatView implements OnTouchListener{
	
	public static final int RESULT_PAY_CANCEL = 1;
	
	// 声明变量
	private android.view.GestureDetector mGestureDetector;// 手势探测器
	/**
	 * Reset to false on ACTION_DOWN and set true on ACTION_UP when the finger moved;
	 * MyOnGestureListener reads it to ignore taps that ended a drag.
	 */
	private boolean mDraging; // 是否拖动视图
	private float mStartX, mStartY;// 起始点
	private float mStopX,mStopY;//结束点
	/**
	 * mTouchStartX/Y are moved to the current point after every ACTION_MOVE, so each move adds
	 * only the step since the previous event, while mStartX/Y keep the down point for the drag
	 * test.
	 */
	private float mTouchStartX, mTouchStartY, mTouchCurrentX, mTouchCurrentY;
    private Context mContext;
	private int mScreenWidth, mScreenHeight; // 屏幕宽高
	/**
	 * Shared instance handed out by getInstance; only destroy clears it, and only when removing
	 * pending hide messages throws.
	 */
	private static FloatView mFloatViewInstance = null;
	/**
	 * Message codes: 101 goes to mHandler to open the permission dialog, 100 goes to mTimerHandler
	 * to dock the ball.
	 */
	private final int HANDLER_TYPE_ASK_PERMISSION = 101;
	private final int HANDLER_TYPE_HIDE_LOGO = 100;
	
	private LinearLayout mContentLayout; // 内容布局
	private WindowManager mWindowManager; // 窗口管理者
	private WindowManager.LayoutParams mWmParams; // 窗口的布局参数
	private ImageView mIvFloatLogo;
	/**
	 * Recomputed from mWmParams.x against half the cached screen width in both ACTION_UP and the
	 * docking handler.
	 */
	private boolean mIsRight; // false:左边
    private Handler mainHandler;

	/**
	 * Overwritten on every getInstance call, even when the instance already exists.
	 */
	private static Activity mCurActivity = null;
	/**
	 * Set true by timerForHide; the docking handler acts only while it is true.
	 */
	private boolean mCanHide = true;
	private Timer mTimer;
	private TimerTask mTimerTask;
	private boolean isInitSuccess = false;

	private FrameLayout mFlFloatLogo;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs FloatView, so that
	 * thread needs a looper; the TimerTask runs on the Timer's own thread and sends here so the
	 * view changes run on that looper.
	 */
	final Handler mTimerHandler = new Handler() // 创建计时器为隐藏float logo
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Messages that arrive before init finished or after destroy are dropped.
			if(!isInitSuccess){
				return;
			}
			if (msg.what == HANDLER_TYPE_HIDE_LOGO)
			{
				// Docking happens only for a logged-in user; otherwise the ball keeps its full
				// look.
				if (mCanHide && isLogined())
				{
					// Example: with a cached width of 1080, x = 600 gives 600 >= 540, so the ball
					// docks on the right with the right-edge image.
					mIsRight = mWmParams.x >= mScreenWidth / 2;
					FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams)mIvFloatLogo.getLayoutParams();

					
					// The menu is collapsed first so only the docked ball stays on screen.
					if (mLinLayout_menu != null && mLinLayout_menu.getVisibility() == View.VISIBLE) {
						mLinLayout_menu.setVisibility(View.GONE);
					}
					
					if (!mIsRight)
					{//左边
						mIvFloatLogo.setImageResource(ResUtils.getDrawable("yd_float_view_left"));
						layout.gravity = Gravity.LEFT;
					}
					else
					{//右边
						mIvFloatLogo.setImageResource(ResUtils.getDrawable("yd_float_view_right"));
						layout.gravity = Gravity.RIGHT;
					}
					mIvFloatLogo.setLayoutParams(layout);
					
					// The lowered alpha takes effect only through the following updateViewLayout
					// call; show, the menu methods and ACTION_UP restore 1.0.
					mWmParams.alpha = 0.7f;
					mWindowManager.updateViewLayout(mContentLayout, mWmParams);
				}
			}
		}
	};
	
	/**
	 * 获取实例
	 */
	public static synchronized FloatView getInstance(Context cxt,Activity activity, Handler mainHandler) {
		mCurActivity = activity;
		// Only the first call builds the object, so the context and mainHandler of later calls are
		// not used for construction; later calls reach init only when isInitSuccess is false.
		if (mFloatViewInstance == null) {
			mFloatViewInstance = new FloatView(cxt, mainHandler);
		}
		// Runs init again after an init that threw or after destroy cleared the flag, reusing the
		// existing object.
		if (!mFloatViewInstance.isInitSuccess) {
			mFloatViewInstance.init(cxt);
		}
		return mFloatViewInstance;
	}
	
	private RelativeLayout mFloatMainView;

	/** 右边浮窗的布局  **/
	private void updateRightLayout(){
		// Removes the window, inflates the right-side layout and adds the window again with the
		// same mWmParams, so the current x/y position is kept; createView rebinds the logo, menu
		// and list fields to the new views.
		LinearLayout.LayoutParams mContentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Child views are dropped before the window is removed, so the rebuilt content replaces
		// them instead of stacking under the old ones.
		mContentLayout.removeAllViews();
		mWindowManager.removeView(mContentLayout);

		mContentLayout.setOnTouchListener(this);
		mContentLayout.addView(createView(mContext,"yd_floatball_menu_view_right"), mContentLayoutParams);

		mWmParams.token = mContentLayout.getWindowToken();
		mWindowManager.addView(mContentLayout, mWmParams);
	}
	
	/** 左边浮窗的布局  **/
	private void updateLeftLayout(){
		// Mirror of updateRightLayout using the default left-side layout name.
		LinearLayout.LayoutParams mContentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		mContentLayout.removeAllViews();
		mWindowManager.removeView(mContentLayout);
		
		mContentLayout.setOnTouchListener(this);
	    mContentLayout.addView(createView(mContext,"yd_floatball_menu_view"), mContentLayoutParams);
		mWmParams.token = mContentLayout.getWindowToken();
		mWindowManager.addView(mContentLayout, mWmParams);
	}

	private FrameLayout mFloatBallLayout = null;
	private LinearLayout mLinLayout_menu = null;
	private List<LinearLayout> linLayoutList = new ArrayList<LinearLayout>();
	/**
	 * Inflates the named layout and points mFloatMainView, mIvFloatLogo, mLinLayout_menu and
	 * mFloatBallLayout at its views; every child of the menu must be a LinearLayout, or the cast
	 * throws ClassCastException.
	 */
	private View createView(Context context,String filename) {
		View view = LayoutInflater.from(context).inflate(ResUtils.getLayout(filename), null);
		mFloatMainView = view.findViewById(ResUtils.getId("yd_floatball_menu_rel_layout"));

		mIvFloatLogo = view.findViewById(ResUtils.getId("yd_fb_view_icon"));
		mLinLayout_menu = view.findViewById(ResUtils.getId("yd_lin_floatball_menu"));
		mFloatBallLayout = view.findViewById(ResUtils.getId("yd_fb_icon_layout"));
		
		int count = mLinLayout_menu.getChildCount();
		// The list is cleared before refilling so it holds only the rows of the layout inflated
		// last.
		linLayoutList.clear();
		for (int i = 0; i < count; i++) {
			LinearLayout linLayout = (LinearLayout) mLinLayout_menu.getChildAt(i);
			// Each menu row shares mClickListener, which tells rows apart by view id.
			linLayout.setOnClickListener(mClickListener);
			linLayoutList.add(linLayout);
		}
		
		// Every rebuild starts with the menu collapsed; showFBMenu makes it visible afterwards.
		mLinLayout_menu.setVisibility(View.GONE);
		// Measures with UNSPECIFIED specs so the view has a measured size before it is added to
		// the window.
		view.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED),android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
		return view;
	}
	/**
	 * Same binding as the named overload but always with the default left-side layout; used only
	 * by init.
	 */
	private View createView(Context context) {
		View view = LayoutInflater.from(context).inflate(ResUtils.getLayout("yd_floatball_menu_view"), null);
		mFloatMainView = view.findViewById(ResUtils.getId("yd_floatball_menu_rel_layout"));

		mIvFloatLogo = view.findViewById(ResUtils.getId("yd_fb_view_icon"));
		mLinLayout_menu = view.findViewById(ResUtils.getId("yd_lin_floatball_menu"));
		mFloatBallLayout = view.findViewById(ResUtils.getId("yd_fb_icon_layout"));
		
		int count = mLinLayout_menu.getChildCount();
		linLayoutList.clear();
		for (int i = 0; i < count; i++) {
			LinearLayout linLayout = (LinearLayout) mLinLayout_menu.getChildAt(i);
			linLayout.setOnClickListener(mClickListener);
			linLayoutList.add(linLayout);
		}
		
		mLinLayout_menu.setVisibility(View.GONE);
		view.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED),android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
		return view;
	}
	
	/**
	 * Screen width and height are read once here, so edge snapping and docking keep using these
	 * values for the life of the instance.
	 */
	private FloatView(Context context, Handler mainHandler) {
		mContext = context;
		this.mainHandler = mainHandler;
		mScreenHeight = GlobalUtils.getScreenHight(context);
		mScreenWidth = GlobalUtils.getScreenWidth(context);
		mTimer = new Timer(); 
	}

	

	@SuppressWarnings("deprecation")
	private void init(Context context) {
		mContext = context;
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		mWmParams = new WindowManager.LayoutParams();

        // 适配android O
        Log.e("hz","android.os.Build.MANUFACTURER = "+ Build.MANUFACTURER);
        // On API 26 and above TYPE_APPLICATION_OVERLAY is the type the platform allows for app
        // overlays; below that the type depends on the API level and on an exact, case-sensitive
        // Build.MANUFACTURER match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                if (Build.MANUFACTURER.equals("OnePlus") || Build.MANUFACTURER.equals("ONEPLUS") || Build.MANUFACTURER.equals("samsung")) {
                    mWmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                } else {
                    mWmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
            } else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (Build.MANUFACTURER.equals("Xiaomi")) {
                    mWmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    mWmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
            } else {
                if (Build.MANUFACTURER.equals("OnePlus") || Build.MANUFACTURER.equals("ONEPLUS")) {
                    mWmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                } else {
                    mWmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
            }
        }

		mWmParams.format = PixelFormat.RGBA_8888;
		// FLAG_NOT_FOCUSABLE keeps key input with the window underneath, so the ball does not take
		// focus from the app.
		mWmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		// With LEFT, x is measured from the left edge; with CENTER, y is an offset from the
		// vertical middle, so y = 0 places the ball mid-screen.
		mWmParams.gravity = Gravity.LEFT | Gravity.CENTER;
		mWmParams.width = LayoutParams.WRAP_CONTENT;
		mWmParams.height = LayoutParams.WRAP_CONTENT;
		
		// This root layout is the view every updateViewLayout and removeView call in this class
		// refers to.
		mContentLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams mContentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		mContentLayout.setOnTouchListener(this);
	    mContentLayout.addView(createView(context), mContentLayoutParams);
		mWmParams.token = mContentLayout.getWindowToken();

		// If adding fails, one retry uses TYPE_PHONE; if that also throws, the exception leaves
		// init and isInitSuccess stays false.
		try {
		    Log.e("hz","mWmParams.type1 = "+mWmParams.type);
			mWindowManager.addView(mContentLayout, mWmParams);
		} catch (Exception e) {
			mWmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            Log.e("hz","mWmParams.type2 = "+mWmParams.type);
			mWindowManager.addView(mContentLayout, mWmParams);
		}

		// Fed every event from onTouch; only single-tap confirmation is handled.
		mGestureDetector = new GestureDetector(mContext, new MyOnGestureListener());
		hide();
		// destroy cancels and nulls the Timer, so a re-init needs a new one before timerForHide
		// schedules on it.
		if(mTimer == null){
			mTimer = new Timer();
		}
		// This flag gates the timer handler, removeFloatView(), destroy() and the re-init in
		// getInstance() and show(). It is set only after the window was added without throwing.
		isInitSuccess = true;
	}
	
	/**
	 * Login state comes from the stored "login_status" preference, default false; show, destroy,
	 * removeFloatView and docking all depend on it.
	 */
	private boolean isLogined() {
		return PreferenceUtils.getPrefBoolean("login_status", false);
	}
	
	/**
	 * Reads the stored "cur_account" JSON, whose default "{}" makes optString return an empty user
	 * name, builds a URL whose path depends on the locale country, and posts an OPEN_WEB_VIEW
	 * message to mainHandler with the URL under "url"; malformed JSON is caught and nothing is
	 * sent.
	 */
	private void openUserCenter(){
		try {
			Message activityMsg = new Message();
			Bundle b = new Bundle();
			
			String userInfoJson = PreferenceUtils.getPrefString("cur_account", "{}");
			JSONObject jsonObject = new JSONObject(userInfoJson);
			String userName = jsonObject.optString("userName");
			boolean isAutoLogin = PreferenceUtils.getPrefBoolean("auto_logined", false);

			String url = "";
			String language = getLocalLanguage();
			// Exactly "CN" selects the first page variant; any other country gets the second.
			if (language != null && language.equals("CN")){
				url = String.format("https://user.portal.example/v2/userCenter.html?userName=%s&appID=%s&platform=android&autoLogin=%d&openKey=%s",
						Uri.encode(userName), AccountUtils.getAPPID(),isAutoLogin?1:0, AccountUtils.getOpenKey());
			}else{
				url = String.format("https://user.portal.example/v3/userCenter.html?userName=%s&appID=%s&platform=android&autoLogin=%d&openKey=%s",
						Uri.encode(userName), AccountUtils.getAPPID(),isAutoLogin?1:0, AccountUtils.getOpenKey());
			}
			b.putString("url", url);
			activityMsg.setData(b);
			activityMsg.what = AppConfig.OPEN_WEB_VIEW;
			mainHandler.sendMessage(activityMsg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the country code of the current configuration locale, e.g. "CN" or "US", not the
	 * language code.
	 */
	private String getLocalLanguage(){
		return mContext.getResources().getConfiguration().locale.getCountry();
	}

	/**
	 * Same flow as openUserCenter but takes "uid" from the stored account and opens the
	 * recommendation page.
	 */
	private void openUCRecommendList(){
		try {
			Message activityMsg = new Message();
			Bundle b = new Bundle();

			String userInfoJson = PreferenceUtils.getPrefString("cur_account", "{}");
			JSONObject jsonObject = new JSONObject(userInfoJson);
			String uid = jsonObject.optString("uid");
			String url = "";
			String language = getLocalLanguage();
			if (language != null && language.equals("CN")){
				url = String.format("https://user.portal.example/v2/recommendGame.html?appID=%s&platform=android&openKey=%s&uid=%s",
						AccountUtils.getAPPID(), AccountUtils.getOpenKey(), uid);
			}else{
				url = String.format("https://user.portal.example/v3/recommendGame.html?appID=%s&platform=android&openKey=%s&uid=%s",
						AccountUtils.getAPPID(), AccountUtils.getOpenKey(), uid);
			}
			YDLogger.user("openUCEmailList url : " + url);
			b.putString("url", url);
			activityMsg.setData(b);
			activityMsg.what = AppConfig.OPEN_WEB_VIEW;
			mainHandler.sendMessage(activityMsg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like openUCRecommendList, plus a network value from NetUtils formatted with %d.
	 */
	private void openUCEmailList(){
		try {
			Message activityMsg = new Message();
			Bundle b = new Bundle();

			String userInfoJson = PreferenceUtils.getPrefString("cur_account", "{}");
			JSONObject jsonObject = new JSONObject(userInfoJson);
			String uid = jsonObject.optString("uid");
			String url = "";
			String language = getLocalLanguage();
			if (language != null && language.equals("CN")){
				url = String.format("https://user.portal.example/v2/mailList.html?appID=%s&platform=android&openKey=%s&uid=%s&network=%d",
						AccountUtils.getAPPID(), AccountUtils.getOpenKey(), uid, NetUtils.getReportNetworkValue(mContext));
			}else{
				url = String.format("https://user.portal.example/v3/mailList.html?appID=%s&platform=android&openKey=%s&uid=%s&network=%d",
						AccountUtils.getAPPID(), AccountUtils.getOpenKey(), uid, NetUtils.getReportNetworkValue(mContext));
			}
			YDLogger.user("openUCEmailList url : " + url);
			b.putString("url", url);
			activityMsg.setData(b);
			activityMsg.what = AppConfig.OPEN_WEB_VIEW;
			mainHandler.sendMessage(activityMsg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the customer-service page with the stored uid, choosing the page variant by locale
	 * country.
	 */
	private void openUCCustomer(){
		try {
			Message activityMsg = new Message();
			Bundle b = new Bundle();

			String userInfoJson = PreferenceUtils.getPrefString("cur_account", "{}");
			JSONObject jsonObject = new JSONObject(userInfoJson);
			String uid = jsonObject.optString("uid");
			String url = "";
			String language = getLocalLanguage();
			if (language != null && language.equals("CN")){
				url = String.format("https://user.portal.example/v2/customerService.html?appID=%s&platform=android&openKey=%s&uid=%s",
						AccountUtils.getAPPID(), AccountUtils.getOpenKey(), uid);
			}else{
				url = String.format("https://user.portal.example/v3/customerService.html?appID=%s&platform=android&openKey=%s&uid=%s",
						AccountUtils.getAPPID(), AccountUtils.getOpenKey(), uid, NetUtils.getReportNetworkValue(mContext));
			}

			YDLogger.user("openUCEmailList url : " + url);
			b.putString("url", url);
			activityMsg.setData(b);
			activityMsg.what = AppConfig.OPEN_WEB_VIEW;
			mainHandler.sendMessage(activityMsg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts only after a successful init, for a logged-in user, with the content not GONE;
	 * afterwards mContentLayout and mWindowManager are null, and any exception is printed and
	 * swallowed.
	 */
	private void removeFloatView() {
		try{
			if(!isInitSuccess){
				return;
			}
			if(isLogined() && mContentLayout != null && mContentLayout.getVisibility() != View.GONE){
				mContentLayout.setVisibility(View.GONE);
				mWindowManager.removeView(mContentLayout);
				mContentLayout = null;
				mWindowManager = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Cancels the pending repeating task, if any, so no further dock messages are posted.
	 */
	private void removeTimerTask(){
		if (mTimerTask != null)
		{
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}
	

	/**
	 * Keeps at most one repeating task: the old one is cancelled before a new one is made.
	 * Example: release at t = 0, the ball docks at 6 s and the dock message repeats at 9 s, 12 s
	 * and so on until the next touch cancels it.
	 */
	private void timerForHide(){
		mCanHide = true;
		// 把以前的timer关闭
		if (mTimerTask != null)
		{
			mTimerTask.cancel();
			mTimerTask = null;
		}
		
		// Any exception from scheduling, such as a cancelled or null Timer, is swallowed, leaving
		// the ball without auto-docking.
		try{
			mTimerTask = new TimerTask()
			{
				public void run()
				{
					Message message = mTimerHandler.obtainMessage();
					message.what = HANDLER_TYPE_HIDE_LOGO;
					mTimerHandler.sendMessage(message);
				}
			};
			// 延迟6000毫秒，之后每3000毫秒发送一次
			if (mCanHide) mTimer.schedule(mTimerTask, 6000, 3000);
		}catch(Exception e){
		}
	}

	/**
	 * Cancels auto-docking on every event, moves the window during a drag, snaps it to an edge on
	 * release, and passes each event on to the gesture detector, whose result is returned.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent e) {
	     // 触摸后，取消自动消失logo功能
	     removeTimerTask();
		
		int action = e.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mDraging = false;
			// 获取相对屏幕的坐标，即以屏幕左上角为原点
			mTouchStartX = (int) e.getRawX();
			mTouchStartY = (int) e.getRawY();

			// 相对屏幕的起始坐标（窗口随手指移动，相对View的坐标不变）
			mStartX = (int) e.getRawX();
			mStartY = (int) e.getRawY();
			break;

		case MotionEvent.ACTION_UP: 
			// 悬浮框显示超时任务
			timerForHide();

			mStopX = e.getRawX();
			mStopY = e.getRawY();
			
			// Edge snap example with width 1080: x = 700 becomes 1080 and mIsRight is true; x =
			// 300 becomes 0 and mIsRight is false.
			if (mWmParams.x >= mScreenWidth / 2)
			{
				 mWmParams.x = mScreenWidth;
				mIsRight = true;
			}
			else
			{
				mIsRight = false;
				mWmParams.x = 0;
			}
			mWmParams.alpha = 1.0f;
			// Restores the full ball image in case docking had set the left or right edge image.
			mIvFloatLogo.setImageResource(ResUtils.getDrawable("yd_float_view_ball"));
			mWindowManager.updateViewLayout(mContentLayout, mWmParams);

			// Movement of 3 px or more between down and up, in screen coordinates, marks the
			// gesture as a drag. A drag suppresses the single-tap menu toggle.
			if(Math.abs(mStartX - mStopX) >= 3 || Math.abs(mStartY - mStopY) >= 3){
				mDraging = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			
			mTouchCurrentX = (int) e.getRawX();
			mTouchCurrentY = (int) e.getRawY();

			// Incremental move: raw X going from 100 to 112 adds 12 to x, and the start is then
			// set to 112 so the next step counts from there.
			mWmParams.x += mTouchCurrentX - mTouchStartX;
			mWmParams.y += mTouchCurrentY - mTouchStartY;
			mIvFloatLogo.setImageResource(ResUtils.getDrawable("yd_float_view_ball"));
			// The menu collapses while the ball is dragged.
			mLinLayout_menu.setVisibility(View.GONE);
			mWindowManager.updateViewLayout(mContentLayout, mWmParams); // 刷新
			mTouchStartX = mTouchCurrentX;
			mTouchStartY = mTouchCurrentY;
			break;
		}

		return mGestureDetector.onTouchEvent(e);
	}

	/**
	 * onSingleTapConfirmed fires only once the detector has ruled out a double tap; a tap that
	 * ended a drag is ignored through mDraging.
	 */
	class MyOnGestureListener extends SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if(!mDraging){
				if (mLinLayout_menu != null) {
					if (mLinLayout_menu.getVisibility() == View.VISIBLE) {
						// The tap's raw X, not the window x, decides which side's layout the
						// rebuild uses.
						closeFBMenu(e.getRawX());
					} else {
						showFBMenu(e.getRawX());
					}
				}
			}
			
			return super.onSingleTapConfirmed(e);
		}
	}
	
	/**
	 * Picks the side from the tap X, rebuilds the window with that side's layout, pads the freshly
	 * bound menu (45 dp on the left side, 10 dp on the right) and makes it visible at full
	 * opacity.
	 */
	private void showFBMenu(float rawX) {
		boolean isRight = false;
		if (rawX >= mScreenWidth / 2) {
			isRight = true;
		}
		// Checks the currently bound views; the rebuild below then replaces them, so the padding
		// and visibility go to the new menu.
		if (mLinLayout_menu == null || mIvFloatLogo == null || linLayoutList == null || linLayoutList.isEmpty()) {
			return;
		}
		
		if (!isRight) {
			updateLeftLayout();
			int paddingleft = DimenUtils.dp2px(mContext, 45);
			int paddingtop = DimenUtils.dp2px(mContext, 5);
			int paddingright = DimenUtils.dp2px(mContext, 0);
			int paddingbottom = DimenUtils.dp2px(mContext, 5);
			mLinLayout_menu.setPadding(paddingleft, paddingtop,paddingright, paddingbottom);
		} else {
			updateRightLayout();
			int paddingleft = DimenUtils.dp2px(mContext, 10);
			int paddingtop = DimenUtils.dp2px(mContext, 5);
			int paddingright = DimenUtils.dp2px(mContext, 0);
			int paddingbottom = DimenUtils.dp2px(mContext, 5);
			mLinLayout_menu.setPadding(paddingleft, paddingtop,paddingright, paddingbottom);
		}
		
		mLinLayout_menu.setVisibility(View.VISIBLE);
		mWmParams.alpha = 1.0f;
		mWindowManager.updateViewLayout(mContentLayout, mWmParams);
	}

	/**
	 * Rebuilds the window for the tapped side, which already leaves the menu GONE, then sets GONE
	 * again and refreshes the window at full opacity.
	 */
	private void closeFBMenu(float rawX) {
		boolean isRight = false;
		if (rawX >= mScreenWidth / 2) {
			isRight = true;
		}
		if(mFloatBallLayout == null || mLinLayout_menu == null){
		    return;
        }
		
		if (!isRight) {
			updateLeftLayout();
		} else {
			updateRightLayout();
		}
		
		mLinLayout_menu.setVisibility(View.GONE);
		mWmParams.alpha = 1.0f;
		mWindowManager.updateViewLayout(mContentLayout, mWmParams);
	}
	
	/**
	 * The toast shows the visibility as an int (0 for VISIBLE, 8 for GONE) before making the
	 * content visible.
	 */
	private void showBallState() {
		Toast.makeText(mContext, "showBallState:" + mContentLayout.getVisibility(), Toast.LENGTH_LONG).show();
		if (mContentLayout.getVisibility() == View.GONE) {
			mContentLayout.setVisibility(View.VISIBLE);
		}
	}
	
	final private static int RESULT_GET_PERMISSION_FAIL = 102;
	/**
	 * Bound to the main looper, so the permission dialogs are built on the main thread whichever
	 * thread posts the message.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_TYPE_ASK_PERMISSION) {
				askUserPermissionsBySettings();
			}
			else if (msg.what == RESULT_GET_PERMISSION_FAIL) {
				showErrorDialogTipWhenAskPermissionFail();
			}
		}
	};

	/**
	 * 授权失败显示的错误提示框
	 */
	private void showErrorDialogTipWhenAskPermissionFail() {
		// Built on the activity stored in WebViewJsFunction.mActivity; any exception while
		// building or showing the dialog is swallowed.
		AlertDialog.Builder builder = new AlertDialog.Builder(WebViewJsFunction.mActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		try {
			builder.setTitle("权限获取失败");
			builder.setMessage("亲，权限暂时无法获取哦\r\n请到设置中心，打开应用的悬浮框权限");
			builder.setNegativeButton("狠心拒绝", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			builder.setPositiveButton("马上授权", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * Opens a vendor-specific permission screen chosen by an exact, case-sensitive
	 * Build.MANUFACTURER match; some vendors go to openPhoneGeneralSettings, and unmatched
	 * manufacturers get no screen.
	 */
	private void goMainager() {
		try {
			 // 华为则进入权限管理页面
			if (Build.MANUFACTURER.equals("HUAWEI")) {
				Intent intent = new Intent();
				// FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an Activity when
				// starting another app's screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("packageName", "com.dataeye.ydaccount");
				
				ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
				intent.setComponent(comp);
				mContext.startActivity(intent);
				
			}

			else if (Build.MANUFACTURER.equals("Meizu")) {
				Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
				intent.setClassName("com.meizu.safe","com.meizu.safe.security.AppSecActivity");
				intent.putExtra("packageName", mContext.getPackageName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				
			}

			 // 小米 通用权限
			else if (Build.MANUFACTURER.equals("Xiaomi")) {
				openPhoneGeneralSettings();
				
			}
			 // sony
			else if (Build.MANUFACTURER.equals("Sony")) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("packageName","com.dataeye.ydaccount");
				
				ComponentName comp = new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity");
				intent.setComponent(comp);
				mContext.startActivity(intent);
			}
			
			 // OPPO 权限管理
			else if (Build.MANUFACTURER.equals("OPPO")) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("packageName", "com.dataeye.ydaccount");
				ComponentName comp = new ComponentName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity");
				intent.setComponent(comp);
				mContext.startActivity(intent);

			}
			
			 // LG进入设置应用权限界面
			else if (Build.MANUFACTURER.equals("LG")) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("packageName","com.dataeye.ydaccount");
				
				ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity");
				intent.setComponent(comp);
				mContext.startActivity(intent);
				
			}

			// vivo  通用权限
			else if (Build.MANUFACTURER.equals("vivo")) {
				openPhoneGeneralSettings();
			}
			
			// samsung 通用权限
			else if (Build.MANUFACTURER.equals("samsung")) {
				openPhoneGeneralSettings();
			}
			// letv
			else if (Build.MANUFACTURER.equals("Letv")) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("packageName", "com.dataeye.ydaccount");
				ComponentName comp = new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.PermissionAndApps");
				intent.setComponent(comp);
				
			}
			//中兴
			else if (Build.MANUFACTURER.equals("ZTE")) {
				openPhoneGeneralSettings();
			}
			//酷派
			else if (Build.MANUFACTURER.equals("YuLong")) {
				openPhoneGeneralSettings();
			}

			//联想
			else if (Build.MANUFACTURER.equals("LENOVO")) {
				openPhoneGeneralSettings();
			}	
			
		} catch (Exception e) {
			// Any failure, such as a missing target activity, queues a single failure-dialog
			// message; removeMessages first keeps at most one pending.
			mHandler.removeMessages(RESULT_GET_PERMISSION_FAIL);
			mHandler.sendEmptyMessage(RESULT_GET_PERMISSION_FAIL);
			e.printStackTrace();
		}
	}
	
	private void openPhoneGeneralSettings() {
	}
	
	/**
	 * 权限弹窗
	 */
	private void askUserPermissionsBySettings() {
		// Prompts for the overlay permission; the positive button goes on to goMainager, and a
		// failure to build or show the dialog queues the failure dialog instead.
		AlertDialog.Builder builder = new AlertDialog.Builder(WebViewJsFunction.mActivity,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		try {
			builder.setTitle("请授予权限");
			builder.setMessage("亲，用户中心无法显示哦\r\n请到设置中心，打开应用的悬浮框权限");
			builder.setNegativeButton("狠心拒绝", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});

			builder.setPositiveButton("马上授权", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					goMainager();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (Exception e) {
			mHandler.removeMessages(RESULT_GET_PERMISSION_FAIL);
			mHandler.sendEmptyMessage(RESULT_GET_PERMISSION_FAIL);
		}
	}
	

	@SuppressLint("NewApi")
	public int getAppOps(Context context) {
		int flag = -1;
        try {
        	Object object = context.getSystemService(Context.APP_OPS_SERVICE);
    		if (object == null) {
    			return 0;
    		}
    		Class<?> clazz = object.getClass();
    		Class<?>[] paramTypes = new Class[3];
    		paramTypes[0] = Integer.TYPE;
    		paramTypes[1] = Integer.TYPE;
    		paramTypes[2] = String.class;
    		Method method = clazz.getMethod("checkOp", paramTypes);

    		if (method == null) {
    			return 0;
    		}
    		Object[] args = new Object[3];
    		args[0] = 24;
    		args[1] = Binder.getCallingUid();
    		args[2] = context.getPackageName();
    		int m = (Integer) method.invoke(object, args);
    		
    		return m == 0 ? 1 : 0;
		} catch (Exception e) {
		}
		
		return flag;
	}
	
	/**
	 * Re-runs init if needed, then acts only for a logged-in user whose ball is not yet visible:
	 * resets image and opacity, shows the window, restarts auto-docking and checks the overlay
	 * permission.
	 */
	public void show() {
		if(!isInitSuccess){
			init(mContext);
		}

		if (!isLogined()) {
			return;
		}
		// When removeFloatView has nulled mContentLayout, show does nothing here, because init is
		// skipped while isInitSuccess is still true.
		if (mContentLayout != null && mContentLayout.getVisibility() != View.VISIBLE) {
			mIvFloatLogo.setImageResource(ResUtils.getDrawable("yd_float_view_ball"));
			mWmParams.alpha = 1.0f;
			mContentLayout.setVisibility(View.VISIBLE);
			mWindowManager.updateViewLayout(mContentLayout, mWmParams);
			timerForHide();
			
			// From API 25, except for devices reporting "LGE", a 0 result opens the request dialog
			// and -1 opens the failure dialog; below that only two manufacturers get the request
			// dialog on 0, and others see only the failure dialog on -1.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && !Build.MANUFACTURER.equals("LGE")) {
				if(getAppOps(mContext) == 0){
					mHandler.removeMessages(HANDLER_TYPE_ASK_PERMISSION);
					mHandler.sendEmptyMessage(HANDLER_TYPE_ASK_PERMISSION);
				} else if (getAppOps(mContext) == -1) {
					mHandler.removeMessages(RESULT_GET_PERMISSION_FAIL);
					mHandler.sendEmptyMessage(RESULT_GET_PERMISSION_FAIL);
				}
			} else {
				if (Build.MANUFACTURER.equals("Xiaomi") && getAppOps(mContext) == 0 || Build.MANUFACTURER.equals("OPPO") && getAppOps(mContext) == 0) {
					mHandler.removeMessages(HANDLER_TYPE_ASK_PERMISSION);
					mHandler.sendEmptyMessage(HANDLER_TYPE_ASK_PERMISSION);
				} else {
					if (getAppOps(mContext) == -1) {
						mHandler.removeMessages(RESULT_GET_PERMISSION_FAIL);
						mHandler.sendEmptyMessage(RESULT_GET_PERMISSION_FAIL);
					}
				}
			}
		}
	}

	/**
	 * Does nothing unless init succeeded and the user is logged in; afterwards the window is
	 * removed, the Timer is cancelled and nulled, and the cleared flag makes the next getInstance
	 * or show run init again.
	 */
	public void destroy(){
		if(!isInitSuccess){
			return;
		}
		if(!isLogined()){
			return;
		}
		// removeFloatView() runs before hide(): it needs the view still visible to remove it.
		removeFloatView();
		hide();
		removeTimerTask();
		isInitSuccess = false;
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		try{
			mTimerHandler.removeMessages(HANDLER_TYPE_HIDE_LOGO);
		}catch(Exception e){
			e.printStackTrace();
			// The shared instance is cleared only when removing the pending messages throws;
			// otherwise the same object is reused and re-initialized.
			mFloatViewInstance = null;
		}
	}

	/**
	 * Acts only when the content is not already GONE: hides it, posts one dock message that
	 * mTimerHandler handles later under its own checks, and cancels the repeating task.
	 */
	public void hide() {
		if (mContentLayout != null && mContentLayout.getVisibility() != View.GONE) {
			mContentLayout.setVisibility(View.GONE);
			Message message = mTimerHandler.obtainMessage();
			message.what = HANDLER_TYPE_HIDE_LOGO;
			mTimerHandler.sendMessage(message);
			removeTimerTask();
		}
	}
	
	/**
	 * Compares the clicked view's id with ids looked up by resource name on each click; a match
	 * collapses the menu and opens its page, and unmatched ids are ignored.
	 */
	private View.OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == ResUtils.getId("yd_menu_account_id")) {
				if (mLinLayout_menu != null && mLinLayout_menu.getVisibility() == View.VISIBLE) {
					mLinLayout_menu.setVisibility(View.GONE);
				}
				FloatView.this.openUserCenter();
			} else if (viewId == ResUtils.getId("yd_menu_customer_id")) {
				if (mLinLayout_menu != null && mLinLayout_menu.getVisibility() == View.VISIBLE) {
					mLinLayout_menu.setVisibility(View.GONE);
				}
				FloatView.this.openUCCustomer();
			} else if (viewId == ResUtils.getId("yd_menu_recommed_id")){
				if (mLinLayout_menu != null && mLinLayout_menu.getVisibility() == View.VISIBLE) {
					mLinLayout_menu.setVisibility(View.GONE);
				}
				FloatView.this.openUCRecommendList();
			} else if (viewId == ResUtils.getId("yd_menu_email_id")) {
				if (mLinLayout_menu != null && mLinLayout_menu.getVisibility() == View.VISIBLE) {
					mLinLayout_menu.setVisibility(View.GONE);
				}
				FloatView.this.openUCEmailList();
			}
		}
		
	};
	
}
