/*
 * Converts a non-negative amount in fen to a yuan string by shifting the decimal point two places
 * with BigDecimal, so no floating-point rounding occurs.
 */
package com.bravitor.pay.utils;

import java.math.BigDecimal;

/**
 * 金额换算：分转元。
 */
public class AmountUtils {

	/**
	 * 分转元，保留两位小数，如 600 -> "6.00"、1 -> "0.01"。金额为空或为负时抛出异常。
	 */
	public static String changeF2Y(Long amount) throws Exception {
		if (amount == null || amount < 0) {
			throw new Exception("金额不合法: " + amount);
		}
		return BigDecimal.valueOf(amount).movePointLeft(2).toPlainString();
	}
}
