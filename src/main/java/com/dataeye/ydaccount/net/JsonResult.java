/*
 * Record with final fields for one account request, passed from the request worker to the
 * main-thread handler. code holds the server statusCode, an HTTP status when the reply was not
 * 200, or -1 after an exception, and success is true only for a server statusCode of 200.
 * requestData is null when the request JSON did not parse.
 */
package com.dataeye.ydaccount.net;

import org.json.JSONObject;

/**
 * 一次帐号服务器请求的结果：请求类型、调用方、请求内容，以及应答的
 * statusCode(200 为成功)、statusInfo 和 content（转成字符串）。
 */
public class JsonResult {

    private final int type;
    private final String caller;
    private final JSONObject requestData;
    private final boolean success;
    private final int code;
    private final String message;
    /**
     * Declared as Object, but the account proxy fills it with a String or null.
     */
    private final Object data;

    public JsonResult(int type, String caller, JSONObject requestData, boolean success, int code, String message, Object data) {
        this.type = type;
        this.caller = caller;
        this.requestData = requestData;
        this.success = success;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getCaller() {
        return caller;
    }

    public JSONObject getRequestData() {
        return requestData;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** content 的字符串形式（对象或数组的 JSON 文本），没有 content 时为 null */
    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "JsonResult{type=" + type + ", caller=" + caller + ", success=" + success + ", code=" + code
                + ", message=" + message + ", data=" + data + "}";
    }
}
