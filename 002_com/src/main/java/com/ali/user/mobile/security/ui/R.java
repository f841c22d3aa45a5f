package com.ali.user.mobile.security.ui;

public final class R {
    public static final class attr {
        public static int arrowVisiable = 855703740;

        public static int arrow_type = 855703714;

        public static int autoInputHint = 855703741;

        public static int autoInputHintColor = 855703742;

        public static int bgGroup = 855703707;

        public static int bgType = 855703706;

        public static int border_color = 855703690;

        public static int border_overlay = 855703691;

        public static int border_width = 855703689;

        public static int change_backgroud = 855703725;

        public static int checkBoxText = 855703745;

        public static int checked = 855703747;

        public static int contentDescription = 855703697;

        public static int enabled = 855703748;

        public static int genericButtonIcon = 855703728;

        public static int genericButtonText = 855703727;

        public static int inputHint = 855703696;

        public static int inputHintTextColor = 855703698;

        public static int inputName = 855703692;

        public static int inputNameTextSize = 855703693;

        public static int inputNameType = 855703708;

        public static int inputTextColor = 855703695;

        public static int inputTextSize = 855703694;

        public static int inputType = 855703702;

        public static int inputUnit = 855703703;

        public static int inputcolor = 855703739;

        public static int isAlipayMoney = 855703700;

        public static int isBold = 855703705;

        public static int isLoginPage = 855703736;

        public static int leftButtonIcon = 855703730;

        public static int leftText = 855703729;

        public static int left_image = 855703718;

        public static int left_imageHeight = 855703720;

        public static int left_imageWidth = 855703719;

        public static int left_largeSize = 855703721;

        public static int left_text = 855703715;

        public static int left_text_2 = 855703716;

        public static int left_text_3 = 855703717;

        public static int linkText = 855703746;

        public static int maxLength = 855703699;

        public static int nameFlag = 855703738;

        public static int rightButtonIcon = 855703732;

        public static int rightText = 855703731;

        public static int right_image = 855703723;

        public static int right_text = 855703722;

        public static int right_text_first = 855703712;

        public static int separateList = 855703704;

        public static int showBackButton = 855703735;

        public static int showBackButtonText = 855703737;

        public static int showGenericButton = 855703734;

        public static int showInputBox = 855703744;

        public static int showSwitch = 855703733;

        public static int show_arrow = 855703711;

        public static int show_togglebutton = 855703724;

        public static int specialFuncImg = 855703701;

        public static int sticky = 855703713;

        public static int tableStyle = 855703710;

        public static int tableType = 855703709;

        public static int titleText = 855703726;

        public static int useDefaultInputHint = 855703743;
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 856293402;

        public static int activity_vertical_margin = 856293403;

        public static int defaultFontSize = 856293399;

        public static int default_aliuser_fontsize = 856293396;

        public static int default_page_cotent_padding = 856293395;

        public static int item_left_icon_large = 856293397;

        public static int item_left_icon_small = 856293398;

        public static int letters_item_fontsize = 856293400;

        public static int letters_item_little_fontsize = 856293401;

        public static int title_bar_icon_height = 856293407;

        public static int title_bar_icon_margin_right = 856293405;

        public static int title_bar_icon_separate = 856293404;

        public static int title_bar_icon_width = 856293406;
    }

    public static final class color {
        public static int app_titlebar_bg_color = 856227876;

        public static int backgroudColor = 856227890;

        public static int brightBlue = 856227874;

        public static int colorActionBar = 856227851;

        public static int colorBlack = 856227852;

        public static int colorBlue = 856227861;

        public static int colorDarkBlue = 856227862;

        public static int colorDeepViolet = 856227872;

        public static int colorEnableFalse = 856227868;

        public static int colorGray = 856227853;

        public static int colorGreen = 856227860;

        public static int colorLightBlue = 856227866;

        public static int colorLightGray = 856227855;

        public static int colorOrange = 856227859;

        public static int colorRed = 856227879;

        public static int colorTaobao = 856227878;

        public static int colorViolet = 856227871;

        public static int colorWhite = 856227858;

        public static int color_gray_369 = 856227863;

        public static int colorccc = 856227854;

        public static int dialog_text_color = 856227889;

        public static int dot_gray = 856227887;

        public static int dot_orange = 856227888;

        public static int input_check_code_matched_btn_color = 856227923;

