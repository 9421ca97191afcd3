/*
 * Callback for one payment outcome: one of these codes plus a result message.
 */
package com.bravitor.pay;

public interface OnYdPayListener {

    final static int CODE_SUCCESS = 200;

    final static int CODE_FAIL = 201;

    final static int CODE_UNKNOW = 202;

    final static int CODE_CANCEL = 203;

    public void onPayResult(int resultCode, String resultMessage);

}
