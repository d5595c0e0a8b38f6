package com.ss.android.essay.module_applog;

public final class R {
	public static final class string {
		public static final int key_external_derectory_device_parameter=0x7f0701b1, just_now=0x7f0701b0, minutes_ago=0x7f070208, hours_ago=0x7f07017e;
        public static final int app_name=0x7f07007d;
	}
}
