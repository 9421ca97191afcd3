/*
 * Subclasses the imported WebChromeClient without overrides, keeping its default behaviour.
 */
package com.client.X5client;

import com.tencent.smtt.sdk.WebChromeClient;

public class X5WebChromeClient extends WebChromeClient {
}
