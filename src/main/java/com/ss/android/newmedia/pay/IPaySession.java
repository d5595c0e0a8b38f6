package com.ss.android.newmedia.pay;

/**
 * One payment under way: started once, then told the pay provider's result.
 */
public interface IPaySession {
    /** Checks the order and hands it to the pay provider. */
    void start2() throws PayException;

    /** The provider's raw result; the session maps it and tells its callback. */
    void notifyResult(String result);
}
