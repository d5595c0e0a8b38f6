package com.ss.android.common.util;

public final class R {
    public static final class string {
        public static final int hours_ago = 2131165566;
        public static final int just_now = 2131165616;
        public static final int minutes_ago = 2131165704;
    }
}
