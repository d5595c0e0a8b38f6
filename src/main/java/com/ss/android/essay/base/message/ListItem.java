/*
 * Base list entry with a fixed id, plus a create time and new flag that default to 0 and false.
 */
package com.ss.android.essay.base.message;

/**
 * An entry of a list that UserListManager pages through by create time (seconds), newest first:
 * its id tells repeats apart, and isNew marks what came since the list was last seen.
 */
public class ListItem {
    public final String id;
    public long createTime;
    public boolean isNew;

    public ListItem(String id) {
        this.id = id;
    }
}
