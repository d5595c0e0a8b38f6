/*
 * A name-value pair that is also a Header and prints in header form.
 */
package com.ss.android.http.legacy.message;

import com.ss.android.http.legacy.Header;

/** A plain HTTP header. */
public class BasicHeader extends BasicNameValuePair implements Header {

    public BasicHeader(String name, String value) {
        super(name, value);
    }

    @Override
    public String toString() {
        // E.g. ("Range", "bytes=0-9") prints "Range: bytes=0-9".
        return getName() + ": " + getValue();
    }
}
