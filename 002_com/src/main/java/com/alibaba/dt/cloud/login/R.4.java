package com.alibaba.dt.cloud.login;

public final class R {
	public static final class color {
		public static int app_titlebar_bg_color=0x33090024;
		public static int backgroudColor=0x33090032;
		public static int colorAccent=0x7f080057;
		public static int colorActionBar=0x3309000b;
		public static int colorBlack=0x3309000c;
		public static int colorBlue=0x33090015;
		public static int colorDarkBlue=0x33090016;
		public static int colorDeepViolet=0x33090020;
		public static int colorEnableFalse=0x3309001c;
		public static int colorGray=0x3309000d;
		public static int colorGreen=0x33090014;
		public static int colorLightBlue=0x3309001a;
		public static int colorLightGray=0x3309000f;
		public static int colorOrange=0x33090013;
		public static int colorPrimary=0x7f080055;
		public static int colorPrimaryDark=0x7f080056;

		public static int colorRed=0x33090027;
		public static int colorTaobao=0x33090026;

		public static int colorViolet=0x3309001f;
		public static int colorWhite=0x33090012;
		public static int  color_gray_369=0x33090017;
		public static int  colorccc=0x3309000e;
		public static int  dialog_text_color=0x33090031;
		public static int  dot_gray=0x3309002f;
		public static int  dot_orange=0x33090030;
		public static int  notify_text_disabled=0x3309002c;

		public static int  notify_text_enabled=0x3309002b;

		public static int  list_line_color=0x33090028;
		public static int  text_light_gray=0x33090029;
		public static int  text_light_blue=0x3309002a;

		public static int  tf_default_click_color=0x3309002d;
		public static int  tf_default_item_color=0x3309002e;

		public static int  textColorGray=0x33090010;
		public static int  textColorYellow=0x33090011;

		public static int  brightBlue=0x33090022;

		public static int  linkcolor=0x33090021;
		public static int  protocol_link_color=0x33090023;

		public static int  regionBackgroundColor=0x33090025;
		public static int  loginTextColor=0x33090033;
		public static int  registTextColor=0x33090034;

		public static int  verifyPhoneColor=0x33090035;

		public static int input_check_code_matched_btn_color=0x33090053;
		public static int input_matched_btn_color=0x33090054;

		public static int  title_bar_text_button_color=0x33090059;
		public static int  login_button_text_color=0x33090055;

		public static int  tab_text_color=0x33090058;

		public static int cloud_bi_theme_color = 0x7f080054;

		public static int	design_fab_stroke_end_inner_color=0x7f08000f;
		public static int	design_fab_shadow_start_color=0x7f08000e;
		public static int	design_fab_stroke_end_outer_color=0x7f080010;
		public static int	design_fab_shadow_mid_color=0x7f08000d;
		public static int	design_fab_shadow_end_color=0x7f08000c;
		public static int	design_snackbar_background_color=0x7f080013;

		public static int	background_floating_material_dark=0x7f080020;
		public static int	background_material_light=0x7f080023;
		public static int	background_material_dark=0x7f080022;
		public static int	bright_foreground_material_dark=0x7f080028;
		public static int	primary_text_default_material_dark =0x7f080046;

		public static int	switch_thumb_normal_material_dark=0x7f080052;
		public static int	switch_thumb_normal_material_light=0x7f080053;

		public static int   cardview_light_background=0x7f080017;
		public static int   cardview_shadow_end_color=0x7f080018;

		public static int  sdk_lightBlue=0x7f08005e;
		public static int  sdk_black=0x7f080059;
		public static int  sdk_title=0x7f080063;
		public static int  sdk_white_light=0x7f080066;
		public static int  sdk_white=0x7f080065;
		public static int  sdk_auth_font=0x7f080058;

		public static int  sdk_headGrey=0x7f08005b;
		public static int  sdk_seekbar_fill=0x7f080061;

		public static int  material_grey_800=0x7f08003f;
		public static int  material_grey_600=0x7f08003e;
		public static int  ripple_material_dark=0x7f08004a;

		public static int sdk_indexGrey=0x7f08005d;

		public static int switch_thumb_material_dark=0x7f080071;
		public static int switch_thumb_material_light=0x7f080072;
		public static int design_fab_stroke_top_inner_color=0x7f080011;

