package com.ss.android.essay.basemodel.essay.flag;

public class FlagSet {

    private int flags;

    /**
     * Clears only the bits set in flag and leaves every other bit as it was; passing 0 changes
     * nothing.
     */
    public void clearFlags(int flag) {
        this.flags &= ~flag;
    }

    /** Sets the bits of state (e.g. 1 on a feed item kept after the user checked it). */
    public void setState(int state) {
        this.flags |= state;
    }
}
