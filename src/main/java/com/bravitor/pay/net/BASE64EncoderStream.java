package com.bravitor.pay.net;

import com.dataeye.ydaccount.util.security.Base64;

/**
 * 签名用的 Base64 编码，即账号 SDK 的 {@link Base64}。
 */
public class BASE64EncoderStream extends Base64 {
}
