/*
 * Collects a real name and an identity number and submits them with the logged-in uid through
 * LoginSDKActivity.mServiceProxy.submit. The layout is chosen from the orientation that
 * newInstance stores in the arguments. The close and exit buttons both finish the hosting
 * activity. As with the login screen, setOnLoginFragmentListener must be called before the
 * fragment is created.
 */
package com.dataeye.ydaccount.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dataeye.ydaccount.YDAccount;
import com.dataeye.ydaccount.activity.LoginSDKActivity;
import com.dataeye.ydaccount.listener.OnLoginFragmentListener;
import com.dataeye.ydaccount.util.MResource;
import com.dataeye.ydaccount.util.PreferenceUtils;
import com.bravitor.pay.utils.ResUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameFragment extends BaseFragment {

    private String TAG="RealNameFragment";
    private EditText real_name, realname_number;
    private Button btn_binding, btn_close,btn_exit;
    private View rootView;

    public void setOnLoginFragmentListener(OnLoginFragmentListener onLoginFragmentListener) {
        this.onLoginFragmentListener = onLoginFragmentListener;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the listener was not set before creation; the listener itself is not used
        // again in this class.
        if (onLoginFragmentListener == null)
            throw new RuntimeException("onLoginFragmentListener can not null");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mYDAccountCallback = LoginSDKActivity.getLoginCallback();
        // Stops a tap outside the window from finishing the activity, so only the two buttons can
        // close it.
        getActivity().setFinishOnTouchOutside(false);
        // Needs the arguments bundle, so create the fragment through newInstance; without it this
        // line throws a NullPointerException.
        int orientation = getArguments().getInt("orientation");
        // Only landscape gets its own layout; portrait and any other value use "yd_realname".
        if (orientation == YDAccount.ORIENTATION_LANDSCAPE) {
            rootView = inflater.inflate(MResource.getIdByName(getActivity().getApplication(), "layout", "yd_realname_l"), container, false);
        } else if (orientation == YDAccount.ORIENTATION_PORTRAIT) {
            rootView = inflater.inflate(MResource.getIdByName(getActivity().getApplication(), "layout", "yd_realname"), container, false);
        } else {
            rootView = inflater.inflate(MResource.getIdByName(getActivity().getApplication(), "layout", "yd_realname"), container, false);
        }
        initView();
        initEvent();
        return rootView;
    }

    public void initView() {
        // Views are looked up with ResUtils, while the layout above is resolved through MResource.
        real_name = (EditText) rootView.findViewById(ResUtils.getId("real_name"));
        realname_number = (EditText) rootView.findViewById(ResUtils.getId("realname_number"));
        btn_binding = (Button) rootView.findViewById(ResUtils.getId("btn_binding"));
        btn_close = (Button) rootView.findViewById(ResUtils.getId("btn_close"));
        btn_exit = (Button) rootView.findViewById(ResUtils.getId("btn_exit"));

    }

    public void initEvent() {
        btn_binding.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final String realName = real_name.getText().toString();
                final String realNameNo = realname_number.getText().toString();
                // Stays empty when "cur_account" is missing, has no "uid", or cannot be parsed,
                // and the last check below then asks the user to log in again.
                String uid = "";
                String userInfoJson = PreferenceUtils.getPrefString("cur_account", "{}");
                try{
                    uid = new JSONObject(userInfoJson).optString("uid");

                }catch (JSONException e){
                    e.printStackTrace();
                }
                // Checks run in order (empty name, empty number, length, missing uid) and only the
                // first failure is shown.
                if (TextUtils.isEmpty(realName)) {
                    real_name.setError("请输入名字");
                    real_name.requestFocus();
                } else if (TextUtils.isEmpty(realNameNo)) {
                    realname_number.setError("请输入身份证号");
                    realname_number.requestFocus();
                } else if (realNameNo.length() != 15 & realNameNo.length() != 18) {
                    realname_number.setError("身份证号位数不正确");
                    realname_number.requestFocus();
                }else if (TextUtils.isEmpty(uid)) {
                    real_name.setError("未登陆，需重新登陆");
                    real_name.requestFocus();
                }else {
                    try{
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("uid",uid);
                        jsonObject.put("realName",realName);
                        jsonObject.put("identityNo",realNameNo);
                        // Sends uid, realName and identityNo as a JSON string; any response is
                        // handled outside this class.
                        LoginSDKActivity.mServiceProxy.submit(jsonObject.toString());
                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                }
            }
        });
        btn_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole hosting activity, not only this fragment; the exit button
                // below does the same.
                getActivity().finish();
            }
        });
        btn_exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * 获取本地国家代码
     */
    private String getLocalLanguage() {
        // Returns the locale's country code, for example "CN".
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;
        return locale.getCountry();
    }
    public static RealNameFragment newInstance(int orientation) {
        RealNameFragment fragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("orientation", orientation);
        fragment.setArguments(bundle);
        return fragment;
    }
}
