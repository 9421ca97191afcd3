/*
 * Builds and sends the signed form requests the payment SDK makes to its server. Every method
 * except orderResultQuery adds appID, a URL-encoded business JSON, the URL-encoded ext from
 * YdPay.getExtInfo, and a signature that SignUtils computes with the developer key. toParamsString
 * joins these parameters, and HttpResponse.sendHttpRequest sends them to the action path,
 * reporting to the given handler. orderResultQuery instead sends the order number and a nonce,
 * signed with appID.
 */
package com.bravitor.pay;

import android.util.Log;

import com.bravitor.pay.net.HttpResponse;
import com.bravitor.pay.net.HttpResponseHandler;
import com.bravitor.pay.net.SignUtils;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import java.util.Set;

import org.json.JSONObject;

public class YdPayHttpUsage {

	private static final String ACTION_GETALLPAYWAY = "pay/getAllPayWay.do";
	private static final String ACTION_SUBMITORDER = "pay/submitOrder.do";
	private static final String ACTION_SUBMITORDER2 = "pay/submitOrder2.do";
	private static final String ACTION_ORDER_RESULT_QUERY = "pay/query";
	private static final String ACTION_INITVERIFY = "pay/initalVerify.do";
	private static final String ENCODE = "UTF-8";

	/**
	 * Joins entries as key=value separated by '&', in the map's iteration order, without encoding
	 * anything itself, so callers encode values first. For {appID=a, sign=s} it yields
	 * appID=a&sign=s or sign=s&appID=a. An empty map makes substring(0, -1) throw.
	 */
	public static String toParamsString(HashMap param) {
		StringBuffer sb = new StringBuffer();
		Set<String> keys = param.keySet();
		for (String key : keys) {
			sb.append(key + "=" + param.get(key));
			sb.append("&");
		}
		return sb.toString().substring(0, sb.length() - 1);
	}

