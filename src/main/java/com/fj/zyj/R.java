package com.fj.zyj;

public final class R {
    private R() {}
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        private drawable() {}
        }
    public static final class layout {
        public static final int fjwl_activity_main=0x7f040000;
        private layout() {}
        }
    public static final class style {
        public static final int fjwl_AppTheme=0x7f060000;
        private style() {}
        }
    public static final class string {
        public static final int app_name=0x7f050000;
        private string() {}
        }
    public static final class xml {
        public static final int network_security_config=0x7f070000;
        public static final int provide_file_paths=0x7f070001;
        private xml() {}
        }
    public static final class color {
        public static final int black=0x7f010000;
        private color() {}
        }
    public static final class id {
        public static final int mainX5WebView=0x7f030000;
        private id() {}
        }
}
