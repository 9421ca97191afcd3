/*
 * Describes one form POST for HttpManager: an id returned in callbacks, a path appended to a base
 * URL, and ordered fields URL-encoded into the body.
 */
package com.dornebex.http;

import com.dornebex.util.Utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次表单 POST 请求：requestID 标识请求，path 接在 baseUrl 后。
 */
public class AsyncHttpRequest {

	private final String requestID;
	private final String path;
	private String baseUrl = "";
	/**
	 * Insertion order sets the field order in the body; a repeated key keeps its first position
	 * but takes the last value.
	 */
	private final Map<String, String> formParams = new LinkedHashMap<String, String>();

	public AsyncHttpRequest(String requestID, String path) {
		this.requestID = requestID;
		this.path = path;
	}

	public void addRequestFormParam(String key, String value) {
		formParams.put(key, value);
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getRequestID() {
		return requestID;
	}

	/**
	 * No slash is inserted between the parts, and baseUrl defaults to empty.
	 */
	String getUrl() {
		return baseUrl + path;
	}

	String getForm() {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : formParams.entrySet()) {
			body.append(body.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
					.append(Utils.toURLEncoded(entry.getValue()));
		}
		return body.toString();
	}
}
