/*
 * Runs the password-recovery screen. It validates a mobile number, requests a verification code,
 * runs a 60-second resend countdown on the get-code button, and submits the number, the code and
 * the MD5-hashed new password through LoginSDKActivity's service proxy. The code request hands
 * codeHandler to the proxy, and the same main-thread handler also carries the countdown ticks; the
 * two are told apart by msg.what. secondsLeft is set by onCodeResult and decremented by countDown.
 */
package com.dataeye.ydaccount.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bravitor.pay.utils.ResUtils;
import com.dataeye.ydaccount.YDAccount;
import com.dataeye.ydaccount.activity.LoginSDKActivity;
import com.dataeye.ydaccount.net.JsonResult;
import com.dataeye.ydaccount.util.AppUtils;
import com.dataeye.ydaccount.util.GlobalUtils;
import com.dataeye.ydaccount.util.ToastUtils;
import com.dataeye.ydaccount.util.security.MD5Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码页：手机号 + 验证码 + 新密码。验证码的结果由本页自己的 handler 处理，
 * 重置密码的结果由 LoginSDKActivity 处理并用新密码登录。
 */
public class RetrieveFragment extends BaseFragment {

    /**
     * Starting value for secondsLeft after a code is sent. The button shows 60 down to 1 before it
     * is enabled again.
     */
    private static final int COUNT_DOWN_SECONDS = 60;
    /**
     * The what value used for countdown ticks. Any other message whose obj is a JsonResult is read
     * as the result of the code request.
     */
    private static final int MSG_COUNT_DOWN = 1;

    private EditText phoneEdit, codeEdit, newPwdEdit, confirmPwdEdit;
    private Button getCode, btnConfirm;
    private int secondsLeft;