        public static int input_matched_btn_color = 856227924;

        public static int linkcolor = 856227873;

        public static int list_line_color = 856227880;

        public static int list_select_color = 856227864;

        public static int list_select_color2 = 856227865;

        public static int list_select_color915 = 856227870;

        public static int loginTextColor = 856227891;

        public static int login_button_text_color = 856227925;

        public static int notify_text_disabled = 856227884;

        public static int notify_text_enabled = 856227883;

        public static int protocol_link_color = 856227875;

        public static int regionBackgroundColor = 856227877;

        public static int registTextColor = 856227892;

        public static int tab_text_color = 856227928;

        public static int tabsColorLightBlue = 856227867;

        public static int textColorGray = 856227856;

        public static int textColorYellow = 856227857;

        public static int text_light_blue = 856227882;

        public static int text_light_gray = 856227881;

        public static int tf_default_click_color = 856227885;

        public static int tf_default_item_color = 856227886;

        public static int title_bar_text_button_color = 856227929;

        public static int traveUserGuideBgColor = 856227869;

        public static int verifyPhoneColor = 856227893;
    }

    public static final class drawable {
        public static int alimember_btn_hide_password = 855769091;

        public static int alimember_btn_show_password = 855769092;

        public static int aliuser_account_arrow_down = 855769093;

        public static int aliuser_app_titlebar_bg = 855769094;

        public static int aliuser_btn_bg_disable = 855769095;

        public static int aliuser_btn_disable_bg_darkbg = 855769096;

        public static int aliuser_btn_layout_bg = 855769097;

        public static int aliuser_btn_layout_bg_darkbg = 855769098;

        public static int aliuser_btn_layout_bg_darkbg_press = 855769099;

        public static int aliuser_btn_layout_bg_press = 855769100;

        public static int aliuser_btn_main_bg = 855769101;

        public static int aliuser_btn_main_bg_darkbg = 855769102;

        public static int aliuser_btn_main_bg_darkbg_press = 855769103;

        public static int aliuser_btn_main_bg_press = 855769104;

        public static int aliuser_btn_sub_bg_darkbg = 855769105;

        public static int aliuser_btn_sub_bg_darkbg_press = 855769106;

        public static int aliuser_btn_subsub_bg = 855769107;

        public static int aliuser_btn_subsub_bg_press = 855769108;

        public static int aliuser_button_line_bg_normal = 855769109;

        public static int aliuser_button_line_bg_press = 855769110;

        public static int aliuser_checkbox_disable = 855769111;

        public static int aliuser_checkbox_normal_new = 855769112;

        public static int aliuser_checkbox_press = 855769113;

        public static int aliuser_checkbox_style = 855769114;

        public static int aliuser_checkcode_btn_color = 855769115;

        public static int aliuser_contact_list_item_selector = 855769116;

        public static int aliuser_corners = 855769117;

        public static int aliuser_custom_call = 855769118;

        public static int aliuser_custom_head = 855769119;

        public static int aliuser_dot_gray = 855769120;

        public static int aliuser_dot_orange = 855769121;

        public static int aliuser_dot_selector = 855769122;

        public static int aliuser_grayline = 855769123;

        public static int aliuser_history_user_down = 855769124;

        public static int aliuser_ic_popup_sync_1 = 855769125;

        public static int aliuser_ic_popup_sync_2 = 855769126;

        public static int aliuser_ic_popup_sync_3 = 855769127;

        public static int aliuser_ic_popup_sync_4 = 855769128;

        public static int aliuser_input_bg_down = 855769129;

        public static int aliuser_input_bottom_dark = 855769130;

        public static int aliuser_input_bottom_normal = 855769131;

        public static int aliuser_input_center_dark = 855769132;

        public static int aliuser_input_center_normal = 855769133;

        public static int aliuser_input_delete = 855769134;

        public static int aliuser_input_line = 855769135;

        public static int aliuser_input_matched_btn = 855769136;

        public static int aliuser_input_normal = 855769137;

        public static int aliuser_input_normal_dark = 855769138;

        public static int aliuser_input_top_dark = 855769139;

        public static int aliuser_input_top_normal = 855769140;

        public static int aliuser_layout_button = 855769141;

        public static int aliuser_layout_button_darkbg = 855769142;

        public static int aliuser_main_button = 855769143;

