package com.ss.android.essay.module.upload;

/**
 * 整个工程用int 去索引资源的类，每一个资源的id都与一个int值关联，通过这个类可以快速的查找对应的资源
 */
public final class R {
    public static final class string {
        public static final int app_name=0x7f07007d;
        public static final int hours_ago=0x7f07017e;
        public static final int just_now=0x7f0701b0;
        public static final int minutes_ago=0x7f070208;
    }
}
