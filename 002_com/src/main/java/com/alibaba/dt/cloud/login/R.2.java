package com.alibaba.dt.cloud.login;

public final class R {

    public static final class styleable {

        public static int LinearLayoutCompat_android_gravity = 0x00000000;
        public static int LinearLayoutCompat_android_orientation = 0x00000001;
        public static int LinearLayoutCompat_android_baselineAligned = 0x00000002;
        public static int LinearLayoutCompat_android_baselineAlignedChildIndex = 0x00000003;
        public static int LinearLayoutCompat_android_weightSum = 0x00000004;
        public static int LinearLayoutCompat_divider = 0x00000005;
        public static int LinearLayoutCompat_measureWithLargestChild = 0x00000006;
        public static int LinearLayoutCompat_showDividers = 0x00000007;
        public static int LinearLayoutCompat_dividerPadding = 0x00000008;

        public static int[] LinearLayoutCompat_Layout = {16842931, 16842996, 16842997, 16843137};
        public static int LinearLayoutCompat_Layout_android_layout_gravity = 0x00000000;
        public static int LinearLayoutCompat_Layout_android_layout_width = 0x00000001;
        public static int LinearLayoutCompat_Layout_android_layout_height = 0x00000002;
        public static int LinearLayoutCompat_Layout_android_layout_weight = 0x00000003;

        public static int[] ListPopupWindow = {0x010102ac, 0x010102ad};
        public static int ListPopupWindow_android_dropDownHorizontalOffset = 0;
        public static int ListPopupWindow_android_dropDownVerticalOffset = 1;

        public static int[] MenuGroup = {0x0101000e, 0x010100d0, 0x01010194, 0x010101de,
                0x010101df, 0x010101e0};
        public static int MenuGroup_android_enabled = 0x00000000;
        public static int MenuGroup_android_id = 0x00000001;
        public static int MenuGroup_android_visible = 0x00000002;
        public static int MenuGroup_android_menuCategory = 0x00000003;
        public static int MenuGroup_android_orderInCategory = 0x00000004;
        public static int MenuGroup_android_checkableBehavior = 0x00000005;

        public static int[] MenuItem = {0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 0x01010194,
                0x010101de, 0x010101df, 0x010101e1, 0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5,
                0x0101026f, 2130772214, 2130772215, 2130772216,
                2130772217};
        public static int MenuItem_android_icon = 0;
        public static int MenuItem_android_enabled = 1;
        public static int MenuItem_android_id = 2;
        public static int MenuItem_android_checked = 3;
        public static int MenuItem_android_visible = 4;
        public static int MenuItem_android_menuCategory = 5;
        public static int MenuItem_android_orderInCategory = 6;
        public static int MenuItem_android_title = 7;
        public static int MenuItem_android_titleCondensed = 8;
        public static int MenuItem_android_alphabeticShortcut = 9;
        public static int MenuItem_android_numericShortcut = 10;
        public static int MenuItem_android_checkable = 11;
        public static int MenuItem_android_onClick = 12;
        public static int MenuItem_showAsAction = 13;
        public static int MenuItem_actionLayout = 14;
        public static int MenuItem_actionViewClass = 15;
        public static int MenuItem_actionProviderClass = 16;

        public static int[] MenuView = {16842926, 16843052, 16843053, 16843054, 16843055,
                16843056, 16843057, 2130772218};
        public static int MenuView_android_windowAnimationStyle = 0;
        public static int MenuView_android_itemTextAppearance = 1;
        public static int MenuView_android_horizontalDivider = 2;
        public static int MenuView_android_verticalDivider = 3;
        public static int MenuView_android_headerBackground = 4;
        public static int MenuView_android_itemBackground = 5;
        public static int MenuView_android_itemIconDisabledAlpha = 6;
        public static int MenuView_preserveIconSpacing = 7;