		public static int abc_background_cache_hint_selector_material_dark=0x7f080067;
		public static int abc_background_cache_hint_selector_material_light=0x7f080068;
		public static int abc_color_highlight_material=0x7f080069;
		public static int abc_input_method_navigation_guard=0x7f08001a;
		public static int abc_primary_text_disable_only_material_dark=0x7f08006a;
		public static int abc_primary_text_disable_only_material_light=0x7f08006b;
		public static int abc_primary_text_material_dark=0x7f08006c;
		public static int abc_primary_text_material_light=0x7f08006d;
		public static int abc_search_url_text=0x7f08006e;
		public static int abc_search_url_text_normal=0x7f08001b;
		public static int abc_search_url_text_pressed=0x7f08001c;
		public static int abc_search_url_text_selected=0x7f08001d;
		public static int abc_secondary_text_material_dark=0x7f08006f;
		public static int abc_secondary_text_material_light=0x7f080070;
		public static int accent_material_dark=0x7f08001e;
		public static int accent_material_light=0x7f08001f;
		public static int background_floating_material_light=0x7f080021;
		public static int bright_foreground_disabled_material_dark=0x7f080024;
		public static int bright_foreground_disabled_material_light=0x7f080025;
		public static int bright_foreground_inverse_material_dark=0x7f080026;
		public static int bright_foreground_inverse_material_light=0x7f080027;
		public static int bright_foreground_material_light=0x7f080029;
		public static int button_material_dark=0x7f08002a;
		public static int button_material_light=0x7f08002b;
		public static int cardview_dark_background=0x7f080016;
		public static int cardview_shadow_start_color=0x7f080019;
		public static int design_fab_stroke_top_outer_color=0x7f080012;
		public static int design_textinput_error_color_dark=0x7f080014;
		public static int design_textinput_error_color_light=0x7f080015;
		public static int dim_foreground_disabled_material_dark=0x7f08002c;
		public static int dim_foreground_disabled_material_light=0x7f08002d;
		public static int dim_foreground_material_dark=0x7f08002e;
		public static int dim_foreground_material_light=0x7f08002f;
		public static int foreground_material_dark=0x7f080030;
		public static int foreground_material_light=0x7f080031;
		public static int highlighted_text_material_dark=0x7f080032;
		public static int highlighted_text_material_light=0x7f080033;
		public static int hint_foreground_material_dark=0x7f080034;
		public static int hint_foreground_material_light=0x7f080035;
		public static int list_select_color=0x33090018;
		public static int list_select_color2=0x33090019;
		public static int list_select_color915=0x3309001e;
		public static int material_blue_grey_800=0x7f080036;
		public static int material_blue_grey_900=0x7f080037;
		public static int material_blue_grey_950=0x7f080038;
		public static int material_deep_teal_200=0x7f080039;
		public static int material_deep_teal_500=0x7f08003a;
		public static int material_grey_100=0x7f08003b;
		public static int material_grey_300=0x7f08003c;
		public static int material_grey_50=0x7f08003d;
		public static int material_grey_850=0x7f080040;
		public static int material_grey_900=0x7f080041;
		public static int primary_dark_material_dark=0x7f080042;
		public static int primary_dark_material_light=0x7f080043;
		public static int primary_material_dark=0x7f080044;
		public static int primary_material_light=0x7f080045;
		public static int primary_text_default_material_light=0x7f080047;
		public static int primary_text_disabled_material_dark=0x7f080048;
		public static int primary_text_disabled_material_light=0x7f080049;
		public static int ripple_material_light=0x7f08004b;
		public static int sdk_forget_password_color=0x7f08005a;
		public static int sdk_headYellow=0x7f08005c;
		public static int sdk_list_bg=0x7f08005f;
		public static int sdk_seekbar_bg=0x7f080060;
		public static int sdk_set_auth_color=0x7f080062;
		public static int sdk_titleFontGrey=0x7f080064;
		public static int secondary_text_default_material_dark=0x7f08004c;
		public static int secondary_text_default_material_light=0x7f08004d;
		public static int secondary_text_disabled_material_dark=0x7f08004e;
		public static int secondary_text_disabled_material_light=0x7f08004f;
		public static int switch_thumb_disabled_material_dark=0x7f080050;
		public static int switch_thumb_disabled_material_light=0x7f080051;
		public static int tabsColorLightBlue=0x3309001b;
		public static int traveUserGuideBgColor=0x3309001d;
	}


	public static final class dimen {

		public static int  defaultFontSize=0x330a0017;
		public static int  activity_horizontal_margin=0x330a001a;
		public static int  activity_vertical_margin=0x330a001b;
		public static int  title_bar_icon_height=0x330a001f;
		public static int  default_page_cotent_padding=0x330a0013;
		public static int  title_bar_icon_width=0x330a001e;
		public static int  letters_item_fontsize=0x330a0018;

