/*
 * Stand-in for the host game-SDK framework that loads this channel plug-in (served by no registry).
 * Only the members the plug-in and the host's own part (the example, the tests) use.
 */
package com.u8.sdk;

public class PayResult {

	private String extension;
	private String amount;
	private String retMsg;
	private String retCode;

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getExtension() {
		return extension;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAmount() {
		return amount;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}

	public String getRetCode() {
		return retCode;
	}
}
