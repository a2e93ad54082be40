package com.bratenor.libs;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int ic_foreground = 2131230972;
        public static final int ic_foreground_1_ = 2131230973;

        public static final int wf_ic_stat_action_required = 2131231152;

        private drawable() {}
    }

    public static final class string {
        public static final int app_name = 2131886108;
        public static final int cell_consumption = 2131886142;
        public static final int cell_consumption_chanel_name = 2131886143;
        public static final int cell_consumption_message = 2131886144;
        public static final int cell_consumption_when_screen_off = 2131886145;
        public static final int default_eula_action_to_use = 2131886269;

        private string() {}
    }

    public static final class xml {
        public static final int device_admin = 2132082688;
        public static final int filepaths = 2132082689;
        public static final int provider_paths = 2132082690;
        public static final int wefi_network_security_config = 2132082691;

        private xml() {}
    }
}
