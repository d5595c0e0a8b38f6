package com.ss.android.applog;

public final class R {

    public static final class string {
        public static final int app_name = 2131165309;
		
		public static final int key_external_derectory_device_parameter = 2131165617;
		
		public static final int hours_ago=2131165566;
		
		public static final int just_now=2131165616;
		public static final int minutes_ago=2131165704;
    }
	
	
}