        public static int aliuser_main_button_color = 855769144;

        public static int aliuser_main_button_darkbg = 855769145;

        public static int aliuser_place_holder = 855769146;

        public static int aliuser_popup_cancel = 855769147;

        public static int aliuser_question = 855769148;

        public static int aliuser_refresh_ani = 855769149;

        public static int aliuser_reg_button_sub = 855769150;

        public static int aliuser_region_background = 855769151;

        public static int aliuser_region_item_bg = 855769152;

        public static int aliuser_simple_toast_bg = 855769153;

        public static int aliuser_sub_btn_color = 855769154;

        public static int aliuser_sub_button_sub = 855769155;

        public static int aliuser_sub_button_sub_darkbg = 855769156;

        public static int aliuser_subsub_btn_color = 855769157;

        public static int aliuser_table_arrow = 855769158;

        public static int aliuser_table_bottom_press = 855769159;

        public static int aliuser_table_bottom_selector = 855769160;

        public static int aliuser_table_center_press = 855769161;

        public static int aliuser_table_center_selector = 855769162;

        public static int aliuser_table_item_bottom_normal = 855769163;

        public static int aliuser_table_item_bottom_normal_selector = 855769164;

        public static int aliuser_table_item_press = 855769165;

        public static int aliuser_table_item_sticky = 855769166;

        public static int aliuser_table_item_top_center = 855769167;

        public static int aliuser_table_item_top_center_selector = 855769168;

        public static int aliuser_table_normal = 855769169;

        public static int aliuser_table_normal_press = 855769170;

        public static int aliuser_table_normal_selector = 855769171;

        public static int aliuser_table_sticky_selector = 855769172;

        public static int aliuser_table_top_press = 855769173;

        public static int aliuser_table_top_selector = 855769174;

        public static int aliuser_title_back_bar_btn_selector = 855769175;

        public static int aliuser_title_back_down = 855769176;

        public static int aliuser_title_back_normal = 855769177;

        public static int aliuser_title_bar_btn_bg = 855769178;

        public static int aliuser_title_bar_btn_bg_press = 855769179;

        public static int aliuser_title_bar_btn_selector = 855769180;

        public static int aliuser_title_progree_bar = 855769181;

        public static int aliuser_title_progree_bar_bg = 855769182;

        public static int ic_sso_alipay_account = 855769201;

        public static int ic_sso_taobao_account = 855769202;

        public static int new_guide_round = 855769236;

        public static int new_guide_round_selected = 855769237;

        public static int sso_button_bg_normal = 855769257;

        public static int sso_button_text_normal = 855769258;

        public static int sso_shape_button_normal_dw = 855769259;

        public static int sso_shape_button_normal_nm = 855769260;

        public static int sso_shape_circle_head_in = 855769261;

        public static int sso_shape_circle_head_out = 855769262;
    }

    public static final class id {
        public static int CustomDlgContentView = 856096972;

        public static int accountClearButton = 856097036;

        public static int accountCompleteTextView = 856097035;

        public static int accountForApps = 856097117;

        public static int accountNameFlag = 856097034;

        public static int accountSwithArrow = 856097037;

        public static int alimember_account_alipay_button = 856096954;

        public static int alimember_account_cancel_button = 856096956;

        public static int alimember_account_placeholder_1 = 856096953;

        public static int alimember_account_placeholder_button = 856096955;

        public static int alimember_account_taobao_button = 856096952;

        public static int alimember_account_top = 856096951;

        public static int alimember_alert_agree_button = 856096961;

        public static int alimember_alert_findpwd = 856096962;

        public static int alimember_alert_line = 856096959;

        public static int alimember_alert_strut = 856096960;

        public static int alimember_alert_text = 856096958;

        public static int alimember_alert_top = 856096957;

        public static int alimember_confirm_agree_button = 856096965;

        public static int alimember_confirm_text = 856096964;

        public static int alimember_confirm_top = 856096963;

        public static int alimember_protocol_agree_button = 856096981;

        public static int alimember_protocol_deny_button = 856096982;

        public static int alimember_protocol_detail_button = 856096983;

        public static int alimember_protocol_text = 856096980;

        public static int alimember_protocol_title = 856096979;

        public static int alimember_protocol_top = 856096978;

        public static int aliuserApInputLine = 856096999;

        public static int aliuserInputLine = 856097016;

