/*
 * Single-method listener passed to YDAccount.registerSwitchUserCallback, receiving a
 * YDAccountModel.
 */
package com.dataeye.ydaccount;

public interface YDAccountSwitchCallback {

	void callback(YDAccountModel account);

}
