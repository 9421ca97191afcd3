/*
 * Shows the account login screen, with a layout picked by the orientation passed to newInstance,
 * and hands the credentials to LoginSDKActivity.mServiceProxy. onCreateView first tries an
 * automatic login from the "cur_account" preference, then fills the form with the most recently
 * logged-in saved account and wires the buttons in initEvent. Saved accounts are read from the
 * "account_password" preference, a JSON object whose values hold "userName", "passwd" and
 * "loginTime". The login click, the drop-down list and the initial form all share one marker
 * password from GlobalUtils.genSePassword(); when it is seen, the stored password is sent instead
 * of the typed one. The owner must call setOnLoginFragmentListener before the fragment is created.
 */
package com.dataeye.ydaccount.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dataeye.ydaccount.YDAccount;
import com.dataeye.ydaccount.activity.LoginSDKActivity;
import com.dataeye.ydaccount.listener.OnLoginFragmentListener;
import com.dataeye.ydaccount.util.AppUtils;
import com.dataeye.ydaccount.util.DimenUtils;
import com.dataeye.ydaccount.util.GlobalUtils;
import com.dataeye.ydaccount.util.PreferenceUtils;
import com.bravitor.pay.utils.ResUtils;
import com.dataeye.ydaccount.util.YDLogger;
import com.dataeye.ydaccount.util.security.MD5Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment {

    private Button login;
    private TextView regist;
    private TextView retrieve_password;
    private CheckBox autologinBox;
    /**编辑项**/
    private EditText userNameEdit, passwordEdit;
    /**布局View**/
    private View rootView;
    /**快速登入**/
    private Button quick_login;
    /**关闭**/
    private ImageView iv_close;
    private ImageView recoreded_username;

    private PopupWindow popupWindow;
    private ListView listview;
    /**
     * Static, so every LoginFragment instance shares this list; updateUserList rebuilds it just
     * before each drop-down is shown, newest login first.
     */
    private static List<String> userList = new ArrayList<String>();
    /**
     * Stays 0 when no arguments are set, which falls through to the "yd_login_f" layout in
     * onCreateView.
     */
    private int orientation;
    /**
     * Backs the saved-account drop-down by reading the shared userList directly, so the popup
     * shows whatever updateUserList last put there.
     */
    private BaseAdapter myBaseAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return userList.size();
        }

        @Override
        public Object getItem(int position) {
            return userList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Builds a new TextView for every row and ignores convertView; each row shows only the
            // user name, in white.
            TextView tv = new TextView(getActivity());
            tv.setTextSize(DimenUtils.dp2px(WebViewJsFunction.mContext, 5));
            tv.setTextColor(Color.rgb(255, 255, 255));
            tv.setText(userList.get(position));
            tv.setPadding(DimenUtils.dp2px(WebViewJsFunction.mContext, 15), 0, 0, DimenUtils.dp2px(WebViewJsFunction.mContext, 5));
            return tv;
        }
    };

    /**
     * 退出监听器
     */
    public void setOnLoginFragmentListener(OnLoginFragmentListener onLoginFragmentListener) {
        // Stores into the inherited field that onCreate checks, so this must run before the
        // fragment reaches onCreate.
        this.onLoginFragmentListener = onLoginFragmentListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails fast: the close, register and retrieve-password buttons all call this listener.
        if (onLoginFragmentListener == null)
            throw new RuntimeException("onLoginFragmentListener can not null");
    }

    /**
     * Logs in silently when "auto_logined" is set, using the userName and passwd saved in
     * "cur_account" as they are, with no hashing here.
     */
    private void tryAutoLogin() {
        boolean isAutoLogin = PreferenceUtils.getPrefBoolean("auto_logined", false);
        YDLogger.self("tryAutoLogin isAutoLogin : " + isAutoLogin);
        if (isAutoLogin) {
            // Set before the credentials are checked, so it is already true even when the saved
            // account turns out to be empty and no login is sent.
            PreferenceUtils.setPrefBoolean("auto_logining", true);
            String curUserInfo = PreferenceUtils.getPrefString("cur_account", "{}");
            try {
                YDLogger.user("curUserInfo loaded");
                JSONObject userJson = new JSONObject(curUserInfo);
                String userName = userJson.optString("userName");
                String password = userJson.optString("passwd");
                // optString returns "" for a missing key, so an empty "{}" default skips the login
                // call.
                if (userName != null && !userName.equals("") && password != null && !password.equals("")) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userName", userName);
                    jsonObject.put("passwd", password);
                    LoginSDKActivity.mServiceProxy.login(jsonObject.toString(), "login");
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs every time the view is created, before any of the form exists, so the automatic
        // login can start while the screen is still being built.
        tryAutoLogin();
        mYDAccountCallback = LoginSDKActivity.getLoginCallback();
        if (getArguments() != null) {
            Bundle data = getArguments();
            orientation = data.getInt("orientation");
        }
        // Both the landscape and portrait layouts get a title image that depends on the device
        // country: "CN" uses yd_window_title, and any other country uses yd_window_title2. The
        // fallback layout sets no title image.
        if (orientation == YDAccount.ORIENTATION_LANDSCAPE) {
            rootView = inflater.inflate(ResUtils.getLayout("yd_login_l"), container, false);
            ImageView img = (ImageView) rootView.findViewById(ResUtils.getId("title_text"));
            String language = getLocalLanguage();
            if (language != null && language.equals("CN")) {
                img.setImageResource(ResUtils.getDrawable("yd_window_title"));
            } else {
                img.setImageResource(ResUtils.getDrawable("yd_window_title2"));
            }
        } else if (orientation == YDAccount.ORIENTATION_PORTRAIT) {
            rootView = inflater.inflate(ResUtils.getLayout("yd_login"), container, false);
            ImageView img = (ImageView) rootView.findViewById(ResUtils.getId("title_text"));
            String language = getLocalLanguage();
            if (language != null && language.equals("CN")) {
                img.setImageResource(ResUtils.getDrawable("yd_window_title"));
            } else {
                img.setImageResource(ResUtils.getDrawable("yd_window_title2"));
            }
        } else {
            rootView = inflater.inflate(ResUtils.getLayout("yd_login_f"), container, false);
        }

        login = (Button) rootView.findViewById(ResUtils.getId("login"));
        iv_close = (ImageView) rootView.findViewById(ResUtils.getId("iv_close"));
        quick_login = (Button) rootView.findViewById(ResUtils.getId("quick_register"));
        regist = (TextView) rootView.findViewById(ResUtils.getId("register"));
        retrieve_password = (TextView) rootView.findViewById(ResUtils.getId("retrieve_password"));
        autologinBox = (CheckBox) rootView.findViewById(ResUtils.getId("autologin"));
        userNameEdit = (EditText) rootView.findViewById(ResUtils.getId("username"));
        passwordEdit = (EditText) rootView.findViewById(ResUtils.getId("password"));
        recoreded_username = (ImageView) rootView.findViewById(ResUtils.getId("recoreded_username"));

        // Prefills the form with the saved account that has the largest loginTime. For example,
        // with times 100 and 300, the 300 account is chosen.
        String account = PreferenceUtils.getPrefString("account_password", "");
        if (!TextUtils.isEmpty(account)) {
            try {
                JSONObject jsObject = new JSONObject(account);
                Iterator<String> userNameIter = jsObject.keys();
                String defaultUser = "";
                long loginTime = 0;
                while (userNameIter.hasNext()) {
                    String tmpUid = userNameIter.next();
                    JSONObject tmpUserJson = jsObject.optJSONObject(tmpUid);
                    if (tmpUserJson != null) {
                        long tmpTime = tmpUserJson.optLong("loginTime");
                        // Strictly greater, starting from 0, so ties keep the first key read and
                        // entries with no or non-positive loginTime are never chosen.
                        if (tmpTime > loginTime) {
                            loginTime = tmpTime;
                            defaultUser = tmpUserJson.optString("userName");
                        }
                    }
                }
                userNameEdit.setText(defaultUser);
                if (!TextUtils.isEmpty(defaultUser)) {
                    // Puts the marker password in the field rather than a real one; the login
                    // click recognises it and swaps in the stored password.
                    String passwd = GlobalUtils.genSePassword();
                    passwordEdit.setText(passwd);
                }
            } catch (Exception e) {
                // A malformed "account_password" value leaves the fields as they were set so far
                // and only prints the stack trace.
                e.printStackTrace();
            }
        }

        boolean isAutoLogin = PreferenceUtils.getPrefBoolean("auto_logined", false);
        // Reflects the saved auto-login flag; unchecking the box later does not clear any
        // preference in this class.
        autologinBox.setChecked(isAutoLogin);

        // Inflated once per view creation and reused by every popup that the drop-down button
        // opens.
        listview = (WrapListView) LayoutInflater.from(getActivity()).inflate(ResUtils.getLayout("yd_pop_view"), null);
        initEvent();
        return rootView;
    }

    /**
     * 获取本地国家代码
     */
    private String getLocalLanguage() {
        // Returns the country part of the current locale, for example "CN", not a language code;
        // onCreateView compares it with "CN".
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;
        return locale.getCountry();
    }
    /**
     * 快速注册启动
     */
    public void enableQuickLogin() {
        // Re-enables the quick-register button, which its own click handler disables; the null
        // check covers calls made before onCreateView has run.
        if (quick_login != null) {
            quick_login.setEnabled(true);
        }
    }

    private void initEvent() {
        login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyWord(getActivity(), v);
                String user = userNameEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                // Detects that the field still holds the marker value set when the form was
                // prefilled or an account was picked from the list.
                boolean isDefaultPasswd = password.equals(GlobalUtils.genSePassword());
                // Checks run in order (empty user, empty password, user format, password format)
                // and only the first failure is shown. A marker password skips the format check.
                if (TextUtils.isEmpty(user)) {
                    String str = getActivity().getApplicationContext().getResources().getString(ResUtils.getString("yd_login_please_input_account"));
                    userNameEdit.setError(str);
                    userNameEdit.requestFocus();
                } else if (TextUtils.isEmpty(password)) {
                    String str = getActivity().getApplicationContext().getResources().getString(ResUtils.getString("yd_login_please_input_psw"));
                    passwordEdit.setError(str);
                    passwordEdit.requestFocus();
                } else if (!GlobalUtils.checkLoginUserName(user)) {
                    String str = getActivity().getApplicationContext().getResources().getString(ResUtils.getString("yd_login_account_input_error_tip"));
                    userNameEdit.setError(str);
                    userNameEdit.requestFocus();
                } else if (!isDefaultPasswd && !GlobalUtils.checkPasswd(password)) {
                    String str = getActivity().getApplicationContext().getResources().getString(ResUtils.getString("yd_login_psw_input_error_tip"));
                    passwordEdit.setError(str);
                    passwordEdit.requestFocus();
                } else {//check通过
                    // Only sets the flag on; leaving the box unchecked sets nothing here.
                    if (autologinBox.isChecked()) {
                        PreferenceUtils.setPrefBoolean("auto_logining", true);
                    }
                    try {

                        // With the marker password, the typed text is replaced by the "passwd"
                        // stored for the matching userName. If no account matches, the marker
                        // itself is sent. If "account_password" is empty, parsing "" throws
                        // JSONException, which is caught, so no login call is made.
                        if (isDefaultPasswd) {
                            String account = PreferenceUtils.getPrefString("account_password", "");
                            JSONObject accountListObject = new JSONObject(account);
                            Iterator<String> iterator = accountListObject.keys();
                            while (iterator.hasNext()) {
                                String uid = iterator.next();
                                JSONObject userInfo = accountListObject.optJSONObject(uid);
                                if (userInfo != null && userInfo.get("userName") != null) {
                                    if (userInfo.get("userName").equals(user)) {
                                        password = userInfo.getString("passwd");
                                        break;
                                    }
                                }

                            }
                        } else {
                            // A password typed by the user is sent as its MD5 hash, not as plain
                            // text.
                            password = MD5Utils.md5(password);
                        }

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userName", user);
                        jsonObject.put("passwd", password);
                        LoginSDKActivity.mServiceProxy.login(jsonObject.toString(), "login");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the host to exit first, then reports the cancellation through the login
                // callback.
                onLoginFragmentListener.exit(true);
                mYDAccountCallback.onCancel();
            }
        });

        /**
         * 下拉按钮处理事件
         */
        recoreded_username.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Rebuilds the list each time it is opened, so accounts saved since the last
                // opening appear.
                updateUserList();
                listview.setAdapter(myBaseAdapter);
                listview.setBackgroundColor(0);
                listview.setVisibility(View.VISIBLE);
                listview.setVerticalScrollBarEnabled(true);

                popupWindow = new PopupWindow(getActivity());
                // Matches the width of the user name field, which has already been laid out by the
                // time the user can tap.
                popupWindow.setWidth(userNameEdit.getWidth());
                popupWindow.setHeight(DimenUtils.dp2px(WebViewJsFunction.mContext, 80));
                popupWindow.setBackgroundDrawable(getResources().getDrawable(ResUtils.getDrawable("yd_user_pop_window")));
                popupWindow.setContentView(listview);
                popupWindow.setOutsideTouchable(true);
                popupWindow.update();
                popupWindow.setTouchable(true);
                popupWindow.setFocusable(true);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(userNameEdit, 0, 0);
                }
            }
        });

        listview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Choosing an account fills in its name and the marker password, so the login
                // click will send the stored password for it.
                String userName = listview.getAdapter().getItem(position).toString();
                userNameEdit.setText(userName);
                if (!TextUtils.isEmpty(userName)) {
                    passwordEdit.setText(GlobalUtils.genSePassword());
                } else {
                    passwordEdit.setText("");
                }
                popupWindow.dismiss();
            }
        });

        quick_login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled to block repeat taps; enableQuickLogin turns it back on.
                quick_login.setEnabled(false);
                boolean isQuickRegistered = PreferenceUtils.getPrefBoolean("is_quick_register", false);
                // If a quick registration was already done, this click acts as a tap on the
                // register link, which opens RegistFragment.
                if (isQuickRegistered) {
                    regist.performClick();
                } else {
                    LoginSDKActivity.mServiceProxy.quickRegister("{}");
                }
            }
        });

        regist.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginFragmentListener.startFragment(new RegistFragment());
            }
        });

        retrieve_password.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginFragmentListener.startFragment(new RetrieveFragment());
            }
        });
    }

    /**
     * Collects the saved accounts other than the one currently typed (all of them when the field
     * is empty) and orders them by loginTime, newest first. Any missing key or malformed entry
     * throws JSONException, which is logged. Because userList is only filled after sorting, such a
     * failure leaves it empty.
     */
    public void updateUserList() {
        userList.clear();
        String userJsonString = PreferenceUtils.getPrefString("account_password", "");
        String userNameEditText = userNameEdit.getText().toString();

        List<Long> timeList = new ArrayList<Long>();
        // Keyed by login time, so two accounts with an equal loginTime share one entry and the
        // name read last is used for both list rows.
        final Map<Long, String> timeToName = new HashMap<Long, String>();
        if (!userJsonString.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(userJsonString);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    JSONObject userInfoJsonObject = jsonObject.getJSONObject(key);
                    String userName = userInfoJsonObject.getString("userName");
                    long userLoginTime = userInfoJsonObject.getLong("loginTime");
                    if (TextUtils.isEmpty(userNameEditText)) {
                        timeList.add(userLoginTime);
                        timeToName.put(userLoginTime, userName);

                    } else if (!userName.equals(userNameEditText)) {
                        timeList.add(userLoginTime);
                        timeToName.put(userLoginTime, userName);
                    }
                }
                Collections.sort(timeList, new Comparator<Long>() {

                    @Override
                    public int compare(Long s, Long s2) {
                        // Sorts in descending order. For example, times 100, 300 and 200 become
                        // 300, 200, 100.
                        return s2.longValue() > s.longValue() ? 1 : (s2.longValue() == s.longValue() ? 0 : -1);
                    }
                });
                for (Long key : timeList) {
                    userList.add(timeToName.get(key));
                }
            } catch (JSONException je) {
                YDLogger.user("JSONException :" + je.getMessage());
            }
        }
    }

    /**
     * Puts orientation in the arguments, where onCreateView reads it to pick the layout.
     */
    public static LoginFragment newInstance(int orientation) {
        LoginFragment loginFragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("orientation", orientation);
        loginFragment.setArguments(bundle);
        return loginFragment;
    }
}