        public static int aliuser_custom_call = 856096974;

        public static int aliuser_custom_call_img = 856096973;

        public static int aliuser_custom_content = 856096971;

        public static int aliuser_custom_hide = 856096975;

        public static int aliuser_custom_service_img = 856096976;

        public static int aliuser_custom_title = 856096969;

        public static int aliuser_dialog_firstline = 856096968;

        public static int aliuser_dialog_top = 856096967;

        public static int aliuser_popup_cancel = 856096970;

        public static int aliuser_register = 856096931;

        public static int arrow_down = 856096840;

        public static int arrow_right = 856096841;

        public static int arrow_up = 856096842;

        public static int bindConfirm = 856096937;

        public static int body = 856096917;

        public static int bottom = 856096772;

        public static int btnContainer = 856097021;

        public static int center = 856096773;

        public static int checkCodeGetContainer = 856097014;

        public static int checkCodeGetter = 856096948;

        public static int checkCodeImg = 856097019;

        public static int checkCodeInputBox = 856097015;

        public static int checkCodeSend = 856097125;

        public static int checkCodeSendButton = 856097000;

        public static int checkCodeSendInputBox = 856096998;

        public static int checkCodeTips = 856097018;

        public static int choiceRegionTableView = 856096933;

        public static int clearButton = 856097022;

        public static int codeGetterContainer = 856096935;

        public static int comfirmSetting = 856097116;

        public static int contact_item_head = 856097110;

        public static int contact_item_header_text = 856097111;

        public static int contact_list_item_head = 856097046;

        public static int contacts_letters_list = 856096942;

        public static int content = 856096858;

        public static int contentName = 856097020;

        public static int custom = 856096834;

        public static int custom_check_box = 856097044;

        public static int dot = 856096977;

        public static int guide_dots = 856097141;

        public static int hidePwd = 856097024;

        public static int iconfont = 856096836;

        public static int iv_account_out = 856097131;

        public static int left_image_text = 856097032;

        public static int letterText = 856097099;

        public static int linearLayout1 = 856096992;

        public static int link_text = 856097045;

        public static int list_item = 856096838;

        public static int loginButton = 856096947;

        public static int loginContainer = 856097178;

        public static int loginFindPwd = 856097142;

        public static int main = 856096966;

        public static int message = 856097109;

        public static int nextStep = 856097126;

        public static int normal = 856096835;

        public static int offline = 856096945;

        public static int page_container = 856097138;

        public static int payPasswordInput = 856097115;

        public static int phoneInputBox = 856096934;

        public static int progress_bar = 856097090;

        public static int refreshImg = 856097017;

        public static int region_name = 856097112;

        public static int region_number = 856097113;

        public static int registNewUser = 856096949;

        public static int registerCheckCodeGetter = 856096936;

        public static int register_CheckboxWithLinkText = 856096938;

        public static int register_list = 856096941;

        public static int register_region_title = 856096940;

        public static int register_title = 856096932;

        public static int relativeLayout_webview = 856096985;

        public static int relativeLayout_windvane = 856096988;

        public static int rl_header = 856097128;

        public static int round_corner = 856096839;

        public static int set_layout = 856097114;

        public static int showPwd = 856097025;

        public static int smsCodeGetContainer = 856096997;

        public static int smsForMobile = 856097124;

        public static int smssend_title = 856097123;

        public static int specialFuncImgButton = 856097023;

        public static int sso_btn_cancel = 856097129;

        public static int sso_btn_login = 856097135;

        public static int sso_iv_account = 856097132;

        public static int sso_tv_nick = 856097133;

        public static int sso_tv_other_account = 856097136;

        public static int sso_tv_ssoinfo = 856097134;

        public static int sso_tv_title = 856097130;

        public static int ssoconfirm = 856097127;

        public static int switchLogin = 856096950;

        public static int switch_container = 856097030;

        public static int table_arrow = 856096990;

        public static int table_iconView = 856096989;

        public static int table_left_text = 856096993;

        public static int table_left_text_2 = 856096994;

        public static int table_left_text_3 = 856096995;

        public static int table_right_image = 856096996;

        public static int table_right_text = 856096991;

        public static int taobao_protocol = 856096939;

        public static int text = 856096837;

        public static int textDecimal = 856096829;

        public static int textNormal = 856096830;

        public static int textNumber = 856096831;

