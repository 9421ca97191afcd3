/*
 * Adapts U8SDK's IUser calls to the BraviTorSDK singleton; constructing it initializes the SDK, so
 * it must be created before login or pay runs.
 */
package com.u8.sdk;

import android.app.Activity;
import android.util.Log;

public class BraviTorUser implements IUser {

    public BraviTorUser(Activity context) {
        super();

        //初始化ydSdk
        BraviTorSDK.getInstance().initSDK(U8SDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        //点击登录
        BraviTorSDK.getInstance().login();
    }

    @Override
    public void logout() {
        // Logout and switchLogin only notify U8SDK and make no YDAccount call.
        U8SDK.getInstance().onLogout();
        Log.e("hz", "on receive switchLogin");
    }

    @Override
    public boolean isSupportMethod(String method) {
        // Only exit is reported as supported, the one extra method delegated below.
        return method.equals("exit");
    }


    @Override
    public void exit() {
        BraviTorSDK.getInstance().exit();
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {
        BraviTorSDK.getInstance().submitUserInfor(userExtraData);
    }

    @Override
    public void loginCustom(String customParams) {

    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void switchLogin() {
        Log.e("hz", "on receive switchLogin");
        U8SDK.getInstance().onSwitchAccount();
    }

    @Override
    public void postGiftCode(String giftcode) {

    }
}