        public static int[] NavigationView = {16842964,
                16842973, 16843039, 2130772007,
                2130772008, 2130772009, 2130772010,
                2130772011, 2130772012, 2130772078};
        public static int NavigationView_android_background = 0x00000000;
        public static int NavigationView_android_fitsSystemWindows = 0x00000001;
        public static int NavigationView_android_maxWidth = 0x00000002;
        public static int NavigationView_menu = 0x00000003;
        public static int NavigationView_itemIconTint = 0x00000004;
        public static int NavigationView_itemTextColor = 0x00000005;
        public static int NavigationView_itemBackground = 0x00000006;
        public static int NavigationView_itemTextAppearance = 0x00000007;
        public static int NavigationView_headerLayout = 0x00000008;
        public static int NavigationView_elevation = 0x00000009;

        public static int[] PopupWindow = {0x01010176, 2130772219};
        public static int PopupWindow_android_popupBackground = 0;
        public static int PopupWindow_overlapAnchor = 1;

        public static int[] PopupWindowBackgroundState = {2130772220};
        public static int PopupWindowBackgroundState_state_above_anchor = 0;

        public static int[] RecyclerView = {16842948, 2130771968,
                2130771969, 2130771970, 2130771971};
        public static int RecyclerView_android_orientation = 0x00000000;
        public static int RecyclerView_layoutManager = 0x00000001;
        public static int RecyclerView_spanCount = 0x00000002;
        public static int RecyclerView_reverseLayout = 0x00000003;
        public static int RecyclerView_stackFromEnd = 0x00000004;

        public static int[] ScrimInsetsFrameLayout = {2130772013};
        public static int ScrimInsetsFrameLayout_insetForeground = 0;

        public static int[] ScrollingViewBehavior_Params = {2130772014};
        public static int ScrollingViewBehavior_Params_behavior_overlapTop = 0x00000000;

        public static int[] SearchView = {16842970, 16843039,
                16843296, 16843364, 2130772221, 2130772222,
                2130772223, 2130772224, 2130772225, 2130772226,
                2130772227, 2130772228, 2130772229, 2130772230,
                2130772231, 2130772232, 2130772233};
        public static int SearchView_android_focusable = 0x00000000;
        public static int SearchView_android_maxWidth = 0x00000001;
        public static int SearchView_android_inputType = 0x00000002;
        public static int SearchView_android_imeOptions = 0x00000003;
        public static int SearchView_layout = 0x00000004;
        public static int SearchView_iconifiedByDefault = 0x00000005;
        public static int SearchView_queryHint = 0x00000006;
        public static int SearchView_defaultQueryHint = 0x00000007;
        public static int SearchView_closeIcon = 0x00000008;
        public static int SearchView_goIcon = 0x00000009;
        public static int SearchView_searchIcon = 0x0000000a;
        public static int SearchView_searchHintIcon = 0x0000000b;
        public static int SearchView_voiceIcon = 0x0000000c;
        public static int SearchView_commitIcon = 0x0000000d;
        public static int SearchView_suggestionRowLayout = 0x0000000e;
        public static int SearchView_queryBackground = 0x0000000f;
        public static int SearchView_submitBackground = 0x00000010;

        public static int[] SnackbarLayout = {16843039, 2130772015,
                2130772078};
        public static int SnackbarLayout_android_maxWidth = 0;
        public static int SnackbarLayout_maxActionInlineWidth = 1;
        public static int SnackbarLayout_elevation = 2;

        public static int[] Spinner = {16842930, 16843126,
                16843131, 16843362, 2130772079};
        public static int Spinner_android_entries = 0;
        public static int Spinner_android_popupBackground = 1;
        public static int Spinner_android_prompt = 2;
        public static int Spinner_android_dropDownWidth = 3;
        public static int Spinner_popupTheme = 4;

        public static int[] SwitchCompat = {0x01010124, 0x01010125, 0x01010142,
                2130772234, 2130772235, 2130772236,
                2130772237, 2130772238, 2130772239,
                2130772240};
        public static int SwitchCompat_android_textOn = 0x00000000;
        public static int SwitchCompat_android_textOff = 0x00000001;
        public static int SwitchCompat_android_thumb = 0x00000002;
        public static int SwitchCompat_track = 0x00000003;
        public static int SwitchCompat_thumbTextPadding = 0x00000004;
        public static int SwitchCompat_switchTextAppearance = 0x00000005;
        public static int SwitchCompat_switchMinWidth = 0x00000006;
        public static int SwitchCompat_switchPadding = 0x00000007;
        public static int SwitchCompat_splitTrack = 0x00000008;
        public static int SwitchCompat_showText = 0x00000009;

