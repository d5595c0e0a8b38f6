package com.ss.android.essay.module.mi_feedback;

public final class R {
public static final class string {
public static final int app_name=0x7f07007d;
}
}
