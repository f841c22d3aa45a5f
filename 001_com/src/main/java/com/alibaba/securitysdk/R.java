package com.alibaba.securitysdk;

import com.taobao.verify.Verifier;

public final class R {
    public R() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
    public static final class color {
        public static int sdk_auth_font=0x7f080058;
        public static int sdk_black=0x7f080059;
        public static int sdk_forget_password_color=0x7f08005a;
        public static int sdk_headGrey=0x7f08005b;
        public static int sdk_headYellow=0x7f08005c;
        public static int sdk_indexGrey=0x7f08005d;
        public static int sdk_lightBlue=0x7f08005e;
        public static int sdk_list_bg=0x7f08005f;
        public static int sdk_seekbar_bg=0x7f080060;
        public static int sdk_seekbar_fill=0x7f080061;
        public static int sdk_set_auth_color=0x7f080062;
        public static int sdk_title=0x7f080063;
        public static int sdk_titleFontGrey=0x7f080064;
        public static int sdk_white=0x7f080065;
        public static int sdk_white_light=0x7f080066;

        public color() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }
    }
    public static final class dimen {
        public static int sdk_btn_padding=0x7f0a006e;
        public static int sdk_text_size_14=0x7f0a006f;
        public static int sdk_text_size_16=0x7f0a0070;
        public static int sdk_text_size_18=0x7f0a0071;
        public static int sdk_text_size_large=0x7f0a0072;
        public static int sdk_text_size_medium=0x7f0a0073;
        public static int sdk_text_size_small=0x7f0a0074;
        public static int sdk_title_height=0x7f0a0075;

        public dimen() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }
    }
    public static final class drawable {
        public static int round_rectangle=0x7f02005f;
        public static int sdk_bg_edittext=0x7f020060;
        public static int sdk_bg_edittext_bottom=0x7f020061;
        public static int sdk_bg_edittext_focused=0x7f020062;
        public static int sdk_bg_edittext_left_pwd=0x7f020063;
        public static int sdk_bg_edittext_left_user=0x7f020064;
        public static int sdk_bg_edittext_normal=0x7f020065;
        public static int sdk_bg_private=0x7f020066;
        public static int sdk_btn_bg=0x7f020067;
        public static int sdk_btn_bg_disable=0x7f020068;
        public static int sdk_btn_font_disable=0x7f020069;
        public static int sdk_btn_grey=0x7f02006a;
        public static int sdk_btn_normal=0x7f02006b;
        public static int sdk_btn_pressed=0x7f02006c;
        public static int sdk_btn_white_bg=0x7f02006d;
        public static int sdk_checkbox=0x7f02006e;
        public static int sdk_checkbox_checked=0x7f02006f;
        public static int sdk_checkbox_normal=0x7f020070;
        public static int sdk_comboxdelete=0x7f020071;
        public static int sdk_corner_rectangle=0x7f020072;
        public static int sdk_dialog_btn=0x7f020073;
        public static int sdk_dialog_normal=0x7f020074;
        public static int sdk_dialog_pressed=0x7f020075;
        public static int sdk_edit_bg=0x7f020076;
        public static int sdk_item_color=0x7f0200a5;
        public static int sdk_left_corner_rectangle=0x7f020077;
        public static int sdk_list_delete_icon=0x7f020078;
        public static int sdk_list_delete_icon_selected=0x7f020079;
        public static int sdk_locus_line=0x7f02007a;
        public static int sdk_locus_line_error=0x7f02007b;
        public static int sdk_locus_round_click=0x7f02007c;
        public static int sdk_locus_round_click_error=0x7f02007d;
        public static int sdk_locus_round_original=0x7f02007e;
        public static int sdk_login_bg=0x7f02007f;
        public static int sdk_login_logo=0x7f020080;
        public static int sdk_login_pwd_icon=0x7f020081;
        public static int sdk_login_pwd_icon_hover=0x7f020082;
        public static int sdk_login_uname_icon=0x7f020083;
        public static int sdk_login_uname_icon_hover=0x7f020084;
        public static int sdk_progress_bar=0x7f020085;
        public static int sdk_progress_bar_bg=0x7f020086;
        public static int sdk_progress_style=0x7f020087;
        public static int sdk_pwd_hide=0x7f020088;
        public static int sdk_pwd_show=0x7f020089;
        public static int sdk_right_corner_rectangle=0x7f02008a;
        public static int sdk_sec_btn=0x7f02008b;
        public static int sdk_sec_btn_focus=0x7f02008c;
        public static int sdk_sec_btn_normal=0x7f02008d;
        public static int sdk_sec_confirm=0x7f02008e;
        public static int sdk_sec_edittext=0x7f02008f;
        public static int sdk_sec_edittext_normal=0x7f020090;
        public static int sdk_sec_edittext_pressed=0x7f020091;
        public static int sdk_seekbar_backgroud=0x7f020092;
        public static int sdk_shape_transaction=0x7f020093;
        public static int sdk_shape_white=0x7f020094;
        public static int stop=0x7f02009d;
        public static int title_left=0x7f02009e;
        public static int title_right=0x7f02009f;
        public static int welcome=0x7f0200a0;
        public static int yw_1222_sdk_debug=0x7f0200a2;
        public static int yw_1222_sdk_release=0x7f0200a3;

        public drawable() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }
    }
    public static final class id {
        public static int bt_login=0x7f0b00a2;
        public static int deleteImage=0x7f0b00b1;
        public static int et_login_password=0x7f0b00a0;
        public static int et_login_pd_show=0x7f0b00a1;
        public static int et_login_username=0x7f0b009f;
        public static int ll_login_area=0x7f0b009e;
        public static int ll_login_loading=0x7f0b009d;
        public static int ll_login_total=0x7f0b009c;
        public static int name=0x7f0b00b0;
        public static int rl_login=0x7f0b009a;
        public static int sdk_account_item_txt=0x7f0b0083;
        public static int sdk_account_list=0x7f0b0088;
        public static int sdk_account_private=0x7f0b0087;
        public static int sdk_account_probar=0x7f0b0089;
        public static int sdk_account_refresh=0x7f0b008a;
        public static int sdk_account_tip_msg=0x7f0b0085;
        public static int sdk_account_tips=0x7f0b0086;
        public static int sdk_account_title=0x7f0b0084;
        public static int sdk_dialog_cancel=0x7f0b008d;
        public static int sdk_dialog_content=0x7f0b008c;
        public static int sdk_dialog_ok=0x7f0b008e;
        public static int sdk_dialog_title=0x7f0b008b;
        public static int sdk_locus_auth_account=0x7f0b0093;
        public static int sdk_locus_auth_app=0x7f0b0092;
        public static int sdk_locus_auth_layout=0x7f0b0091;
        public static int sdk_locus_close=0x7f0b0097;
        public static int sdk_locus_forget=0x7f0b0099;
        public static int sdk_locus_name=0x7f0b0090;
        public static int sdk_locus_password=0x7f0b0098;
        public static int sdk_locus_seekbar=0x7f0b0096;
        public static int sdk_locus_time_layout=0x7f0b0094;
        public static int sdk_locus_timetext=0x7f0b0095;
        public static int sdk_locus_top_layout=0x7f0b008f;
        public static int sdk_logo_id=0x7f0b009b;
        public static int sdk_progressBar1=0x7f0b00a3;
        public static int sdk_progress_text=0x7f0b00a4;
        public static int sdk_sec_auth_btn=0x7f0b00a9;
        public static int sdk_sec_auth_card=0x7f0b00aa;
        public static int sdk_sec_auth_code=0x7f0b00a8;
        public static int sdk_sec_auth_next=0x7f0b00ab;
        public static int sdk_sec_code_layout=0x7f0b00a7;
        public static int sdk_sec_help=0x7f0b00ac;
        public static int sdk_sec_phone=0x7f0b00a6;
        public static int sec_title=0x7f0b00a5;
        public static int title_left=0x7f0b00ad;
        public static int title_right=0x7f0b00ae;
        public static int title_text=0x7f0b00af;
        public static int writing_view=0x7f0b00b2;

        public id() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }
    }
    public static final class layout {
    	public static int sdk_account_item =0x7f04002f;
        public static int sdk_account_list=0x7f040030;
        public static int sdk_common_dialog=0x7f040031;
        public static int sdk_locus=0x7f040032;
        public static int sdk_login=0x7f040033;
        public static int sdk_progress_dialog=0x7f040034;
        
        public static int sdk_second_auth=0x7f040035;
        public static int sdk_title=0x7f040036;
        public static int sdk_user_drop_list_hint = 0x7f040037;
        
        public static int signature_pattern=0x7f04003b;

        public layout() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }
    }
    public static final class raw {
		public static int alilang = 0x7f070000;

        public raw() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }
	}
    public static final class string {
        public static int sdk_account_pb_login=0x7f090050;
        public static int sdk_account_pb_unavailable=0x7f090051;
        public static int sdk_account_private=0x7f090052;
        public static int sdk_account_public=0x7f090053;
        public static int sdk_account_refresh=0x7f090054;
        public static int sdk_account_tips=0x7f090055;
        public static int sdk_account_title=0x7f090056;
        public static int sdk_auth_account=0x7f090057;
        public static int sdk_auth_app=0x7f090058;
        public static int sdk_auto_login_exit=0x7f090059;
        public static int sdk_auto_login_retry=0x7f09005a;
        public static int sdk_client_erorr=0x7f09005b;
        public static int sdk_device_apply_failed=0x7f09005c;
        public static int sdk_device_owner=0x7f09005d;
        public static int sdk_fail_times=0x7f09005e;
        public static int sdk_forget_locus_password=0x7f09005f;
        public static int sdk_gesture_auth=0x7f090060;
        public static int sdk_hint=0x7f090061;
        public static int sdk_login_account_hint=0x7f090062;
        public static int sdk_login_password_hint=0x7f090063;
        public static int sdk_login_submit=0x7f090064;
        public static int sdk_login_system_error=0x7f090065;
        public static int sdk_logining=0x7f090066;
        public static int sdk_net_setup=0x7f090067;
        public static int sdk_network_error=0x7f090068;
        public static int sdk_no_alilang=0x7f090069;
        public static int sdk_no_password=0x7f09006a;
        public static int sdk_no_user=0x7f09006b;
        public static int sdk_open_setting_error=0x7f09006c;
        public static int sdk_phone_date_error=0x7f09006d;
        public static int sdk_refresh_token_failed=0x7f09006e;
        public static int sdk_reset_relogin_locus_password=0x7f09006f;
        public static int sdk_sec_auth_reset=0x7f090070;
        public static int sdk_sec_auth_wait=0x7f090071;
        public static int sdk_sec_authcard=0x7f090072;
        public static int sdk_sec_authcode=0x7f090073;
        public static int sdk_sec_authnext=0x7f090074;
        public static int sdk_sec_before_call=0x7f090075;
        public static int sdk_sec_call=0x7f090076;
        public static int sdk_sec_help=0x7f090077;
        public static int sdk_sec_phone=0x7f090078;
        public static int sdk_sec_title=0x7f090079;
        public static int sdk_service_error=0x7f09007a;
        public static int sdk_service_rsp_error=0x7f09007b;
        public static int sdk_service_rsp_null=0x7f09007c;
        public static int sdk_set_local_passwd_1th=0x7f09007d;
        public static int sdk_set_local_passwd_2th=0x7f09007e;
        public static int sdk_set_local_passwd_notmatch=0x7f09007f;
        public static int sdk_set_local_passwd_short=0x7f090080;
        public static int sdk_set_local_passwd_success=0x7f090081;
        public static int sdk_switch_user=0x7f090082;
        public static int sdk_title_locus_auth=0x7f090083;
        public static int sdk_title_locus_channge_old=0x7f090084;
        public static int sdk_title_locus_login=0x7f090085;
        public static int sdk_title_locus_setting=0x7f090086;
        public static int sdk_wait=0x7f090087;

        public string() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }
    }

    public static final class style {
        public static int sdk_btn_common=0x7f0c0167;
        public static int sdk_dialog=0x7f0c0168;
        public static int sdk_dialog_btn=0x7f0c0169;
        public static int sdk_line_grey=0x7f0c016a;

        public style() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }
    }
}
