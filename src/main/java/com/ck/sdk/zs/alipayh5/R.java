package com.ck.sdk.zs.alipayh5;

public final class R {
    private R() {}
    public static final class color {
        public static final int account_color_button_blue_background=0x7f050026;
        public static final int account_color_default_text=0x7f05002d;
        public static final int account_color_dialog_background=0x7f05002e;
        public static final int account_color_dialog_title=0x7f05002f;
        public static final int account_color_edit_background=0x7f050030;
        public static final int account_color_edit_stroke=0x7f050031;
        public static final int sdk_account_edit_text_color=0x7f0500a0;
        public static final int sdk_permission_text_color=0x7f0500ad;
        public static final int wf_update_base_color=0x7f0500c2;
        private color() {}
        }
        public static final class dimen {
        public static final int account_size_button_margin_left=0x7f060055;
        public static final int account_size_button_margin_right=0x7f060056;
        public static final int account_size_default_margin_bottom=0x7f060060;
        public static final int account_size_default_margin_left=0x7f060061;
        public static final int account_size_default_margin_right=0x7f060062;
        public static final int account_size_default_margin_top=0x7f060063;
        public static final int account_size_default_text_size=0x7f060064;
        public static final int account_size_dialog_minheight=0x7f060065;
        public static final int account_size_dialog_minwidth=0x7f060066;
        public static final int account_size_dialog_title=0x7f060067;
        public static final int account_size_margin_bottom=0x7f06006f;
        public static final int account_size_text_size_16sp=0x7f060071;
        private dimen() {}
        }
        public static final class drawable {
        public static final int account_button_blue_background=0x7f070064;
        public static final int account_edit_background=0x7f070073;
        public static final int account_tips_dialog_background=0x7f070086;
        public static final int wf_account_back=0x7f0700f7;
        public static final int wf_account_button_blue_background=0x7f0700f8;
        public static final int wf_bg_grey_border_corner_gm=0x7f0700f9;
        public static final int wf_bt_install=0x7f0700fa;
        public static final int wf_close_icon=0x7f0700fb;
        public static final int wf_dialog_background=0x7f0700fc;
        public static final int wf_orange_btn_bg=0x7f0700fd;
        public static final int wf_sdk_dailog_bg_shape=0x7f0700ff;
        public static final int wf_sdk_permission_dialog_background=0x7f070100;
        public static final int wf_sdk_permission_dialog_bt=0x7f070101;
        public static final int wf_update_app_dialog_bg=0x7f070103;
        private drawable() {}
        }
        public static final class id {
        public static final int bt_install=0x7f080032;
        public static final int bt_permission_des=0x7f080033;
        public static final int bt_terms_cancel=0x7f08003a;
        public static final int bt_terms_confirm=0x7f08003b;
        public static final int bt_tips_cancel=0x7f08003c;
        public static final int bt_tips_confirm=0x7f08003d;
        public static final int btn_downLoad_one=0x7f08004f;
        public static final int exitGame=0x7f0800b5;
        public static final int iv_operation_close=0x7f0800da;
        public static final int layout_back=0x7f0800e1;
        public static final int slShowBindAccount=0x7f080146;
        public static final int toSetting=0x7f080169;
        public static final int tvShowBindAccount=0x7f080174;
        public static final int tv_common_content=0x7f08017c;
        public static final int tv_download_two=0x7f080186;
        public static final int tv_showtitle=0x7f08019e;
        public static final int tv_tips_content=0x7f0801a1;
        public static final int tv_tips_title=0x7f0801a2;
        public static final int v_tips_line=0x7f0801af;
        public static final int web_operation=0x7f0801b8;
        public static final int wvWXPay=0x7f0801bb;
        private id() {}
        }
        public static final class layout {
        public static final int dialog_account_terms=0x7f0b003b;
        public static final int dialog_account_tips_dialog=0x7f0b003c;
        public static final int layout_account_back=0x7f0b0043;
        public static final int wf_dialog_permission_des=0x7f0b006a;
        public static final int wf_dialog_update_app_check=0x7f0b006b;
        public static final int wf_dialog_yx_update=0x7f0b006c;
        public static final int wf_operations_dialog=0x7f0b006d;
        public static final int wf_zhaoshang_alipayh5_pay_view=0x7f0b006e;
        private layout() {}
        }
        public static final class string {
        public static final int account_string_cancel=0x7f0d003d;
        public static final int account_string_determine=0x7f0d0046;
        public static final int account_string_loading=0x7f0d0072;
        public static final int account_string_network_anomaly=0x7f0d0076;
        public static final int account_string_terms_agree=0x7f0d0096;
        public static final int account_string_terms_content=0x7f0d0097;
        public static final int account_string_terms_disagree=0x7f0d0098;
        public static final int account_string_terms_title=0x7f0d0099;
        public static final int account_string_tips_title=0x7f0d009c;
        public static final int privacy_url=0x7f0d00c5;
        public static final int sdk_abnormal_event=0x7f0d00c6;
        public static final int sdk_account_string_account_agree=0x7f0d00c7;
        public static final int sdk_account_string_account_disagree=0x7f0d00c8;
        public static final int sdk_account_string_tips_content=0x7f0d00c9;
        public static final int sdk_accounts_des=0x7f0d00ca;
        public static final int sdk_common_network_err=0x7f0d00cb;
        public static final int sdk_confirm_click=0x7f0d00cc;
        public static final int sdk_entergame=0x7f0d00cd;
        public static final int sdk_install_app=0x7f0d00ce;
        public static final int sdk_net_tips_text=0x7f0d00cf;
        public static final int sdk_share_type_err=0x7f0d00f6;
        public static final int sdk_tips_text=0x7f0d00fb;
        public static final int sdk_to_setting=0x7f0d00fc;
        public static final int sdk_to_settingcontent=0x7f0d00fd;
        public static final int sdk_update_tips=0x7f0d00fe;
        public static final int sdk_writepermissiondes_1=0x7f0d00ff;
        public static final int sdk_writepermissiondes_2=0x7f0d0100;
        public static final int service_url=0x7f0d0102;
        public static final int string_anti_addiction_login_time_180_8=0x7f0d0104;
        public static final int string_anti_addiction_login_time_22_8=0x7f0d0105;
        public static final int string_anti_addiction_login_time_60=0x7f0d0106;
        public static final int string_anti_addiction_login_time_90_8=0x7f0d0107;
        public static final int string_anti_addiction_login_tips=0x7f0d0108;
        public static final int string_anti_addiction_pay_16=0x7f0d0109;
        public static final int string_anti_addiction_pay_18=0x7f0d010a;
        public static final int string_anti_addiction_pay_8=0x7f0d010b;
        private string() {}
        }
        public static final class style {
        public static final int SDK_Theme_Dialog_Custom=0x7f0e00e5;
        public static final int ShortGreyBorderButton_ck=0x7f0e00e6;
        public static final int account_dialog_style=0x7f0e01fa;
        public static final int sdk_account_button_style=0x7f0e0201;
        private style() {}
        }
        }
