/*
 * An immutable name and value, compared field by field with nulls allowed and printed as
 * name=value.
 */
package com.ss.android.http.legacy.message;

import com.ss.android.http.legacy.NameValuePair;

/** A plain name and value, as sent in a form or a query. */
public class BasicNameValuePair implements NameValuePair {

    private final String name;
    private final String value;

    public BasicNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof, not an exact class check, lets a BasicHeader equal a plain pair with the
        // same fields.
        if (!(o instanceof BasicNameValuePair)) {
            return false;
        }
        BasicNameValuePair other = (BasicNameValuePair) o;
        // Two nulls match; a null and a non-null never do.
        return (name == null ? other.name == null : name.equals(other.name))
                && (value == null ? other.value == null : value.equals(other.value));
    }

    @Override
    public int hashCode() {
        // Agrees with equals, so equal pairs hash alike; a null field counts as 0.
        return (name == null ? 0 : name.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        // A null value prints the name alone: ("a", null) gives "a", while ("a", "1") gives "a=1".
        return value == null ? name : name + "=" + value;
    }
}
