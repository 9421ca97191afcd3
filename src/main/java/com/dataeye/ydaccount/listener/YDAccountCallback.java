/*
 * Login listener: success and error carry an int type code; cancel carries nothing.
 */
package com.dataeye.ydaccount.listener;

import com.dataeye.ydaccount.YDAccountModel;

public interface YDAccountCallback {

	public void onSuccess(int type, YDAccountModel account);

	public void onError(int type, int code, String msg);

	public void onCancel();

}
