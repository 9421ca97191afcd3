package com.dataeye.ydaccount.jsbridge;

/**
 * getHandlerName is the key the handler is registered under.
 */
public interface ServerHandler {
    /**
     * server handler name
     */
    String getHandlerName();

    /**
     * call function
     */
    void handle(String s, ServerCallback serverCallback);
}