        public static int textPassword = 856096832;

        public static int textUri = 856096833;

        public static int titleBar = 856096984;

        public static int titleBar_windvane = 856096987;

        public static int title_bar = 856097089;

        public static int title_bar_back_button = 856097033;

        public static int title_bar_container = 856097026;

        public static int title_bar_generic_button = 856097029;

        public static int title_bar_generic_button_container = 856097028;

        public static int title_bar_right_button = 856097031;

        public static int title_bar_title = 856097027;

        public static int titlebar = 856096943;

        public static int top = 856096785;

        public static int userAccountInput = 856096944;

        public static int userLoginName = 856097140;

        public static int userPasswordInput = 856096946;

        public static int viewContainers = 856097137;

        public static int viewpager = 856097139;

        public static int web_progress_bar = 856096986;
    }

    public static final class integer {
        public static int sso_version_code = 856489984;
    }

    public static final class string {
        public static int accountFlag = 856358984;

        public static int account_label_alipay = 856359082;

        public static int account_label_taobao = 856359081;

        public static int alimember_account = 856359044;

        public static int alimember_account_alipay = 856359064;

        public static int alimember_account_cancel = 856359066;

        public static int alimember_account_taobao = 856359065;

        public static int alimember_alert_agree = 856359061;

        public static int alimember_alert_findpwd = 856359062;

        public static int alimember_arrow = 856359043;

        public static int alimember_assist_account_history = 856359047;

        public static int alimember_assist_account_input = 856359052;

        public static int alimember_assist_clear = 856359048;

        public static int alimember_assist_password_hide = 856359050;

        public static int alimember_assist_password_input = 856359051;

        public static int alimember_assist_password_show = 856359049;

        public static int alimember_confirm_agree = 856359063;

        public static int alimember_hidepwd = 856359041;

        public static int alimember_password = 856359045;

        public static int alimember_protocol_agree = 856359058;

        public static int alimember_protocol_deny = 856359059;

        public static int alimember_protocol_detail = 856359060;

        public static int alimember_protocol_important = 856359056;

        public static int alimember_showpwd = 856359042;

        public static int alimember_taobao_pro = 856359057;

        public static int alipayAccountHint = 856358985;

        public static int alipayLogin = 856358991;

        public static int alipay_protocol = 856359019;

        public static int alipayuserloginTitle = 856358979;

        public static int aliuser_account_remove_cancel = 856359077;

        public static int aliuser_account_remove_delete = 856359078;

        public static int aliuser_account_remove_info = 856359076;

        public static int aliuser_account_remove_title = 856359075;

        public static int aliuser_login_exception = 856359079;

        public static int aliuser_login_ing = 856359080;

        public static int aliusersdk_close = 856358993;

        public static int aliusersdk_help = 856358994;

        public static int aliusersdk_help_center = 856358995;

        public static int aliusersdk_mtop_error = 856359053;

        public static int aliusersdk_network_error = 856359054;

        public static int aliusersdk_session_error = 856359055;

        public static int aliusersdk_taobaouserloginTitle = 856358980;

        public static int aliusersdk_title_back = 856359031;

        public static int app_name = 856358912;

        public static int bind_alipay_tip = 856359005;

        public static int bind_alipayaccount = 856359003;

        public static int bind_taobao_tip = 856359006;

        public static int bind_taobaoaccount = 856359004;

        public static int checkBoxText = 856359017;

        public static int checkCodeLoading = 856358978;

        public static int choiceregion = 856359014;

        public static int comfirmBind = 856359007;

        public static int confirm = 856359010;

        public static int confirm_cancel = 856359025;

        public static int confirm_ok = 856359024;

        public static int confirm_phone_msg = 856359023;

        public static int confirm_phone_title = 856359022;

        public static int default_account_name = 856359091;

        public static int default_region = 856359027;

        public static int dologin = 856359029;

        public static int findPwdOther = 856359070;

        public static int findPwdTitle = 856359067;

        public static int find_pwd_confirm = 856359069;

        public static int find_pwd_hint = 856359068;

        public static int find_pwd_phone_hint = 856359071;

        public static int forgetPwd = 856358989;

        public static int getCheckCode = 856358977;

        public static int iknow = 856359026;

        public static int inputAlipayPwdHint = 856358982;

        public static int inputPwdHint = 856358981;

        public static int login = 856358987;

