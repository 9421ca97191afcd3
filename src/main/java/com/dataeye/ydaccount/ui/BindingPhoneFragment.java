/*
 * Offers to bind a phone to the current account. The bind button builds a user-center URL from the
 * saved account, closes the window through close, and sends OPEN_WEB_VIEW with that URL to
 * mainHandler, which the host must have set.
 */
package com.dataeye.ydaccount.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.bravitor.pay.utils.ResUtils;
import com.dataeye.ydaccount.YDAccount;
import com.dataeye.ydaccount.activity.AppConfig;
import com.dataeye.ydaccount.activity.LoginSDKActivity;
import com.dataeye.ydaccount.util.AccountUtils;
import com.dataeye.ydaccount.util.PreferenceUtils;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 绑定手机提示页：登录后帐号未绑手机时（每天一次）显示。
 * “立即绑定”在用户中心打开绑定手机页，“下次再说”关闭窗口；两者都显示悬浮球。
 */
public class BindingPhoneFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int orientation = getArguments() != null ? getArguments().getInt("orientation") : YDAccount.ORIENTATION_PORTRAIT;
        View rootView = inflater.inflate(ResUtils.getLayout(orientation == YDAccount.ORIENTATION_LANDSCAPE ? "yd_binding_phone_l" : "yd_binding_phone"), container, false);
        rootView.findViewById(ResUtils.getId("yd_bind_bind_immediately")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = AppConfig.OPEN_WEB_VIEW;
                Bundle b = new Bundle();
                b.putString("url", getBindPhoneUrl());
                msg.setData(b);
                // close runs first, then the message goes to mainHandler, a field that finishing
                // the activity does not clear.
                close();
                mainHandler.sendMessage(msg);
            }
        });
        rootView.findViewById(ResUtils.getId("yd_bind_talk_to_next_time")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        return rootView;
    }

    private void close() {
        ((LoginSDKActivity) getActivity()).toShowFloat();
        getActivity().finish();
    }

    private String getBindPhoneUrl() {
        String userName = "";
        try {
            // A missing or unparsable cur_account leaves userName empty, so the first format
            // argument is empty.
            userName = new JSONObject(PreferenceUtils.getPrefString("cur_account", "{}")).optString("userName");
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean autoLogin = PreferenceUtils.getPrefBoolean("auto_logined", false);
        // Only the CN country code picks the simplified-Chinese page; every other locale,
        // including other Chinese regions, gets the traditional one.
        String format = "CN".equals(Locale.getDefault().getCountry())
                ? AppConfig.USER_CENTER_BIND_PHONE_URL_FOR_SIMPLIFIED : AppConfig.USER_CENTER_BIND_PHONE_URL_FOR_TRADITIONAL;
        // The arguments fill the format in order: encoded user name, app id, 1 or 0 for
        // auto-login, open key; e.g. user name "a b" becomes "a%20b".
        return String.format(format, Uri.encode(userName), AccountUtils.getAPPID(), autoLogin ? 1 : 0, AccountUtils.getOpenKey());
    }

    public static BindingPhoneFragment newInstance(int orientation) {
        BindingPhoneFragment fragment = new BindingPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("orientation", orientation);
        fragment.setArguments(bundle);
        return fragment;
    }
}