        public static int[] TabItem = {16842754, 16842994, 16843087};
        public static int TabItem_android_icon = 0;
        public static int TabItem_android_layout = 1;
        public static int TabItem_android_text = 2;

        public static int[] TabLayout = {2130772016, 2130772017,
                2130772018, 2130772019, 2130772020, 2130772021,
                2130772022, 2130772023, 2130772024,
                2130772025, 2130772026, 2130772027,
                2130772028, 2130772029, 2130772030,
                2130772031};
        public static int TabLayout_tabIndicatorColor = 0;
        public static int TabLayout_tabIndicatorHeight = 1;
        public static int TabLayout_tabContentStart = 2;
        public static int TabLayout_tabBackground = 3;
        public static int TabLayout_tabMode = 4;
        public static int TabLayout_tabGravity = 5;
        public static int TabLayout_tabMinWidth = 6;
        public static int TabLayout_tabMaxWidth = 7;
        public static int TabLayout_tabTextAppearance = 8;
        public static int TabLayout_tabTextColor = 9;
        public static int TabLayout_tabSelectedTextColor = 10;
        public static int TabLayout_tabPaddingStart = 11;
        public static int TabLayout_tabPaddingTop = 12;
        public static int TabLayout_tabPaddingEnd = 13;
        public static int TabLayout_tabPaddingBottom = 14;
        public static int TabLayout_tabPadding = 15;

        public static int[] TextAppearance = {16842901, 16842902,
                16842903, 16842904, 16843105,
                16843106, 16843107, 16843108,
                2130772089};
        public static int TextAppearance_android_textSize = 0x00000000;
        public static int TextAppearance_android_typeface = 0x00000001;
        public static int TextAppearance_android_textStyle = 0x00000002;
        public static int TextAppearance_android_textColor = 0x00000003;
        public static int TextAppearance_android_shadowColor = 0x00000004;
        public static int TextAppearance_android_shadowDx = 0x00000005;
        public static int TextAppearance_android_shadowDy = 0x00000006;
        public static int TextAppearance_android_shadowRadius = 0x00000007;
        public static int TextAppearance_textAllCaps = 0x00000008;

        public static int[] TextInputLayout = {16842906, 16843088,
                2130772032, 2130772033, 2130772034,
                2130772035, 2130772036, 2130772037,
                2130772038, 2130772039,
                2130772040};
        public static int TextInputLayout_android_textColorHint = 0;
        public static int TextInputLayout_android_hint = 1;
        public static int TextInputLayout_hintTextAppearance = 2;
        public static int TextInputLayout_hintEnabled = 3;
        public static int TextInputLayout_errorEnabled = 4;
        public static int TextInputLayout_errorTextAppearance = 5;
        public static int TextInputLayout_counterEnabled = 6;
        public static int TextInputLayout_counterMaxLength = 7;
        public static int TextInputLayout_counterTextAppearance = 8;
        public static int TextInputLayout_counterOverflowTextAppearance = 9;
        public static int TextInputLayout_hintAnimationEnabled = 10;

        public static int[] Toolbar = {16842927, 16843072,
                2130772055, 2130772058, 2130772062, 2130772074,
                2130772075, 2130772076, 2130772077,
                2130772079, 2130772241, 2130772242,
                2130772243, 2130772244, 2130772245,
                2130772246, 2130772247, 2130772248,
                2130772249, 2130772250, 2130772251,
                2130772252, 2130772253, 2130772254,
                2130772255};
        public static int Toolbar_android_gravity = 0;
        public static int Toolbar_android_minHeight = 1;
        public static int Toolbar_title = 2;
        public static int Toolbar_subtitle = 3;
        public static int Toolbar_logo = 4;
        public static int Toolbar_contentInsetStart = 5;
        public static int Toolbar_contentInsetEnd = 6;
        public static int Toolbar_contentInsetLeft = 7;
        public static int Toolbar_contentInsetRight = 8;
        public static int Toolbar_popupTheme = 9;
        public static int Toolbar_titleTextAppearance = 10;
        public static int Toolbar_subtitleTextAppearance = 11;
        public static int Toolbar_titleMargins = 12;
        public static int Toolbar_titleMarginStart = 13;
        public static int Toolbar_titleMarginEnd = 14;
        public static int Toolbar_titleMarginTop = 15;
        public static int Toolbar_titleMarginBottom = 16;
        public static int Toolbar_maxButtonHeight = 17;
        public static int Toolbar_collapseIcon = 18;
        public static int Toolbar_collapseContentDescription = 19;
        public static int Toolbar_navigationIcon = 20;
        public static int Toolbar_navigationContentDescription = 21;
        public static int Toolbar_logoDescription = 22;
        public static int Toolbar_titleTextColor = 23;
        public static int Toolbar_subtitleTextColor = 24;

