/*
 * Declares an empty utility class with no fields or methods.
 */
package com.bravitor.pay.utils;

public class AlipayUtils {
}