        public static int loginPasswordFlag = 856358983;

        public static int loginSmsForMobileTip = 856359073;

        public static int login_confirm_text = 856359074;

        public static int login_verify_title = 856359072;

        public static int main_account_type = 856358975;

        public static int mobile_checkCode = 856358999;

        public static int network_error = 856359033;

        public static int network_error_check_network = 856359034;

        public static int network_error_interupted = 856359037;

        public static int network_error_ssl_error = 856359038;

        public static int network_error_wait_retry = 856359035;

        public static int nextStep = 856359002;

        public static int no = 856359013;

        public static int otherLogin = 856358992;

        public static int pay_password_tip = 856359009;

        public static int permission_group_alipay_account = 856359098;

        public static int permission_group_alipay_account_desc = 856359099;

        public static int permission_group_taobao_account = 856359092;

        public static int permission_group_taobao_account_desc = 856359093;

        public static int permission_update_alipay_account_credentials = 856359102;

        public static int permission_update_alipay_account_credentials_desc = 856359103;

        public static int permission_update_taobao_account_credentials = 856359096;

        public static int permission_update_taobao_account_credentials_desc = 856359097;

        public static int permission_use_alipay_account_credentials = 856359100;

        public static int permission_use_alipay_account_credentials_desc = 856359101;

        public static int permission_use_taobao_account_credentials = 856359094;

        public static int permission_use_taobao_account_credentials_desc = 856359095;

        public static int phoneNumber = 856359016;

        public static int phone_wrong = 856359021;

        public static int pref_about = 856359083;

        public static int pref_item1 = 856359084;

        public static int pref_item2 = 856359087;

        public static int pref_value1_alipay = 856359086;

        public static int pref_value1_taobao = 856359085;

        public static int pref_value2_alipay = 856359089;

        public static int pref_value2_taobao = 856359088;

        public static int pref_version = 856359090;

        public static int protocol = 856359018;

        public static int region = 856359015;

        public static int registNew = 856358988;

        public static int reregister = 856359028;

        public static int resendCheckCode = 856359001;

        public static int rightCheckCode = 856358976;

        public static int sendCheckCode = 856358998;

        public static int server_error_wait_retry = 856359036;

        public static int setting_pay_password = 856359008;

        public static int smsCodeInput = 856358996;

        public static int smsForMobileTip = 856358997;

        public static int ssl_error_info = 856359040;

        public static int ssl_error_title = 856359039;

        public static int sso_version_code_key = 856358974;

        public static int system_error = 856359032;

        public static int taobaoAccountHint = 856358986;

        public static int taobaoLogin = 856358990;

        public static int taobao_pro = 856359030;

        public static int taobao_protocol = 856359020;

        public static int timeAfter = 856359000;

        public static int user_agent = 856359046;

        public static int webview_back_msg = 856359011;

        public static int yes = 856359012;
    }

    public static final class style {
        public static int Theme_NoBackgroundAndTitle_Login = 856162316;

        public static int accountDialog = 856162326;

        public static int alertDialogButton = 856162323;

        public static int alertDialogLine = 856162324;

        public static int alertDialogText = 856162322;

        public static int LoginDialogTheme = 856162315;

        public static int blue_text_22px = 856162393;

        public static int client_application_bg = 856162311;

        public static int confirmDialog = 856162325;

        public static int light_black_22px = 856162394;

        public static int login_button_style = 856162312;

        public static int mainButtonStyle = 856162317;

        public static int protocolDialog = 856162321;

        public static int regist_switch_text_style = 856162313;

        public static int sms_tip_text_style = 856162314;

        public static int subSubButtonStyle = 856162318;

        public static int text_16 = 856162327;

        public static int text_18 = 856162335;

        public static int text_20 = 856162343;

        public static int text_22 = 856162351;

        public static int text_24 = 856162359;

        public static int text_26 = 856162367;

        public static int text_28 = 856162375;

        public static int text_30 = 856162384;

        public static int text_34 = 856162392;

        public static int text_blue_16 = 856162333;

        public static int text_blue_18 = 856162341;

        public static int text_blue_20 = 856162349;

        public static int text_blue_22 = 856162356;

        public static int text_blue_24 = 856162365;

        public static int text_blue_26 = 856162373;

        public static int text_blue_28 = 856162381;

        public static int text_blue_30 = 856162390;

