/*
 * Checked exception with no fields; WXPayService reports it as status -2.
 */
package com.ss.android.newmedia.pay;

public class UnsupportedPayException extends Exception {

    private static final long serialVersionUID = -3470867146782854871L;
}
