package com.dataeye.ydaccount.jsbridge;

/**
 * ServerHandler registered under a fixed name; subclasses implement handle.
 */
public abstract class SimpleServerHandler implements ServerHandler {
    private final String handlerName;

    /**
     * This name is the key in JsBridge's map and the name pages pass to call.
     */
    public SimpleServerHandler(String handlerName) {
        this.handlerName = handlerName;
    }

    @Override
    public String getHandlerName() {
        return handlerName;
    }
}
