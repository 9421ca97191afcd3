/*
 * Base for login-window pages, holding the page listener, the account callback and the main-thread
 * Handler that subclasses send UI messages to. onCreate requires that setOnLoginFragmentListener
 * was called before the page is created.
 */
package com.dataeye.ydaccount.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.bravitor.pay.utils.ResUtils;

import com.dataeye.ydaccount.listener.OnLoginFragmentListener;
import com.dataeye.ydaccount.listener.YDAccountCallback;

import java.io.Serializable;

/**
 * 登录窗口里各页面的基类。请求结果的 Bundle 里以 "activity" 带着当前页面（仅在进程内传递）。
 */
public class BaseFragment extends Fragment implements Serializable {

    protected OnLoginFragmentListener onLoginFragmentListener;
    protected YDAccountCallback mYDAccountCallback;
    /**
     * Marked transient because Handler is not Serializable; it must be set again through
     * setMainHandler on any instance rebuilt from a serialized form.
     */
    protected transient Handler mainHandler;

    public BaseFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (onLoginFragmentListener == null)
            throw new RuntimeException("onLoginFragmentListener can not null");
    }

    /** 在输入框上显示名为 strName 的字符串作错误提示 */
    protected void showError(EditText edit, String strName) {
        // An unknown name resolves to id 0, which makes getString throw.
        edit.setError(getString(ResUtils.getString(strName)));
        edit.requestFocus();
    }

    public void setOnLoginFragmentListener(OnLoginFragmentListener onLoginFragmentListener) {
        this.onLoginFragmentListener = onLoginFragmentListener;
    }

    public void setMainHandler(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }
}
