/*
 * Builds the account registration screen, checks the typed account and both password fields in a
 * fixed order, and sends the account with an MD5-hashed password through the static service proxy
 * on LoginSDKActivity. newInstance stores the orientation in the fragment arguments, and
 * onCreateView reads it back to pick the landscape or portrait layout.
 */
package com.dataeye.ydaccount.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bravitor.pay.utils.ResUtils;
import com.dataeye.ydaccount.YDAccount;
import com.dataeye.ydaccount.activity.LoginSDKActivity;
import com.dataeye.ydaccount.util.AppUtils;
import com.dataeye.ydaccount.util.GlobalUtils;
import com.dataeye.ydaccount.util.security.MD5Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帐号注册页：帐号、密码、确认密码，提交后由 LoginSDKActivity 处理结果并自动登录。
 */
public class RegistFragment extends BaseFragment {

    /**
     * These are bound in onCreateView. regist reads them on each click, so they must not be used
     * before the view exists.
     */
    private EditText userEdit, pwdEdit, confirmPwdEdit;
    private Button btnRegist;
    private TextView gotoLogin;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing arguments fall back to portrait. Only the landscape constant selects the layout
        // with the _l suffix; any other value gets the portrait one.
        int orientation = getArguments() != null ? getArguments().getInt("orientation") : YDAccount.ORIENTATION_PORTRAIT;
        View rootView = inflater.inflate(ResUtils.getLayout(orientation == YDAccount.ORIENTATION_LANDSCAPE ? "yd_regist_l" : "yd_regist"), container, false);
        userEdit = (EditText) rootView.findViewById(ResUtils.getId("user_edit"));
        pwdEdit = (EditText) rootView.findViewById(ResUtils.getId("pwd_edit"));
        confirmPwdEdit = (EditText) rootView.findViewById(ResUtils.getId("confirm_pwd_edit"));
        btnRegist = (Button) rootView.findViewById(ResUtils.getId("btn_regist"));
        gotoLogin = (TextView) rootView.findViewById(ResUtils.getId("goto_login"));

        btnRegist.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard first. Then regist validates the input and, if every
                // check passes, submits it.
                AppUtils.hideKeyWord(getActivity(), v);
                regist();
            }
        });
        gotoLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves this screen through the listener inherited from BaseFragment, passing
                // false.
                onLoginFragmentListener.exit(false);
            }
        });
        return rootView;
    }

    /**
     * The checks stop at the first failure, and that failure gets its own message on the field at
     * fault. The order is: account format, empty password, password format, empty confirmation,
     * then mismatch. For example, "ab" fails the account rule of 4 to 20 letters, digits or
     * underscores, and nothing after it is checked.
     */
    private void regist() {
        String user = userEdit.getText().toString();
        String pwd = pwdEdit.getText().toString();
        String confirm = confirmPwdEdit.getText().toString();
        if (!GlobalUtils.checkLoginUserName(user)) {
            showError(userEdit, "yd_regist_account_input_error_tip");
        } else if (TextUtils.isEmpty(pwd)) {
            showError(pwdEdit, "yd_regist_please_input_psw");
        } else if (!GlobalUtils.checkPasswd(pwd)) {
            showError(pwdEdit, "yd_regist_psw_input_error_tip");
        } else if (TextUtils.isEmpty(confirm)) {
            showError(confirmPwdEdit, "yd_regist_psw_input_again");
        } else if (!pwd.equals(confirm)) {
            showError(confirmPwdEdit, "yd_regist_psw_input_different_from_pre");
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userName", user);
                // The password is sent as its 32-character lowercase hex MD5, not as typed.
                jsonObject.put("passwd", MD5Utils.md5(pwd));
                // mServiceProxy is a static field of LoginSDKActivity and must already be set when
                // the button is pressed.
                LoginSDKActivity.mServiceProxy.register(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static RegistFragment newInstance(int orientation) {
        RegistFragment fragment = new RegistFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("orientation", orientation);
        fragment.setArguments(bundle);
        return fragment;
    }
}
