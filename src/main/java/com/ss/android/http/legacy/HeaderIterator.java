/*
 * Iterates headers one at a time: check hasNext before each nextHeader.
 */
package com.ss.android.http.legacy;

/** Walks the headers of a HeaderGroup. */
public interface HeaderIterator {

    boolean hasNext();

    Header nextHeader();
}
