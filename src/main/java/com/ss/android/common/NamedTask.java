package com.ss.android.common;

import com.bytedance.common.utility.concurrent.ThreadPlus;

/** A named piece of background work: launch() runs run() on a background thread. */
public abstract class NamedTask implements Runnable {

    private final String name;

    protected NamedTask(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void launch() {
        new ThreadPlus(this, name, false).start();
    }
}