		public static int sdk_text_size_small=0x7f0a0074;
		public static int  letters_item_little_fontsize=0x330a0019;
		public static int sdk_text_size_large=0x7f0a0072;
		public static int default_aliuser_fontsize=0x330a0014;
		public static int title_bar_icon_separate=0x330a001c;

		public static int sdk_text_size_18=0x7f0a0071;

		public static int  item_touch_helper_max_drag_scroll_per_frame=0x7f0a0000;

		public static int  item_left_icon_small=0x330a0016;

		public static int abc_text_size_subhead_material=0x7f0a0064;
		public static int abc_text_size_body_2_material=0x7f0a0058;
		public static int abc_text_size_body_1_material=0x7f0a0057;
		public static int abc_text_size_caption_material=0x7f0a005a;
		public static int abc_text_size_menu_material=0x7f0a0062;
		public static int abc_text_size_large_material=0x7f0a0060;
		public static int abc_text_size_button_material=0x7f0a0059;
		public static int abc_text_size_small_material=0x7f0a0063;

		public static int  abc_text_size_title_material=0x7f0a0065;
		public static int  abc_text_size_medium_material=0x7f0a0061;
		public static int cardview_default_elevation=0x7f0a0021;
		public static int design_snackbar_elevation=0x7f0a0019;
		public static int  cardview_compat_inset_shadow=0x7f0a0020;

		public static int  abc_action_button_min_width_overflow_material=0x7f0a003d;
		public static int  abc_action_button_min_width_material=0x7f0a003c;
		public static int  abc_action_bar_stacked_max_height=0x7f0a0037;
		public static int  abc_action_bar_overflow_padding_end_material=0x7f0a0035;
		public static int  abc_action_bar_default_height_material=0x7f0a0024;
		public static int  abc_action_bar_default_padding_start_material=0x7f0a0032;
		public static int  abc_action_bar_default_padding_end_material=0x7f0a0031;

		public static int  abc_switch_padding=0x7f0a0033;
		public static int  abc_search_view_preferred_width=0x7f0a0053;
		public static int  abc_search_view_text_min_width=0x7f0a002f;
		public static int  abc_seekbar_track_background_height_material=0x7f0a0054;
		public static int  abc_seekbar_track_progress_height_material=0x7f0a0055;
		public static int abc_dropdownitem_icon_width=0x7f0a004a;
		public static int abc_dropdownitem_text_padding_right=0x7f0a004c;
		public static int abc_dropdownitem_text_padding_left=0x7f0a004b;
		public static int  abc_control_corner_material=0x7f0a0042;
		public static int  abc_control_inset_material=0x7f0a0043;
		public static int  abc_control_padding_material=0x7f0a0044;
		public static int  abc_alert_dialog_button_bar_height=0x7f0a0023;
		public static int  abc_disabled_alpha_material_dark=0x7f0a0048;
		public static int  abc_disabled_alpha_material_light=0x7f0a0049;
		public static int  abc_action_bar_icon_vertical_padding_material=0x7f0a0034;
		public static int  abc_action_bar_progress_bar_size=0x7f0a0025;
		public static int  abc_action_bar_subtitle_top_margin_material=0x7f0a003a;
		public static int  abc_action_bar_subtitle_bottom_margin_material=0x7f0a0039;

		public static int  abc_action_bar_stacked_tab_max_width=0x7f0a0038;

		public static int  design_navigation_max_width=0x7f0a0003;
		public static int  design_tab_scrollable_min_width=0x7f0a000a;
		public static int  design_bottom_sheet_modal_peek_height=0x7f0a000d;
		public static int  design_navigation_separator_vertical_padding=0x7f0a0018;
		public static int design_fab_image_size=0x7f0a0010;
		public static int  design_snackbar_action_inline_max_width=0x7f0a0004;
		public static int  design_bottom_sheet_modal_elevation=0x7f0a000c;
		public static int  design_navigation_icon_size=0x7f0a0016;
		public static int  design_navigation_elevation=0x7f0a0014;
		public static int  design_fab_size_normal=0x7f0a0012;
		public static int  design_snackbar_min_width=0x7f0a0008;
		public static int  design_snackbar_max_width=0x7f0a0007;
		public static int  design_snackbar_background_corner_radius=0x7f0a0005;
		public static int  design_tab_max_width=0x7f0a001d;
		public static int  design_snackbar_text_size=0x7f0a001c;
		public static int  design_fab_size_mini=0x7f0a0011;
		public static int  design_appbar_elevation=0x7f0a000b;
		public static int sdk_text_size_16=0x7f0a0070;

