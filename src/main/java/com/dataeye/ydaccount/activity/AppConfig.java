/*
 * Constants for the login SDK: the login activity's fully qualified class name, eleven distinct
 * int codes from 0 to 10, and server addresses, each built by appending a path to APP_HOST. Plain
 * endpoints carry no query string, while the page URLs are String.format templates whose
 * placeholders the caller fills in order.
 */
package com.dataeye.ydaccount.activity;

public class AppConfig {

	/** 登录平台包名 */
	public static final String PACKAGE_NAME = "com.dataeye.ydaccount";
	/** 登录界面activity名称 */
	public static final String ACTIVITY_NAME = PACKAGE_NAME + ".activity" + ".LoginSDKActivity";

	/** 打开webView */
	public static final int OPEN_WEB_VIEW = 1;
	/** 关闭webView */
	public static final int CLOSE_WEB_VIEW = 0;
	/** 显示用户中心浮标 */
	public static final int SHOW_USER_CENTER_FLOAT_VIEW = 2;
	/** 隐藏用户中心浮标 */
	public static final int HIDE_USER_CENTER_FLOAT_VIEW = 3;
	/** js回调Code */
	public static final int JS_CALLBACK_CODE = 4;
	/** 获取uid Code */
	public static final int GET_UID_CODE = 5;
	/** 获取http server回调Code */
	public static final int HTTP_SERVER_CALLBACK_CODE = 6;
	/** 销毁用户中心浮标 */
	public static final int DESTROY_USER_CENTER_FLOAT_VIEW = 7;
	/** 跳转到绑定手机fragment */
	public static final int GO_BINDING_PHONE_FRAGMENT = 8;
	/** 上报激活 */
	public static final int DEVICE_ACTIVE_CODE = 9;
	/** 上报激活Url */
	public static final String DEVICE_ACTIVE_URL = AppConfig.APP_HOST + "usr/deviceActive.do";

	public static final String SdkVerison = "USR100205";

	/** 获取UserTel Url */
	public static final String GET_USER_TEL_BASE_URL = AppConfig.APP_HOST + "usr/getUserTel.do";

	/** 绑定手机Url */
	public static final String BIND_TEL_BASE_URL = AppConfig.APP_HOST + "usr/bindTel.do";

	/** 解绑手机Url */
	public static final String UNBIND_TEL_BASE_URL = AppConfig.APP_HOST + "usr/unbindTel.do";

	/** 发送验证码Url */
	public static final String SEND_VERITY_BASE_URL = AppConfig.APP_HOST + "common/sendVerifyCode.do";

	/** 重置密码Url */
	public static final String RESET_PASSWD_BASE_URL = AppConfig.APP_HOST + "usr/resetPasswd.do";

	/**
	 * Login and the two registration endpoints, fixed strings with no query part.
	 */
	public static final String LOGIN_BASE_URL = AppConfig.APP_HOST + "usr/login.do";

	public static final String REGIST_BASE_URL = AppConfig.APP_HOST + "usr/regist.do";

	public static final String REGIST_ONE_BASE_URL = AppConfig.APP_HOST + "usr/registOne.do";

	/** 修改密码接口 */
	public static final String CHANGE_PASSWD_BASE_URL = AppConfig.APP_HOST + "usr/changePasswd.do";


	/**绑定游戏id接口*/
	public static final String BIND_GAME_USERID_URL = AppConfig.APP_HOST + "usr/bindGame.do";

	/**广告——推荐信息接口*/
	public static final String ADV_RECOMM_INFO_URL= AppConfig.APP_HOST + "usr/getGameRlConfig.do";

	/**
	 * As a compile-time constant, APP_HOST is inlined into every URL above, so those earlier
	 * declarations get the full host rather than null even though they come first; turning it into
	 * a non-constant expression would break that.
	 */
	public final static String APP_HOST = "https://user.game.example/" ;

	/** 用户中心首页URL */
	public static final String USER_CENTER_HOME_URL_FOR_SIMPLIFIED = AppConfig.APP_HOST + "v2/userCenter.html?userName=%s&appID=%s&platform=android&autoLogin=%d&openKey=%s";
	/**
	 * Template arguments go userName, appID, autoLogin, openKey, and autoLogin's %d needs an
	 * integer: format(url, "bob", "42", 1, "k") ends with
	 * userName=bob&appID=42&platform=android&autoLogin=1&openKey=k. The two constants differ only
	 * in the v2 or v3 path.
	 */
	public static final String USER_CENTER_HOME_URL_FOR_TRADITIONAL = AppConfig.APP_HOST + "v3/userCenter.html?userName=%s&appID=%s&platform=android&autoLogin=%d&openKey=%s";
	/** 用户中心绑定手机URL */
	public static final String USER_CENTER_BIND_PHONE_URL_FOR_SIMPLIFIED = AppConfig.APP_HOST + "v2/bindPhone.html?userName=%s&appID=%s&platform=android&autoLogin=%d&openKey=%s";
	/**
	 * Same four placeholders in the same order as the user-center page.
	 */
	public static final String USER_CENTER_BIND_PHONE_URL_FOR_TRADITIONAL = AppConfig.APP_HOST + "v3/bindPhone.html?userName=%s&appID=%s&platform=android&autoLogin=%d&openKey=%s";
	/** 邮件列表URL */
	public static final String UC_EMAIL_LIST_URL_FOR_SIMPLIFIED = AppConfig.APP_HOST + "v2/mailList.html?appID=%s&platform=android&openKey=%s&uid=%s&network=%d";
	/**
	 * Order here is appID, openKey, uid, then network as %d, so an int must come last and no
	 * userName is taken.
	 */
	public static final String UC_EMAIL_LIST_URL_FOR_TRADITIONAL = AppConfig.APP_HOST +"v3/mailList.html?appID=%s&platform=android&openKey=%s&uid=%s&network=%d";
	/** 客服首页URL */
	public static final String UC_CUSTOMER_URL_FOR_SIMPLIFIED = AppConfig.APP_HOST + "v2/customerService.html?appID=%s&platform=android&openKey=%s&uid=%s";
	/**
	 * Three string placeholders: appID, openKey, uid.
	 */
	public static final String UC_CUSTOMER_URL_FOR_TRADITIONAL = AppConfig.APP_HOST + "v3/customerService.html?appID=%s&platform=android&openKey=%s&uid=%s";
	/** 游戏推荐URL */
	public static final String UC_RECOMMEND_URL_FOR_SIMPLIFIED =  AppConfig.APP_HOST + "v2/recommendGame.html?appID=%s&platform=android&openKey=%s&uid=%s";
	/**
	 * Same argument order as the customer-service page.
	 */
	public static final String UC_RECOMMEND_URL_FOR_TRADITIONAL =  AppConfig.APP_HOST + "v3/recommendGame.html?appID=%s&platform=android&openKey=%s&uid=%s";

	/** 实名认证接口*/
	public final static String SUBMIT_INFO_URL = AppConfig.APP_HOST + "user/identity/submit.do";

	/**打开广告入口*/
	public final static int ADV_REQ_CODE = 10;
}
