package com.bravitor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class YdPayInitTest extends PayTestBase {

	/** Job 1: the server confirms init; a refused sign leaves the SDK uninitialised; an empty key is refused. */
	@Test
	public void initIsConfirmedByTheServer() throws Exception {
		YdPay pay = YdPay.getInstance();
		assertTrue(pay.isSDKInitSuccess());
		assertTrue(YdPay.checkSdkInit());

		pay.init(game, APP, "not-the-key");
		awaitLog("initSDK false, error message : 签名错误");
		// The refused sign clears the init state that setup established.
		assertFalse(pay.isSDKInitSuccess());
		assertFalse(YdPay.checkSdkInit());

		// An empty key is refused locally: no request is sent, and APPID does not take the new id.
		int requests = hits("/pay/initalVerify.do");
		pay.init(game, "app-other", "");
		settle();
		assertEquals(requests, hits("/pay/initalVerify.do"));
		assertEquals(APP, YdPay.APPID);
		assertFalse(pay.isSDKInitSuccess());
	}
}
