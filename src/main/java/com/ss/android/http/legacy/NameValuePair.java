/*
 * A read-only pair of name and value strings, the base of the header and pair types.
 */
package com.ss.android.http.legacy;

/** A name and its value: a form field, a query parameter or a header. */
public interface NameValuePair {

    String getName();

    String getValue();
}
