package com.sdk.filedown.x;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static final int downloadback = 2131165333;
        public static final int icon_play_press = 2131165350;
        public static final int icon_stop_press = 2131165351;
        public static final int myseekbar_thumb = 2131165354;
        public static final int progress_horizontal = 2131165387;
        public static final int security_progress = 2131165409;
        public static final int security_progress_bg = 2131165410;
        public static final int seekbar_thumb_normal = 2131165411;
        public static final int seekbar_thumb_pressed = 2131165412;

        private drawable() {
        }
    }

    public static final class id {
        public static final int pb = 2131231008;
        public static final int tv = 2131231090;

        private id() {
        }
    }

    public static final class layout {
        public static final int dialog_download = 2131427391;

        private layout() {
        }
    }

    public static final class string {
        public static final int downLoad_text_check_network = 2131558570;
        public static final int downLoad_text_find_in_file = 2131558571;
        public static final int downLoad_text_isLoading = 2131558572;
        public static final int downLoad_text_later = 2131558573;
        public static final int downLoad_text_loading = 2131558574;
        public static final int downLoad_text_loading_break = 2131558575;
        public static final int downLoad_text_loading_check_restart = 2131558576;
        public static final int downLoad_text_loading_error = 2131558577;
        public static final int downLoad_text_loading_fail = 2131558578;
        public static final int downLoad_text_loading_fail_restart = 2131558579;
        public static final int downLoad_text_loading_link_time_out = 2131558580;
        public static final int downLoad_text_loading_storage = 2131558581;
        public static final int downLoad_text_now = 2131558582;
        public static final int downLoad_text_pause = 2131558583;
        public static final int downLoad_text_restart_install = 2131558584;

        private string() {
        }
    }

    public static final class style {
        public static final int MyDialog = 2131624133;

        private style() {
        }
    }

    public static final class xml {
        public static final int file_provider = 2131755008;

        private xml() {
        }
    }
}
