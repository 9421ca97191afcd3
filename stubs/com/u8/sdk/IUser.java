/*
 * Stand-in for the host game-SDK framework that loads this channel plug-in (served by no registry).
 * Only the members the plug-in and the host's own part (the example, the tests) use.
 */
package com.u8.sdk;

public interface IUser {
	void login();

	void logout();

	boolean isSupportMethod(String method);

	void exit();

	void submitExtraData(UserExtraData userExtraData);

	void loginCustom(String customParams);

	void realNameRegister();

	void queryAntiAddiction();

	boolean showAccountCenter();

	void switchLogin();

	void postGiftCode(String giftcode);
}
