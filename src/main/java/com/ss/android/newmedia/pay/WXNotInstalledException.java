/*
 * Caught by WXPayService, which shows the not-installed toast and reports status -2.
 */
package com.ss.android.newmedia.pay;

public class WXNotInstalledException extends Exception {

    private static final long serialVersionUID = 5091118069871535409L;
}
