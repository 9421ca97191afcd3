/*
 * Fixes the setup order for subclasses: views exist before initData runs, and both come before
 * initEvent attaches listeners, all after the framework's onCreate.
 */
package com.dataeye.ydaccount.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 登录界面基类：onCreate 中依次调用 initView、initData、initEvent（不先 setContentView，
 * initView 自己设置窗口特性和布局）。
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();
}
