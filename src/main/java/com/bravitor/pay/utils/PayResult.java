/*
 * Wraps the result map of a payment call by copying its resultStatus and result entries; a missing
 * key leaves that field null.
 */
package com.bravitor.pay.utils;

import java.util.Map;

/**
 * 支付结果：resultStatus（9000 成功、6001 取消、其他失败）与 result（回调给游戏的订单 JSON）。
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(Map<String, String> rawResult) {
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
