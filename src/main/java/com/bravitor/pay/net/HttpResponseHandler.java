/*
 * Turns incoming Handler messages into three callbacks. The message's what value picks the
 * callback: start, success or failure. Success reads its payload from the data Bundle under
 * "response", and failure reads it under "errorCode".
 */
package com.bravitor.pay.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public abstract class HttpResponseHandler extends Handler {
	public static final int CODE_START = 1;

	public static final int CODE_SUCCESS = 2;

	public static final int CODE_FAILURE = 3;

	public abstract void onStart();

	public abstract void onSuccess(String response);

	public abstract void onFailure(int errorCode);

	@Override
	public void dispatchMessage(Message msg) {
		// The base dispatch runs first, so a Message callback or handleMessage override fires
		// before the abstract callbacks. Messages with any other what value reach only that base
		// dispatch.
		super.dispatchMessage(msg);
		Bundle bundle = msg.getData();

		switch (msg.what) {
		case CODE_START:
			onStart();
			break;
		case CODE_SUCCESS:
			String response = bundle.getString("response");
			onSuccess(response);
			break;
		case CODE_FAILURE:
			int errorCode = bundle.getInt("errorCode");
			onFailure(errorCode);
			break;
		default:
			return;
		}
	}
}
