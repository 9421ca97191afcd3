package com.dataeye.ydaccount.listener;

import android.support.v4.app.Fragment;

/**
 * 登录界面交互事件
 */
public interface OnLoginFragmentListener {

    /** 退出处理 */
    void exit(boolean cancel);

    /** 启动Fragment */
    void startFragment(Fragment fragment);
}