		public static int abc_action_bar_content_inset_material=0x7f0a0030;
		public static int abc_action_bar_overflow_padding_start_material=0x7f0a0036;
		public static int abc_action_button_min_height_material=0x7f0a003b;
		public static int abc_button_inset_horizontal_material=0x7f0a003e;
		public static int abc_button_inset_vertical_material=0x7f0a003f;
		public static int abc_button_padding_horizontal_material=0x7f0a0040;
		public static int abc_button_padding_vertical_material=0x7f0a0041;
		public static int abc_config_prefDialogWidth=0x7f0a0028;
		public static int abc_dialog_fixed_height_major=0x7f0a0029;
		public static int abc_dialog_fixed_height_minor=0x7f0a002a;
		public static int abc_dialog_fixed_width_major=0x7f0a002b;
		public static int abc_dialog_fixed_width_minor=0x7f0a002c;
		public static int abc_dialog_list_padding_vertical_material=0x7f0a0045;
		public static int abc_dialog_min_width_major=0x7f0a002d;
		public static int abc_dialog_min_width_minor=0x7f0a002e;
		public static int abc_dialog_padding_material=0x7f0a0046;
		public static int abc_dialog_padding_top_material=0x7f0a0047;
		public static int abc_edit_text_inset_bottom_material=0x7f0a004d;
		public static int abc_edit_text_inset_horizontal_material=0x7f0a004e;
		public static int abc_edit_text_inset_top_material=0x7f0a004f;
		public static int abc_floating_window_z=0x7f0a0050;
		public static int abc_list_item_padding_horizontal_material=0x7f0a0051;
		public static int abc_panel_menu_list_width=0x7f0a0052;
		public static int abc_select_dialog_padding_start_material=0x7f0a0056;
		public static int abc_text_size_display_1_material=0x7f0a005b;
		public static int abc_text_size_display_2_material=0x7f0a005c;
		public static int abc_text_size_display_3_material=0x7f0a005d;
		public static int abc_text_size_display_4_material=0x7f0a005e;
		public static int abc_text_size_headline_material=0x7f0a005f;
		public static int abc_text_size_subtitle_material_toolbar=0x7f0a0026;
		public static int abc_text_size_title_material_toolbar=0x7f0a0027;
		public static int cardview_default_radius=0x7f0a0022;
		public static int design_fab_border_width=0x7f0a000e;
		public static int design_fab_elevation=0x7f0a000f;
		public static int design_fab_translation_z_pressed=0x7f0a0013;
		public static int design_navigation_icon_padding=0x7f0a0015;
		public static int design_navigation_padding_bottom=0x7f0a0017;
		public static int design_snackbar_extra_spacing_horizontal=0x7f0a0006;
		public static int design_snackbar_padding_horizontal=0x7f0a001a;
		public static int design_snackbar_padding_vertical=0x7f0a001b;
		public static int design_snackbar_padding_vertical_2lines=0x7f0a0009;
		public static int design_tab_text_size=0x7f0a001e;
		public static int design_tab_text_size_2line=0x7f0a001f;
		public static int disabled_alpha_material_dark=0x7f0a0066;
		public static int disabled_alpha_material_light=0x7f0a0067;
		public static int highlight_alpha_material_colored=0x7f0a0068;
		public static int highlight_alpha_material_dark=0x7f0a0069;
		public static int highlight_alpha_material_light=0x7f0a006a;
		public static int item_left_icon_large=0x330a0015;
		public static int item_touch_helper_swipe_escape_max_velocity=0x7f0a0001;
		public static int item_touch_helper_swipe_escape_velocity=0x7f0a0002;
		public static int notification_large_icon_height=0x7f0a006b;
		public static int notification_large_icon_width=0x7f0a006c;
		public static int notification_subtext_size=0x7f0a006d;
		public static int sdk_btn_padding=0x7f0a006e;
		public static int sdk_text_size_14=0x7f0a006f;
		public static int sdk_text_size_medium=0x7f0a0073;
		public static int sdk_title_height=0x7f0a0075;
		public static int title_bar_icon_margin_right=0x330a001d;
	}


	public static final class bool {
		public static int  abc_action_bar_embed_tabs_pre_jb=0x7f0e0001;
		public static int  abc_action_bar_embed_tabs=0x7f0e0003;
		public static int  abc_action_bar_expanded_action_views_exclusive=0x7f0e0004;
		public static int  abc_allow_stacked_button_bar=0x7f0e0000;
		public static int  abc_config_actionMenuItemAllCaps=0x7f0e0005;
		public static int  abc_config_closeDialogWhenTouchOutside=0x7f0e0006;
		public static int abc_config_showMenuShortcutsWhenKeyboardPresent=0x7f0e0007;
		public static int abc_config_allowActionMenuItemTextWithIcon=0x7f0e0002;
	}

}