        public static int text_dark_blue_16 = 856162334;

        public static int text_dark_blue_18 = 856162342;

        public static int text_dark_blue_20 = 856162350;

        public static int text_dark_blue_22 = 856162358;

        public static int text_dark_blue_24 = 856162366;

        public static int text_dark_blue_26 = 856162374;

        public static int text_dark_blue_28 = 856162382;

        public static int text_dark_blue_30 = 856162391;

        public static int text_dark_gray_16 = 856162328;

        public static int text_dark_gray_18 = 856162336;

        public static int text_dark_gray_20 = 856162344;

        public static int text_dark_gray_22 = 856162352;

        public static int text_dark_gray_24 = 856162360;

        public static int text_dark_gray_26 = 856162368;

        public static int text_dark_gray_28 = 856162376;

        public static int text_dark_gray_30 = 856162385;

        public static int text_gray_16 = 856162329;

        public static int text_gray_18 = 856162337;

        public static int text_gray_20 = 856162345;

        public static int text_gray_22 = 856162353;

        public static int text_gray_24 = 856162361;

        public static int text_gray_26 = 856162369;

        public static int text_gray_28 = 856162377;

        public static int text_gray_30 = 856162386;

        public static int text_green_16 = 856162332;

        public static int text_green_18 = 856162340;

        public static int text_green_20 = 856162348;

        public static int text_green_22 = 856162357;

        public static int text_green_24 = 856162364;

        public static int text_green_26 = 856162372;

        public static int text_green_28 = 856162380;

        public static int text_green_30 = 856162389;

        public static int text_light_gray_16 = 856162330;

        public static int text_light_gray_18 = 856162338;

        public static int text_light_gray_20 = 856162346;

        public static int text_light_gray_22 = 856162354;

        public static int text_light_gray_24 = 856162362;

        public static int text_light_gray_26 = 856162370;

        public static int text_light_gray_28 = 856162378;

        public static int text_light_gray_30 = 856162387;

        public static int text_orange_16 = 856162331;

        public static int text_orange_18 = 856162339;

        public static int SsoDialog = 856162320;

        public static int text_orange_20 = 856162347;

        public static int text_orange_22 = 856162355;

        public static int text_orange_24 = 856162363;

        public static int text_orange_26 = 856162371;

        public static int text_orange_28 = 856162379;

        public static int text_orange_30 = 856162388;

        public static int text_white_28 = 856162383;

        public static int titlebar_button_style = 856162319;
    }

    public static final class styleable {
        public static int CircleImageView_border_color = 1;

        public static int CircleImageView_border_overlay = 2;

        public static int CircleImageView_border_width = 0;

        public static int[] CircleImageView = {
        855703689, 855703690, 855703691
        };

        public static int GalleryTheme_android_galleryItemBackground = 0;

        public static int[] GalleryTheme = {
        16842828
        };

        public static int autoCompleteTextView_arrowVisiable = 2;

        public static int autoCompleteTextView_autoInputHint = 3;

        public static int autoCompleteTextView_autoInputHintColor = 4;

        public static int autoCompleteTextView_inputcolor = 1;

        public static int autoCompleteTextView_nameFlag = 0;

        public static int autoCompleteTextView_useDefaultInputHint = 5;

        public static int[] autoCompleteTextView = {
        855703738, 855703739, 855703740, 855703741, 855703742, 855703743
        };

        public static int checkboxWithLinkText_checkBoxText = 0;

        public static int checkboxWithLinkText_checked = 2;

        public static int checkboxWithLinkText_enabled = 3;

        public static int checkboxWithLinkText_linkText = 1;

        public static int[] checkboxWithLinkText = {
        855703745, 855703746, 855703747, 855703748
        };

        public static int checkcode_sender_showInputBox = 0;

        public static int[] checkcode_sender = {
        855703744
        };

        public static int genericInputBox_bgGroup = 15;

        public static int genericInputBox_bgType = 14;

        public static int genericInputBox_contentDescription = 5;

        public static int genericInputBox_inputHint = 4;

        public static int genericInputBox_inputHintTextColor = 6;

        public static int genericInputBox_inputName = 0;

        public static int genericInputBox_inputNameTextSize = 1;

        public static int genericInputBox_inputNameType = 16;

        public static int genericInputBox_inputTextColor = 3;

        public static int genericInputBox_inputTextSize = 2;

