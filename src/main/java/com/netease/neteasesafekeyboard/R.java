package com.netease.neteasesafekeyboard;

public final class R {
    private R() {}

    public static final class anim {
        public static final int push_bottom_in = 2130771986;
        public static final int push_bottom_out = 2130771987;

        private anim() {}
    }

    public static final class color {
        public static final int black = 2131034171;
        public static final int char_pressed = 2131034184;
        public static final int colorAccent = 2131034185;
        public static final int colorPrimary = 2131034187;
        public static final int colorPrimaryDark = 2131034188;
        public static final int e0 = 2131034213;
        public static final int gray = 2131034218;
        public static final int specialkey_blackground = 2131034290;
        public static final int specialkey_pressed_blackground = 2131034291;
        public static final int white = 2131034307;

        private color() {}
    }

    public static final class dimen {
        public static final int abc_view_margin_left = 2131099723;
        public static final int abc_view_margin_right = 2131099724;
        public static final int activity_horizontal_margin = 2131099764;
        public static final int activity_vertical_margin = 2131099765;
        public static final int del_view_margin_left = 2131099776;
        public static final int netease_button_high = 2131099886;

        private dimen() {}
    }

    public static final class drawable {
        public static final int abc_specialkey_selector = 2131165255;
        public static final int gray_btn_selector = 2131165345;
        public static final int selector_abc_item = 2131165413;
        public static final int selector_gird_item = 2131165414;
        public static final int special_btn_selector = 2131165415;

        private drawable() {}
    }

    public static final class id {
        public static final int abc_keyboard = 2131230726;
        public static final int abc_textview = 2131230727;
        public static final int abc_view = 2131230728;
        public static final int btn_a = 2131230783;
        public static final int btn_and = 2131230784;
        public static final int btn_at = 2131230785;
        public static final int btn_b = 2131230786;
        public static final int btn_bolang = 2131230787;
        public static final int btn_brace_left = 2131230788;
        public static final int btn_brace_right = 2131230789;
        public static final int btn_c = 2131230790;
        public static final int btn_d = 2131230791;
        public static final int btn_dakuohao_l = 2131230792;
        public static final int btn_dakuohao_r = 2131230793;
        public static final int btn_danshu = 2131230794;
        public static final int btn_danyin = 2131230795;
        public static final int btn_dao = 2131230796;
        public static final int btn_dot = 2131230797;
        public static final int btn_douhao = 2131230798;
        public static final int btn_dunhao = 2131230800;
        public static final int btn_e = 2131230801;
        public static final int btn_equal = 2131230802;
        public static final int btn_f = 2131230803;
        public static final int btn_fan_e = 2131230804;
        public static final int btn_fan_e_2 = 2131230805;
        public static final int btn_fanghuohao_l = 2131230806;
        public static final int btn_fangkuohao_r = 2131230807;
        public static final int btn_fenhao = 2131230808;
        public static final int btn_g = 2131230809;
        public static final int btn_h = 2131230810;
        public static final int btn_i = 2131230811;
        public static final int btn_j = 2131230812;
        public static final int btn_jiankuohao_l = 2131230813;
        public static final int btn_jiankuohao_r = 2131230814;
        public static final int btn_jinhao = 2131230815;
        public static final int btn_k = 2131230816;
        public static final int btn_keys = 2131230817;
        public static final int btn_l = 2131230818;
        public static final int btn_m = 2131230819;
        public static final int btn_n = 2131230820;
        public static final int btn_o = 2131230821;
        public static final int btn_p = 2131230822;
        public static final int btn_percent = 2131230823;
        public static final int btn_puls = 2131230824;
        public static final int btn_q = 2131230825;
        public static final int btn_quate = 2131230826;
        public static final int btn_r = 2131230827;
        public static final int btn_rmb = 2131230828;
        public static final int btn_s = 2131230829;
        public static final int btn_shuangyin = 2131230830;
        public static final int btn_slash_l = 2131230831;
        public static final int btn_slash_r = 2131230832;
        public static final int btn_star = 2131230833;
        public static final int btn_sub = 2131230834;
        public static final int btn_t = 2131230835;
        public static final int btn_tanhao = 2131230836;
        public static final int btn_u = 2131230837;
        public static final int btn_v = 2131230838;
        public static final int btn_w = 2131230839;
        public static final int btn_wenhao = 2131230840;
        public static final int btn_x = 2131230841;
        public static final int btn_xiahua = 2131230842;
        public static final int btn_xor = 2131230843;
        public static final int btn_y = 2131230844;
        public static final int btn_z = 2131230845;
        public static final int char_view = 2131230851;
        public static final int complete_imageview = 2131230861;
        public static final int gv_keyboard = 2131230913;
        public static final int imgDelete = 2131230920;
        public static final int layoutBack = 2131230944;
        public static final int line = 2131230947;
        public static final int num_textview = 2131230992;
        public static final int num_view = 2131230993;
        public static final int space = 2131231052;
        public static final int title = 2131231078;
        public static final int upcase_imageview = 2131231148;
        public static final int upcase_view = 2131231149;
        public static final int vkb_abc_view = 2131231154;
        public static final int vkb_char_view = 2131231155;
        public static final int vkb_num_view = 2131231156;

        private id() {}
    }

    public static final class layout {
        public static final int grid_item_virtual_keyboard = 2131427394;
        public static final int layout_virtual_keyboard_abc = 2131427398;
        public static final int layout_virtual_keyboard_chars = 2131427399;
        public static final int layout_virtual_keyboard_num = 2131427400;
        public static final int pop_softkeyboard = 2131427418;

        private layout() {}
    }

    public static final class mipmap {
        public static final int keyboard_ic_delete = 2131492864;
        public static final int keyboard_ic_upcase = 2131492865;
        public static final int keyboard_ic_upcase_selected = 2131492866;
        public static final int keyboarde_ic_complete = 2131492867;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 2131558565;
        public static final int symbol_and = 2131558668;
        public static final int symbol_at = 2131558669;
        public static final int symbol_fan_e = 2131558670;
        public static final int symbol_jiankuohao_left = 2131558671;
        public static final int symbol_shuangyin = 2131558672;
        public static final int symbol_wenhao = 2131558673;

        private string() {}
    }

    public static final class style {
        public static final int abc_words = 2131624439;
        public static final int popwin_anim_style = 2131624448;
        public static final int special_key = 2131624465;

        private style() {}
    }
}
