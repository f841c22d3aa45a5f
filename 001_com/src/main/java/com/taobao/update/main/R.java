package com.taobao.update.main;

public final class R {
	public R() {}

	public static final class anim {
		public static int dialog_main_hide_amination = 0x7f050013;
		public static int dialog_main_show_amination = 0x7f050014;
		public static int dialog_root_hide_amin = 0x7f050015;
		public static int dialog_root_show_amin = 0x7f050016;
	}


	public static final class color {
		public static int B_A = 0x7f080000;
		public static int C_white = 0x7f080001;
		public static int E_black_light_3 = 0x7f080002;
		public static int F_black_light_4 = 0x7f080003;
		public static int G = 0x7f080004;
		public static int G_black_light_5 = 0x7f080005;
		public static int H_orange_light_1 = 0x7f080006;
		public static int K_black_light_6 = 0x7f080007;
		public static int T = 0x7f080008;
		public static int orange = 0x7f080009;
		public static int thumbColor = 0x7f08000a;
		public static int transparent = 0x7f08000b;
	}


	public static final class drawable {
		public static int background_transparent = 0x7f02004c;
		public static int bundle_bg = 0x7f02004d;
		public static int button_bg_gray = 0x7f02004e;
		public static int button_bg_normal = 0x7f02004f;
		public static int button_text_normal = 0x7f020050;
		public static int checkbox = 0x7f020051;
		public static int checkbox_locked = 0x7f020052;
		public static int checkbox_locked_unchecked = 0x7f020053;
		public static int checkbox_normal = 0x7f020054;
		public static int checkbox_on = 0x7f020055;
		public static int dialog_background = 0x7f020058;
		public static int progress = 0x7f02005b;
		public static int progress_bg = 0x7f02005c;
		public static int progress_drawable = 0x7f02005d;
		public static int progress_horizontal_bg = 0x7f02005e;
		public static int shape_button_gray_dw = 0x7f020095;
		public static int shape_button_gray_nm = 0x7f020096;
		public static int shape_button_normal_ds = 0x7f020097;
		public static int shape_button_normal_dw = 0x7f020098;
		public static int shape_button_normal_gray_dw = 0x7f020099;
		public static int shape_button_normal_gray_nm = 0x7f02009a;
		public static int shape_button_normal_nm = 0x7f02009b;
	}


	public static final class id {
		public static int pb1 = 0x7f0b00b4;
		public static int tvUpdatePercent = 0x7f0b00b3;
		public static int line = 0x7f0b00b5;
		public static int update_dialog_rootView = 0x7f0b00b6;
		public static int update_contentDialog = 0x7f0b00b7;
		public static int update_title = 0x7f0b00b8;
		public static int update_dialog_content = 0x7f0b00b9;
		public static int message_scrollView = 0x7f0b00ba;
		public static int update_message = 0x7f0b00bb;
		public static int update_button_cancel = 0x7f0b00bc;
		public static int update_button_accept = 0x7f0b00bd;
		public static int downloadImage = 0x7f0b00be;
		public static int downloadText = 0x7f0b00bf;
		public static int downloadBar = 0x7f0b00c0;
		public static int shape_bacground = 0x7f0b00c1;
	}


	public static final class layout {
		public static int update_coerce = 0x7f04003d;
		public static int update_dialog = 0x7f04003e;
		public static int update_notification = 0x7f04003f;
	}


	public static final class string {
		public static int atlasdd_deploy_sucess_tip = 0x7f090000;
		public static int confirm_forceupdate_cancel = 0x7f090001;
		public static int confirm_forceupdate_install = 0x7f090002;
		public static int confirm_install_hint = 0x7f090003;
		public static int confirm_install_hint1 = 0x7f090004;
		public static int dialog_message_update_newversion = 0x7f090005;
		public static int dialog_title_update_progress = 0x7f090006;
		public static int exit = 0x7f090007;
		public static int install = 0x7f090008;
		public static int notice_errorupdate = 0x7f090009;
		public static int notice_noupdate = 0x7f09000a;
		public static int notice_undercapacity = 0x7f09000b;
		public static int notice_update_app = 0x7f09000c;
		public static int notice_update_checking = 0x7f09000d;
		public static int notice_update_err_io = 0x7f09000e;
		public static int notice_update_err_md5 = 0x7f09000f;
		public static int notice_update_err_network = 0x7f090010;
		public static int notice_update_err_nonetwork = 0x7f090011;
		public static int notice_update_err_url = 0x7f090012;
		public static int notice_update_service_err = 0x7f090013;
		public static int updata_lephone_text = 0x7f090014;
		public static int updata_shakira_text = 0x7f090015;
		public static int update_no_network = 0x7f090016;
		public static int update_no_sdcard = 0x7f090017;
		public static int update_no_sdcard_space = 0x7f090018;
		public static int update_notification_downloading = 0x7f090019;
		public static int update_notification_error = 0x7f09001a;
		public static int update_notification_fail = 0x7f09001b;
		public static int update_notification_finish = 0x7f09001c;
		public static int update_notification_start = 0x7f09001d;
	}

}