        public static int genericInputBox_inputType = 10;

        public static int genericInputBox_inputUnit = 11;

        public static int genericInputBox_isAlipayMoney = 8;

        public static int genericInputBox_isBold = 13;

        public static int genericInputBox_maxLength = 7;

        public static int genericInputBox_separateList = 12;

        public static int genericInputBox_specialFuncImg = 9;

        public static int[] genericInputBox = {
        855703692, 855703693, 855703694, 855703695, 
        855703696, 855703697, 855703698, 855703699, 
        855703700, 855703701, 855703702, 855703703, 
        855703704, 855703705, 855703706, 855703707, 
        855703708
        };

        public static int tableView_arrow_type = 5;

        public static int tableView_change_backgroud = 16;

        public static int tableView_left_image = 9;

        public static int tableView_left_imageHeight = 11;

        public static int tableView_left_imageWidth = 10;

        public static int tableView_left_largeSize = 12;

        public static int tableView_left_text = 6;

        public static int tableView_left_text_2 = 7;

        public static int tableView_left_text_3 = 8;

        public static int tableView_right_image = 14;

        public static int tableView_right_text = 13;

        public static int tableView_right_text_first = 3;

        public static int tableView_show_arrow = 2;

        public static int tableView_show_togglebutton = 15;

        public static int tableView_sticky = 4;

        public static int tableView_tableStyle = 1;

        public static int tableView_tableType = 0;

        public static int[] tableView = {
        855703709, 855703710, 855703711, 855703712, 
        855703713, 855703714, 855703715, 855703716, 
        855703717, 855703718, 855703719, 855703720, 
        855703721, 855703722, 855703723, 855703724, 
        855703725
        };

        public static int titleBar_genericButtonIcon = 2;

        public static int titleBar_genericButtonText = 1;

        public static int titleBar_isLoginPage = 10;

        public static int titleBar_leftButtonIcon = 4;

        public static int titleBar_leftText = 3;

        public static int titleBar_rightButtonIcon = 6;

        public static int titleBar_rightText = 5;

        public static int titleBar_showBackButton = 9;

        public static int titleBar_showBackButtonText = 11;

        public static int titleBar_showGenericButton = 8;

        public static int titleBar_showSwitch = 7;

        public static int titleBar_titleText = 0;

        public static int[] titleBar = {
        855703726, 855703727, 855703728, 855703729, 
        855703730, 855703731, 855703732, 855703733, 
        855703734, 855703735, 855703736, 855703737
        };
    }

    public static final class xml {
        public static int alipay_account_preferences = 856031232;

        public static int alipay_authenticator = 856031233;

        public static int taobao_account_preferences = 856031234;

        public static int taobao_authenticator = 856031235;
    }

    public static final class layout {
        public static int ali_user_register = 855900183;

        public static int ali_user_register_region = 855900184;

        public static int alipayuser_login_fragment = 855900185;

        public static int aliuser_account_option = 855900186;

        public static int aliuser_alert = 855900187;

        public static int aliuser_confirm = 855900188;

        public static int aliuser_custom_dailog = 855900189;

        public static int aliuser_layout_dot = 855900190;

        public static int aliuser_protocol = 855900191;

        public static int aliuser_webview = 855900192;

        public static int aliuser_windvane = 855900193;

        public static int ap_abs_table_layout = 855900194;

        public static int ap_checkcode_sender_horizontal_view = 855900195;

        public static int au_checkcode_geter_layout = 855900197;

        public static int au_inputbox = 855900198;

        public static int au_pwdinputbox = 855900199;

        public static int au_title_bar = 855900200;

        public static int autocompletetextview = 855900201;

        public static int checkbox_with_link_text = 855900208;

        public static int contact_list_head = 855900209;

        public static int htmlwapactivity = 855900232;

        public static int letter_popupwindow = 855900249;

        public static int progress_dialog = 855900256;

        public static int region = 855900257;

        public static int set_pay_password = 855900258;

        public static int smssend = 855900262;

        // not in the first commit's R (pinned in res/values/public.xml)
        public static int set_login_password = 855900288;

        public static int sso_login_confirm = 855900263;

        public static int taobaouser_account_fragment = 855900264;

        public static int taobaouser_login_fragment = 855900265;

        public static int transient_notification = 855900267;

        public static int user_login_fragment = 855900286;
    }
}