        public static int[] View = {16842752, 16842970, 2130772256,
                2130772257, 2130772258};
        public static int View_android_theme = 0x00000000;
        public static int View_android_focusable = 0x00000001;
        public static int View_paddingStart = 0x00000002;
        public static int View_paddingEnd = 0x00000003;
        public static int View_theme = 0x00000004;

        public static int[] ViewBackgroundHelper = {16842964,
                2130772259, 2130772260};
        public static int ViewBackgroundHelper_android_background = 0;
        public static int ViewBackgroundHelper_backgroundTint = 1;
        public static int ViewBackgroundHelper_backgroundTintMode = 2;

        public static int[] ViewStubCompat = {16842960, 16842994,
                16842995};
        public static int ViewStubCompat_android_id = 0;
        public static int ViewStubCompat_android_layout = 1;
        public static int ViewStubCompat_android_inflatedId = 2;

        public static int[] autoCompleteTextView= { 855703738, 855703739,855703740 , 855703741 , 855703742 , 855703743};
        public static int autoCompleteTextView_nameFlag= 0;
        public static int autoCompleteTextView_inputcolor = 1;
        public static int autoCompleteTextView_arrowVisiable = 2;
        public static int autoCompleteTextView_autoInputHint = 3;
        public static int autoCompleteTextView_autoInputHintColor = 4;
        public static int autoCompleteTextView_useDefaultInputHint = 5;


        public static int[] checkboxWithLinkText = {855703745, 855703746, 855703747, 855703748};
        public static int checkboxWithLinkText_checkBoxText = 0;
        public static int checkboxWithLinkText_linkText = 1;
        public static int checkboxWithLinkText_checked = 2;
        public static int checkboxWithLinkText_enabled = 3;

        public static int[] checkcode_sender = {855703744};
        public static int checkcode_sender_showInputBox = 0;

        public static int[] genericInputBox = {855703692, 855703693, 855703694, 855703695, 855703696, 855703697, 855703698, 855703699, 855703700, 855703701, 855703702, 855703703, 855703704, 855703705, 855703706, 855703707, 855703708};
        public static int genericInputBox_inputName = 0;
        public static int genericInputBox_inputNameTextSize = 1;
        public static int genericInputBox_inputTextSize = 2;
        public static int genericInputBox_inputTextColor = 3;
        public static int genericInputBox_inputHint = 4;
        public static int genericInputBox_contentDescription = 5;
        public static int genericInputBox_maxLength = 7;
        public static int genericInputBox_inputHintTextColor = 6;
        public static int genericInputBox_isAlipayMoney = 8;
        public static int genericInputBox_inputType = 10;
        public static int genericInputBox_inputUnit = 11;
        public static int genericInputBox_isBold = 13;
        public static int genericInputBox_separateList = 12;
        public static int genericInputBox_specialFuncImg = 9;
        public static int genericInputBox_bgType = 14;
        public static int genericInputBox_bgGroup = 15;
        public static int genericInputBox_inputNameType = 16;

        public static int[] tableView = {855703709, 855703710, 855703711, 855703712, 855703713, 855703714, 855703715, 855703716, 855703717, 855703718, 855703719, 855703720, 855703721,855703722,855703723,855703724,855703725};
        public static int tableView_tableType = 0;
        public static int tableView_tableStyle = 1;
        public static int tableView_show_arrow = 2;
        public static int tableView_right_text_first =3;
        public static int tableView_sticky = 4;
        public static int tableView_arrow_type =5;
        public static int tableView_left_text = 6;
        public static int tableView_left_text_2 = 7;
        public static int tableView_left_text_3 = 8;
        public static int tableView_left_image = 9;
        public static int tableView_left_imageWidth = 10;
        public static int tableView_left_imageHeight = 11;
        public static int tableView_left_largeSize = 12;
        public static int tableView_right_text = 13;
        public static int tableView_right_image = 14;
        public static int tableView_show_togglebutton = 15;
        public static int tableView_change_backgroud = 16;

