/*
 * Constants: PAY_TITAL titles the YdPay page, CHANNEL is returned by BraviTorPay.getChannel.
 */
package com.u8.sdk;

public class SdkConfig {
	
	public static final String PAY_TITAL = "江湖支付";
    public static final String CHANNEL = "BRAVITOR";
}
