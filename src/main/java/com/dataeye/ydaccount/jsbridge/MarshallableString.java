package com.dataeye.ydaccount.jsbridge;

/**
 * A ready string (JSON text) passed across the bridge as it is; may be null.
 */
public class MarshallableString implements Marshallable {
    private final String value;

    public MarshallableString(String value) {
        this.value = value;
    }

    @Override
    public String toMarshalling() {
        // Returned as is; null makes the callback run with no argument.
        return value;
    }
}
