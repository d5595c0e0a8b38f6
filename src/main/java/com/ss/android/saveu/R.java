package com.ss.android.saveu;

public final class R {
    public static final class anim {
        public static final int half_fade_in = 2131034138;
        public static final int half_fade_out = 2131034139;
    }
    public static final class drawable {
        public static final int plugin_loading_text = 2130838110;
        public static final int plugin_splash = 2130838111;
    }
    public static final class string {
        public static final int app_name = 2131165309;
        public static final int hours_ago = 2131165566;
        public static final int just_now = 2131165616;
        public static final int minutes_ago = 2131165704;
    }
}
