/*
 * Implemented by objects that can render themselves as a String.
 */
package com.dataeye.ydaccount.jsbridge;

public interface Marshallable {
    /**
     * marshalling
     */
    String toMarshalling();
}