	/**
	 * nextInt(90000) gives 0 to 89999, so adding 10000 yields a five-digit number from 10000 to
	 * 99999. The eight-digit yyyyMMdd date follows it, making a 13-character nonce.
	 */
	public static String getRandomNumber() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date();
		String dateStr = simpleDateFormat.format(date);
		SecureRandom random = new SecureRandom();
		int rannum = random.nextInt(90000) + 10000;
		return rannum + dateStr;
	}

	/**
	 * The "sign" inside the json field carries the APK signature, separate from the request
	 * signature placed in the sign parameter.
	 */
	public static void initSDK(final String appID, final String developerkey, String packageName, String sign, HttpResponseHandler listener) throws Exception {
		HashMap params = new HashMap();
		params.put("appID", appID);

		JSONObject jsonO = new JSONObject();
		jsonO.put("platform",2);
		jsonO.put("packageName",packageName);
		jsonO.put("sign",sign);

		params.put("json", URLEncoder.encode(jsonO.toString(), ENCODE));
		// Relies on init having built ExtInfo first; otherwise getExtInfo returns "{}".
		String extStr = YdPay.getInstance().getExtInfo();
		params.put("ext", URLEncoder.encode(extStr, ENCODE));

		// The signature covers the raw JSON and ext text, not the URL-encoded forms placed in
		// params.
		String signStr = SignUtils.getSign(appID, jsonO.toString(), extStr, developerkey);
		params.put("sign", URLEncoder.encode(signStr, ENCODE));

		Log.e("hz", "initSDK : RequestParams:"+params.toString());

		HttpResponse.sendHttpRequest(ACTION_INITVERIFY, toParamsString(params), listener);
	}

	public static void getAllPayWay(String appId, String productNo, int price, String devKey, HttpResponseHandler listener) throws Exception {
		HashMap params = new HashMap();
		params.put("appID", appId);

		JSONObject jsonO = new JSONObject();
		jsonO.put("productNo", productNo);
		jsonO.put("amount", price);

		params.put("json", URLEncoder.encode(jsonO.toString(), ENCODE));
		String extStr = YdPay.getInstance().getExtInfo();
		params.put("ext", URLEncoder.encode(extStr, ENCODE));

		String signStr = SignUtils.getSign(appId, jsonO.toString(), extStr, devKey);
		params.put("sign", URLEncoder.encode(signStr, ENCODE));

		HttpResponse.sendHttpRequest(ACTION_GETALLPAYWAY, toParamsString(params), listener);
	}

	public static void submitOrder(String appID, String developerkey, String orderNo, String userName, String productNo, String amount, String payWay,
			String userpara, HttpResponseHandler listener) throws Exception {
		HashMap params = new HashMap();
		params.put("appID", appID);

		JSONObject jsonO = new JSONObject();
		jsonO.put("orderNo", orderNo);
		jsonO.put("userName", userName);
		jsonO.put("productNo", productNo);
		// amount is sent as a string here, whereas getAllPayWay sends an int.
		jsonO.put("amount", amount);
		jsonO.put("payWay", payWay);
		jsonO.put("userpara", userpara);
		jsonO.put("returnurl", "https://ydpay.finish.com");

		String jsonStr = jsonO.toString();
		params.put("json", URLEncoder.encode(jsonStr, ENCODE));

		String extStr = YdPay.getInstance().getExtInfo();
		params.put("ext", URLEncoder.encode(extStr, ENCODE));

		String signStr = SignUtils.getSign(appID, jsonStr, extStr, developerkey);
		params.put("sign", URLEncoder.encode(signStr, ENCODE));

		HttpResponse.sendHttpRequest(ACTION_SUBMITORDER, toParamsString(params), listener);
	}

	/**
	 * orders and nonceStr are sent without URL encoding. The signature input is appID, orderNo and
	 * nonceStr joined with '&', passed to the two-argument getSign.
	 */
	public static void orderResultQuery(String appID, String developerkey, String orderNo, HttpResponseHandler listener) throws Exception {
		HashMap params = new HashMap();
		params.put("appID", appID);
		params.put("orders", orderNo);

		String nonceStr = getRandomNumber();
		params.put("nonceStr", nonceStr);

		String signStr = SignUtils.getSign(appID + "&" + orderNo + "&" + nonceStr, developerkey);
		params.put("sign", URLEncoder.encode(signStr, ENCODE));

		HttpResponse.sendHttpRequest(ACTION_ORDER_RESULT_QUERY, toParamsString(params), listener);
	}


	/**
	 * Takes developerkey before appID, the reverse of submitOrder, so callers must keep this
	 * order. It sends payChannelCode instead of payWay to submitOrder2.do.
	 */
	public static void submitOrderByChannel(String developerkey, String appID, String orderNo, String userName, String productNo, String amount, String payChannelCode,
											String userpara, HttpResponseHandler listener) throws Exception {
		HashMap params = new HashMap();
		params.put("appID", appID);

		JSONObject jsonO = new JSONObject();
		jsonO.put("orderNo", orderNo);
		jsonO.put("userName", userName);
		jsonO.put("productNo", productNo);
		jsonO.put("amount", amount);
		jsonO.put("payChannelCode",payChannelCode);
		jsonO.put("userpara", userpara);
		jsonO.put("returnurl", "https://ydpay.finish.com");

		String jsonStr = jsonO.toString();
		params.put("json", URLEncoder.encode(jsonStr, ENCODE));

		String extStr = YdPay.getInstance().getExtInfo();
		params.put("ext", URLEncoder.encode(extStr, ENCODE));

		String signStr = SignUtils.getSign(appID, jsonStr, extStr, developerkey);
		params.put("sign", URLEncoder.encode(signStr, ENCODE));

		HttpResponse.sendHttpRequest(ACTION_SUBMITORDER2, toParamsString(params), listener);
	}
}
