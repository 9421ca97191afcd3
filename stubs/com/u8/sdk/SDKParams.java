/*
 * Stand-in for the host game-SDK framework that loads this channel plug-in (served by no registry).
 * Only the members the plug-in and the host's own part (the example, the tests) use.
 */
package com.u8.sdk;

import java.util.HashMap;
import java.util.Map;

/** The channel's params as the host reads them from its config. */
public class SDKParams {

	private final Map<String, String> values = new HashMap<String, String>();

	public SDKParams put(String key, String value) {
		values.put(key, value);
		return this;
	}

	public String getString(String key) {
		return values.get(key);
	}
}
