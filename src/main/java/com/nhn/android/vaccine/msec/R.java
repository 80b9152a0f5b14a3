package com.nhn.android.vaccine.msec;

public final class R {

    private R() {}

    public static final class layout {
        private layout() {}
        public static int main = 2131492995;
    }

    public static final class drawable {
        private drawable() {}
        public static int ic_launcher = 2131230840;
        public static int ico_indicator_white_m = 2131230858;
    }

    public static final class string {
        private string() {}
        public static int app_name = 2131624207;
        public static int noti_widget_setting = 2131624526;
    }
}