    /**
     * Bound to the main looper, so results and ticks update the views on the UI thread whichever
     * thread posts them. Messages that are neither ticks nor JsonResult results are ignored.
     */
    private final Handler codeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_COUNT_DOWN) {
                countDown();
            } else if (msg.obj instanceof JsonResult) {
                onCodeResult((JsonResult) msg.obj);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int orientation = getArguments() != null ? getArguments().getInt("orientation") : YDAccount.ORIENTATION_PORTRAIT;
        View rootView = inflater.inflate(ResUtils.getLayout(orientation == YDAccount.ORIENTATION_LANDSCAPE ? "yd_retrieve_l" : "yd_retrieve"), container, false);
        phoneEdit = (EditText) rootView.findViewById(ResUtils.getId("phone"));
        codeEdit = (EditText) rootView.findViewById(ResUtils.getId("verifyCode"));
        newPwdEdit = (EditText) rootView.findViewById(ResUtils.getId("new_pwd_edit"));
        confirmPwdEdit = (EditText) rootView.findViewById(ResUtils.getId("confirm_pwd_edit"));
        getCode = (Button) rootView.findViewById(ResUtils.getId("get_code"));
        btnConfirm = (Button) rootView.findViewById(ResUtils.getId("btn_confirm"));
        ImageView back = (ImageView) rootView.findViewById(ResUtils.getId("iv_back"));

        getCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyWord(getActivity(), v);
                reset();
            }
        });
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginFragmentListener.exit(false);
            }
        });
        return rootView;
    }

    /**
     * Shows an error and returns false for an empty number, or for one that is not a 1 followed by
     * exactly ten digits. For example, a 1 followed by ten zeros passes, while 10-digit and
     * 12-digit numbers fail.
     */
    private boolean checkPhone(String tel) {
        if (TextUtils.isEmpty(tel)) {
            showError(phoneEdit, "yd_retrieve_phone_num_can_not_be_null");
            return false;
        }
        if (!tel.matches("^1\\d{10}$")) {
            showError(phoneEdit, "yd_retrieve_phone_format_is_illegal");
            return false;
        }
        return true;
    }

    private void sendCode() {
        // The number is trimmed first, so surrounding spaces do not fail the format test.
        String tel = phoneEdit.getText().toString().trim();
        if (!checkPhone(tel)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tel", tel);
            // The button is disabled and shows a loading text. onCodeResult re-enables it on
            // failure; on success it stays disabled until the countdown ends.
            getCode.setEnabled(false);
            getCode.setText(getString(ResUtils.getString("yd_retrieve_refresh_loading")));
            LoginSDKActivity.mServiceProxy.sendVerifyCode(jsonObject.toString(), codeHandler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onCodeResult(JsonResult result) {
        // The result may arrive after the fragment has left its activity; in that case nothing is
        // touched.
        if (getActivity() == null) {
            return;
        }
        if (result.isSuccess()) {
            ToastUtils.showLong(getActivity(), getString(ResUtils.getString("yd_retrieve_send_business_code")));
            // Success starts the countdown at once: the first countDown shows 60 and schedules the
            // next tick one second later.
            secondsLeft = COUNT_DOWN_SECONDS;
            countDown();
        } else {
            // A non-empty server message is shown as it is; otherwise the local failure text is
            // used.
            String msg = TextUtils.isEmpty(result.getMessage())
                    ? getString(ResUtils.getString("yd_retrieve_fail_to_get_business_code")) : result.getMessage();
            ToastUtils.showLong(getActivity(), msg);
            getCode.setEnabled(true);
            getCode.setText(getString(ResUtils.getString("yd_retrieve_retrieve_code")));
        }
    }

    private void countDown() {
        if (getActivity() == null) {
            return;
        }
        // Trace: after success secondsLeft is 60. Each call shows the current value (60, 59, and
        // so on down to 1), decrements it and schedules the next call 1000 ms later. The call that
        // finds 0 restores the button text and enables the button.
        if (secondsLeft <= 0) {
            getCode.setEnabled(true);
            getCode.setText(getString(ResUtils.getString("yd_retrieve_retrieve_code")));
            return;
        }
        getCode.setText(secondsLeft + getString(ResUtils.getString("yd_retrieve_str_second")));
        secondsLeft--;
        // Ticks go through codeHandler, so onDestroyView can cancel them by removing
        // MSG_COUNT_DOWN.
        codeHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
    }

    private void reset() {
        // The phone and code are trimmed but the passwords are not, so a space in a password makes
        // it fail checkPasswd.
        String tel = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        String pwd = newPwdEdit.getText().toString();
        String confirm = confirmPwdEdit.getText().toString();
        if (!checkPhone(tel)) {
            return;
        }
        // After the phone check, the checks stop at the first failure: empty code, empty password,
        // password format, empty confirmation, then mismatch.
        if (TextUtils.isEmpty(code)) {
            showError(codeEdit, "yd_dialog_login_code_hint");
        } else if (TextUtils.isEmpty(pwd)) {
            showError(newPwdEdit, "yd_retrieve_please_input_psw");
        } else if (!GlobalUtils.checkPasswd(pwd)) {
            showError(newPwdEdit, "yd_retrieve_psw_input_error_tip");
        } else if (TextUtils.isEmpty(confirm)) {
            showError(confirmPwdEdit, "yd_retrieve_psw_input_again");
        } else if (!pwd.equals(confirm)) {
            showError(confirmPwdEdit, "yd_retrieve_psw_input_different_from_pre");
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("tel", tel);
                // As in registration, the new password is sent as its lowercase hex MD5.
                jsonObject.put("passwd", MD5Utils.md5(pwd));
                jsonObject.put("verifyCode", code);
                LoginSDKActivity.mServiceProxy.resetPasswd(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes pending ticks so the countdown stops posting once the views are gone. A code
        // result that arrives later is handled only by the getActivity check.
        codeHandler.removeMessages(MSG_COUNT_DOWN);
    }

    public static RetrieveFragment newInstance(int orientation) {
        RetrieveFragment fragment = new RetrieveFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("orientation", orientation);
        fragment.setArguments(bundle);
        return fragment;
    }
}
