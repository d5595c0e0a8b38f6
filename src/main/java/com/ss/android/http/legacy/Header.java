package com.ss.android.http.legacy;

/** An HTTP header: a name and its value. */
public interface Header extends NameValuePair {
}
