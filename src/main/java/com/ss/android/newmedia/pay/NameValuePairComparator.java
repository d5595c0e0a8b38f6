/*
 * Gives name-value pairs a total order, so a signed order's parameters always come out in the same
 * sequence.
 */
package com.ss.android.newmedia.pay;

import com.ss.android.http.legacy.message.BasicNameValuePair;

import java.util.Comparator;

/**
 * Orders the pairs of a signed order by name, then by value.
 */
public class NameValuePairComparator implements Comparator<BasicNameValuePair> {
    @Override
    public int compare(BasicNameValuePair a, BasicNameValuePair b) {
        int byName = a.getName().compareTo(b.getName());
        if (byName != 0) {
            return byName;
        }
        // A null value sorts as the empty string, so null and "" tie; names must not be null.
        String va = a.getValue() == null ? "" : a.getValue();
        String vb = b.getValue() == null ? "" : b.getValue();
        return va.compareTo(vb);
    }
}