        public static int[] titleBar = {855703726, 855703727, 855703728, 855703729, 855703730, 855703731, 855703732, 855703733, 855703734, 855703735, 855703736, 855703737};
        public static int titleBar_titleText = 0;
        public static int titleBar_genericButtonText = 1;
        public static int titleBar_genericButtonIcon = 2;
        public static int titleBar_leftText = 3;
        public static int titleBar_leftButtonIcon = 4;
        public static int titleBar_rightText = 5;
        public static int titleBar_rightButtonIcon = 6;
        public static int titleBar_showSwitch = 7;
        public static int titleBar_showGenericButton = 8;
        public static int titleBar_showBackButton = 9;
        public static int titleBar_isLoginPage = 10;
        public static int titleBar_showBackButtonText = 11;
    }

    public static final class style {

        public static int Base_CardView = 2131492890;
        public static int Base_DialogWindowTitle_AppCompat = 2131493035;
        public static int Base_DialogWindowTitleBackground_AppCompat = 2131493036;

        public static int Base_TextAppearance_AppCompat = 2131492947;
        public static int Base_TextAppearance_AppCompat_Inverse = 2131492904;
        public static int Base_TextAppearance_AppCompat_Large = 2131492956;
        public static int Base_TextAppearance_AppCompat_Large_Inverse = 2131492905;
        public static int Base_TextAppearance_AppCompat_Medium = 2131492959;
        public static int Base_TextAppearance_AppCompat_Medium_Inverse = 2131492906;
        public static int Base_TextAppearance_AppCompat_Small = 2131492963;
        public static int Base_TextAppearance_AppCompat_Small_Inverse = 2131492907;
        public static int Base_TextAppearance_AppCompat_Subhead = 2131492964;
        public static int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131492908;

        public static int Base_TextAppearance_AppCompat_Button = 2131492925;

        public static int Base_TextAppearance_AppCompat_Body1 = 2131492948;
        public static int Base_TextAppearance_AppCompat_Body2 = 2131492949;
        public static int Base_TextAppearance_AppCompat_Caption = 2131492950;
        public static int Base_TextAppearance_AppCompat_Display1 = 2131492951;
        public static int Base_TextAppearance_AppCompat_Display2 = 2131492952;
        public static int Base_TextAppearance_AppCompat_Display3 = 2131492953;
        public static int Base_TextAppearance_AppCompat_Display4 = 2131492954;
        public static int Base_TextAppearance_AppCompat_Headline = 2131492955;
        public static int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131492957;
        public static int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131492958;
        public static int Base_TextAppearance_AppCompat_Menu = 2131492960;
        public static int Base_TextAppearance_AppCompat_SearchResult = 2131493037;
        public static int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131492961;
        public static int Base_TextAppearance_AppCompat_SearchResult_Title = 2131492962;

        public static int AtlasTranscludeDialog = 2131493217;
        public static int AppTheme_ToolBar = 2131493215;
        public static int AppTheme_PopupOverlay = 2131493214;
        public static int AppTheme = 856162307;
        public static int AppTheme_AppBarOverlay = 2131493213;
        public static int AppTheme_Dark = 2131493216;

        public static int AlertDialog_AppCompat_Light = 2131493028;
        public static int AlertDialog_AppCompat = 2131493027;
        public static int Base_AlertDialog_AppCompat = 2131493031;
        public static int Base_AlertDialog_AppCompat_Light = 2131493032;

        public static int Animation_AppCompat_Dialog = 2131493029;
        public static int Animation_AppCompat_DropDownUp = 2131493030;
        public static int Animation_Design_BottomSheetDialog = 2131492865;

        public static int Base_Animation_AppCompat_Dialog = 2131493033;
        public static int Base_Animation_AppCompat_DropDownUp = 2131493034;
    }
}
