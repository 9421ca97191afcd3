package com.dataeye.ydaccount.jsbridge;

/**
 * Native→JS answer of a handler: calls the page's JS function callbackMethod with param's
 * marshalled form (no argument when it is null).
 */
public interface ServerCallback {
    /**
     * In JsBridge this may be called from any thread, because the JS is posted to the WebView.
     */
    void invoke(String callbackMethod, Marshallable param);
}
