/*
 * Keeps headers in a list in the order they were added, dropping nulls, and walks them with an
 * iterator that reads the live list.
 */
package com.ss.android.http.legacy.message;

import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.HeaderIterator;

import java.util.ArrayList;
import java.util.List;

/** The headers of one response, in the order they came, looked up by name without regard to case. */
public class HeaderGroup {

    private final List<Header> headers = new ArrayList<Header>();

    public void clear() {
        headers.clear();
    }

    public void addHeader(Header header) {
        if (header != null) {
            headers.add(header);
        }
    }

    /**
     * The iterator reads the list directly, not a copy: headers added meanwhile show up, and
     * nextHeader without a true hasNext throws IndexOutOfBoundsException.
     */
    public HeaderIterator iterator() {
        return new HeaderIterator() {
            private int index;

            @Override
            public boolean hasNext() {
                return index < headers.size();
            }

            @Override
            public Header nextHeader() {
                return headers.get(index++);
            }
        };
    }
}
