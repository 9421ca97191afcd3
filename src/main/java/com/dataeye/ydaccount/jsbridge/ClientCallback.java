/*
 * getResult turns the raw string into T; onReceiveResult gets both.
 */
package com.dataeye.ydaccount.jsbridge;

public interface ClientCallback<T> {
    /**
     * unMarshaller
     */
    T getResult(String ret);

    /**
     * client callback
     */
    void onReceiveResult(String ret, T result);
}
