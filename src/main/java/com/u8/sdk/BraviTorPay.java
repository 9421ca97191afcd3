package com.u8.sdk;

import android.app.Activity;

/**
 * Pay entry for this channel; all work is handed to the BraviTorSDK singleton.
 */
public class BraviTorPay implements IPay {

    public BraviTorPay(Activity context) {
        super();
    }

    @Override
    public void pay(PayParams payParams) {
        BraviTorSDK.getInstance().pay(payParams);
    }

    @Override
    public boolean isSupportMethod(String method) {
        // Throws on a null method name; only "exit" reports as supported.
        return method.equals("exit");
    }

    @Override
    public String getChannel() {
        return SdkConfig.CHANNEL;
    }
}
