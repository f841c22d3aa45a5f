package com.alibaba.dt.cloud.login;

// Resource identifier constants for the xml resources and the styleable
// attribute arrays and their indexes.
public final class R {
    public static final class xml {
        public static int alipay_account_preferences = 0x33060000;
        public static int alipay_authenticator = 0x33060001;
        public static int taobao_account_preferences = 0x33060002;
        public static int taobao_authenticator = 0x33060003;
    }
    public static final class styleable {
        public static int ActionBar_background = 0xa;
        public static int ActionBar_backgroundSplit = 0xc;
        public static int ActionBar_backgroundStacked = 0xb;
        public static int ActionBar_contentInsetEnd = 0x15;
        public static int ActionBar_contentInsetLeft = 0x16;
        public static int ActionBar_contentInsetRight = 0x17;
        public static int ActionBar_contentInsetStart = 0x14;
        public static int ActionBar_customNavigationLayout = 0xd;
        public static int ActionBar_displayOptions = 0x3;
        public static int ActionBar_divider = 0x9;
        public static int ActionBar_elevation = 0x18;
        public static int ActionBar_height = 0x0;
        public static int ActionBar_hideOnContentScroll = 0x13;
        public static int ActionBar_homeAsUpIndicator = 0x1a;
        public static int ActionBar_homeLayout = 0xe;
        public static int ActionBar_icon = 0x7;
        public static int ActionBar_indeterminateProgressStyle = 0x10;
        public static int ActionBar_itemPadding = 0x12;
        public static int ActionBar_logo = 0x8;
        public static int ActionBar_navigationMode = 0x2;
        public static int ActionBar_popupTheme = 0x19;
        public static int ActionBar_progressBarPadding = 0x11;
        public static int ActionBar_progressBarStyle = 0xf;
        public static int ActionBar_subtitle = 0x4;
        public static int ActionBar_subtitleTextStyle = 0x6;
        public static int ActionBar_title = 0x1;
        public static int ActionBar_titleTextStyle = 0x5;
        public static int ActionBarLayout_android_layout_gravity = 0x0;
        public static int ActionMenuItemView_android_minWidth = 0x0;
        public static int ActionMode_background = 0x3;
        public static int ActionMode_backgroundSplit = 0x4;
        public static int ActionMode_closeItemLayout = 0x5;
        public static int ActionMode_height = 0x0;
        public static int ActionMode_subtitleTextStyle = 0x2;
        public static int ActionMode_titleTextStyle = 0x1;
        public static int ActivityChooserView_expandActivityOverflowButtonDrawable = 0x1;
        public static int ActivityChooserView_initialActivityCount = 0x0;
        public static int AlertDialog_android_layout = 0x0;
        public static int AlertDialog_buttonPanelSideLayout = 0x1;
        public static int AlertDialog_listItemLayout = 0x5;
        public static int AlertDialog_listLayout = 0x2;
        public static int AlertDialog_multiChoiceItemLayout = 0x3;
        public static int AlertDialog_singleChoiceItemLayout = 0x4;
        public static int AppBarLayout_LayoutParams_layout_scrollFlags = 0x0;
        public static int AppBarLayout_LayoutParams_layout_scrollInterpolator = 0x1;
        public static int AppBarLayout_android_background = 0x0;
        public static int AppBarLayout_elevation = 0x2;
        public static int AppBarLayout_expanded = 0x1;
        public static int AppCompatImageView_android_src = 0x0;
        public static int AppCompatImageView_srcCompat = 0x1;
        public static int AppCompatTextView_android_textAppearance = 0x0;
        public static int AppCompatTextView_textAllCaps = 0x1;
        public static int AppCompatTheme_actionBarDivider = 0x17;
        public static int AppCompatTheme_actionBarItemBackground = 0x18;
        public static int AppCompatTheme_actionBarPopupTheme = 0x11;
        public static int AppCompatTheme_actionBarSize = 0x16;
        public static int AppCompatTheme_actionBarSplitStyle = 0x13;
        public static int AppCompatTheme_actionBarStyle = 0x12;
        public static int AppCompatTheme_actionBarTabBarStyle = 0xd;
        public static int AppCompatTheme_actionBarTabStyle = 0xc;
        public static int AppCompatTheme_actionBarTabTextStyle = 0xe;
        public static int AppCompatTheme_actionBarTheme = 0x14;
        public static int AppCompatTheme_actionBarWidgetTheme = 0x15;
        public static int AppCompatTheme_actionButtonStyle = 0x31;
        public static int AppCompatTheme_actionDropDownStyle = 0x2d;
        public static int AppCompatTheme_actionMenuTextAppearance = 0x19;
        public static int AppCompatTheme_actionMenuTextColor = 0x1a;
        public static int AppCompatTheme_actionModeBackground = 0x1d;
        public static int AppCompatTheme_actionModeCloseButtonStyle = 0x1c;
        public static int AppCompatTheme_actionModeCloseDrawable = 0x1f;
        public static int AppCompatTheme_actionModeCopyDrawable = 0x21;
        public static int AppCompatTheme_actionModeCutDrawable = 0x20;
        public static int AppCompatTheme_actionModeFindDrawable = 0x25;
        public static int AppCompatTheme_actionModePasteDrawable = 0x22;
        public static int AppCompatTheme_actionModePopupWindowStyle = 0x27;
        public static int AppCompatTheme_actionModeSelectAllDrawable = 0x23;
        public static int AppCompatTheme_actionModeShareDrawable = 0x24;
        public static int AppCompatTheme_actionModeSplitBackground = 0x1e;
        public static int AppCompatTheme_actionModeStyle = 0x1b;
        public static int AppCompatTheme_actionModeWebSearchDrawable = 0x26;
        public static int AppCompatTheme_actionOverflowButtonStyle = 0xf;
        public static int AppCompatTheme_actionOverflowMenuStyle = 0x10;
        public static int AppCompatTheme_activityChooserViewStyle = 0x39;
        public static int AppCompatTheme_alertDialogButtonGroupStyle = 0x5c;
        public static int AppCompatTheme_alertDialogCenterButtons = 0x5d;
        public static int AppCompatTheme_alertDialogStyle = 0x5b;
        public static int AppCompatTheme_alertDialogTheme = 0x5e;
        public static int AppCompatTheme_android_windowAnimationStyle = 0x1;
        public static int AppCompatTheme_android_windowIsFloating = 0x0;
        public static int AppCompatTheme_autoCompleteTextViewStyle = 0x63;
        public static int AppCompatTheme_borderlessButtonStyle = 0x36;
        public static int AppCompatTheme_buttonBarButtonStyle = 0x33;
        public static int AppCompatTheme_buttonBarNegativeButtonStyle = 0x61;
        public static int AppCompatTheme_buttonBarNeutralButtonStyle = 0x62;
        public static int AppCompatTheme_buttonBarPositiveButtonStyle = 0x60;
        public static int AppCompatTheme_buttonBarStyle = 0x32;
        public static int AppCompatTheme_buttonStyle = 0x64;
        public static int AppCompatTheme_buttonStyleSmall = 0x65;
        public static int AppCompatTheme_checkboxStyle = 0x66;
        public static int AppCompatTheme_checkedTextViewStyle = 0x67;
        public static int AppCompatTheme_colorAccent = 0x54;
        public static int AppCompatTheme_colorButtonNormal = 0x58;
        public static int AppCompatTheme_colorControlActivated = 0x56;
        public static int AppCompatTheme_colorControlHighlight = 0x57;
        public static int AppCompatTheme_colorControlNormal = 0x55;
        public static int AppCompatTheme_colorPrimary = 0x52;
        public static int AppCompatTheme_colorPrimaryDark = 0x53;
        public static int AppCompatTheme_colorSwitchThumbNormal = 0x59;
        public static int AppCompatTheme_controlBackground = 0x5a;
        public static int AppCompatTheme_dialogPreferredPadding = 0x2b;
        public static int AppCompatTheme_dialogTheme = 0x2a;
        public static int AppCompatTheme_dividerHorizontal = 0x38;
        public static int AppCompatTheme_dividerVertical = 0x37;
        public static int AppCompatTheme_dropDownListViewStyle = 0x4a;
        public static int AppCompatTheme_dropdownListPreferredItemHeight = 0x2e;
        public static int AppCompatTheme_editTextBackground = 0x3f;
        public static int AppCompatTheme_editTextColor = 0x3e;
        public static int AppCompatTheme_editTextStyle = 0x68;
        public static int AppCompatTheme_homeAsUpIndicator = 0x30;
        public static int AppCompatTheme_imageButtonStyle = 0x40;
        public static int AppCompatTheme_listChoiceBackgroundIndicator = 0x51;
        public static int AppCompatTheme_listDividerAlertDialog = 0x2c;
        public static int AppCompatTheme_listPopupWindowStyle = 0x4b;
        public static int AppCompatTheme_listPreferredItemHeight = 0x45;
        public static int AppCompatTheme_listPreferredItemHeightLarge = 0x47;
        public static int AppCompatTheme_listPreferredItemHeightSmall = 0x46;
        public static int AppCompatTheme_listPreferredItemPaddingLeft = 0x48;
        public static int AppCompatTheme_listPreferredItemPaddingRight = 0x49;
        public static int AppCompatTheme_panelBackground = 0x4e;
        public static int AppCompatTheme_panelMenuListTheme = 0x50;
        public static int AppCompatTheme_panelMenuListWidth = 0x4f;
        public static int AppCompatTheme_popupMenuStyle = 0x3c;
        public static int AppCompatTheme_popupWindowStyle = 0x3d;
        public static int AppCompatTheme_radioButtonStyle = 0x69;
        public static int AppCompatTheme_ratingBarStyle = 0x6a;
        public static int AppCompatTheme_ratingBarStyleIndicator = 0x6b;
        public static int AppCompatTheme_ratingBarStyleSmall = 0x6c;
        public static int AppCompatTheme_searchViewStyle = 0x44;
        public static int AppCompatTheme_seekBarStyle = 0x6d;
        public static int AppCompatTheme_selectableItemBackground = 0x34;
        public static int AppCompatTheme_selectableItemBackgroundBorderless = 0x35;
        public static int AppCompatTheme_spinnerDropDownItemStyle = 0x2f;
        public static int AppCompatTheme_spinnerStyle = 0x6e;
        public static int AppCompatTheme_switchStyle = 0x6f;
        public static int AppCompatTheme_textAppearanceLargePopupMenu = 0x28;
        public static int AppCompatTheme_textAppearanceListItem = 0x4c;
        public static int AppCompatTheme_textAppearanceListItemSmall = 0x4d;
        public static int AppCompatTheme_textAppearanceSearchResultSubtitle = 0x42;
        public static int AppCompatTheme_textAppearanceSearchResultTitle = 0x41;
        public static int AppCompatTheme_textAppearanceSmallPopupMenu = 0x29;
        public static int AppCompatTheme_textColorAlertDialogListItem = 0x5f;
        public static int AppCompatTheme_textColorSearchUrl = 0x43;
        public static int AppCompatTheme_toolbarNavigationButtonStyle = 0x3b;
        public static int AppCompatTheme_toolbarStyle = 0x3a;
        public static int AppCompatTheme_windowActionBar = 0x2;
        public static int AppCompatTheme_windowActionBarOverlay = 0x4;
        public static int AppCompatTheme_windowActionModeOverlay = 0x5;
        public static int AppCompatTheme_windowFixedHeightMajor = 0x9;
        public static int AppCompatTheme_windowFixedHeightMinor = 0x7;
        public static int AppCompatTheme_windowFixedWidthMajor = 0x6;
        public static int AppCompatTheme_windowFixedWidthMinor = 0x8;
        public static int AppCompatTheme_windowMinWidthMajor = 0xa;
        public static int AppCompatTheme_windowMinWidthMinor = 0xb;
        public static int AppCompatTheme_windowNoTitle = 0x3;
        public static int BottomSheetBehavior_Params_behavior_hideable = 0x1;
        public static int BottomSheetBehavior_Params_behavior_peekHeight = 0x0;
        public static int ButtonBarLayout_allowStacking = 0x0;
        public static int CardView_android_minHeight = 0x1;
        public static int CardView_android_minWidth = 0x0;
        public static int CardView_cardBackgroundColor = 0x2;
        public static int CardView_cardCornerRadius = 0x3;
        public static int CardView_cardElevation = 0x4;
        public static int CardView_cardMaxElevation = 0x5;
        public static int CardView_cardPreventCornerOverlap = 0x7;
        public static int CardView_cardUseCompatPadding = 0x6;
        public static int CardView_contentPadding = 0x8;
        public static int CardView_contentPaddingBottom = 0xc;
        public static int CardView_contentPaddingLeft = 0x9;
        public static int CardView_contentPaddingRight = 0xa;
        public static int CardView_contentPaddingTop = 0xb;
        public static int CircleImageView_border_color = 0x1;
        public static int CircleImageView_border_overlay = 0x2;
        public static int CircleImageView_border_width = 0x0;
        public static int CollapsingAppBarLayout_LayoutParams_layout_collapseMode = 0x0;
        public static int CollapsingAppBarLayout_LayoutParams_layout_collapseParallaxMultiplier = 0x1;
        public static int CollapsingToolbarLayout_collapsedTitleGravity = 0xa;
        public static int CollapsingToolbarLayout_collapsedTitleTextAppearance = 0x6;
        public static int CollapsingToolbarLayout_contentScrim = 0x7;
        public static int CollapsingToolbarLayout_expandedTitleGravity = 0xb;
        public static int CollapsingToolbarLayout_expandedTitleMargin = 0x0;
        public static int CollapsingToolbarLayout_expandedTitleMarginBottom = 0x4;
        public static int CollapsingToolbarLayout_expandedTitleMarginEnd = 0x3;
        public static int CollapsingToolbarLayout_expandedTitleMarginStart = 0x1;
        public static int CollapsingToolbarLayout_expandedTitleMarginTop = 0x2;
        public static int CollapsingToolbarLayout_expandedTitleTextAppearance = 0x5;
        public static int CollapsingToolbarLayout_statusBarScrim = 0x8;
        public static int CollapsingToolbarLayout_title = 0xd;
        public static int CollapsingToolbarLayout_titleEnabled = 0xc;
        public static int CollapsingToolbarLayout_toolbarId = 0x9;
        public static int CompoundButton_android_button = 0x0;
        public static int CompoundButton_buttonTint = 0x1;
        public static int CompoundButton_buttonTintMode = 0x2;
        public static int CoordinatorLayout_LayoutParams_android_layout_gravity = 0x0;
        public static int CoordinatorLayout_LayoutParams_layout_anchor = 0x2;
        public static int CoordinatorLayout_LayoutParams_layout_anchorGravity = 0x4;
        public static int CoordinatorLayout_LayoutParams_layout_behavior = 0x1;
        public static int CoordinatorLayout_LayoutParams_layout_keyline = 0x3;
        public static int CoordinatorLayout_keylines = 0x0;
        public static int CoordinatorLayout_statusBarBackground = 0x1;
        public static int DesignTheme_bottomSheetDialogTheme = 0x0;
        public static int DesignTheme_bottomSheetStyle = 0x1;
        public static int DesignTheme_textColorError = 0x2;
        public static int DrawerArrowToggle_arrowHeadLength = 0x4;
        public static int DrawerArrowToggle_arrowShaftLength = 0x5;
        public static int DrawerArrowToggle_barLength = 0x6;
        public static int DrawerArrowToggle_color = 0x0;
        public static int DrawerArrowToggle_drawableSize = 0x2;
        public static int DrawerArrowToggle_gapBetweenBars = 0x3;
        public static int DrawerArrowToggle_spinBars = 0x1;
        public static int DrawerArrowToggle_thickness = 0x7;
        public static int FloatingActionButton_backgroundTint = 0x6;
        public static int FloatingActionButton_backgroundTintMode = 0x7;
        public static int FloatingActionButton_borderWidth = 0x3;
        public static int FloatingActionButton_elevation = 0x5;
        public static int FloatingActionButton_fabSize = 0x1;
        public static int FloatingActionButton_pressedTranslationZ = 0x2;
        public static int FloatingActionButton_rippleColor = 0x0;
        public static int FloatingActionButton_useCompatPadding = 0x4;
        public static int ForegroundLinearLayout_android_foreground = 0x0;
        public static int ForegroundLinearLayout_android_foregroundGravity = 0x1;
        public static int ForegroundLinearLayout_foregroundInsidePadding = 0x2;
        public static int GalleryTheme_android_galleryItemBackground = 0x0;
        public static int[] ActionBar={
0x7f010055, 0x7f010057, 0x7f010058, 0x7f010059,
0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d,
0x7f01005e, 0x7f01005f, 0x7f010060, 0x7f010061,
0x7f010062, 0x7f010063, 0x7f010064, 0x7f010065,
0x7f010066, 0x7f010067, 0x7f010068, 0x7f010069,
0x7f01006a, 0x7f01006b, 0x7f01006c, 0x7f01006d,
0x7f01006e, 0x7f01006f, 0x7f0100a8
};
        public static int[] ActionBarLayout={
0x010100b3
};
        public static int[] ActionMenuItemView={
0x0101013f
};
        public static int[] ActionMenuView={
};
        public static int[] ActionMode={
0x7f010055, 0x7f01005b, 0x7f01005c, 0x7f010060,
0x7f010062, 0x7f010070
};
        public static int[] ActivityChooserView={
0x7f010071, 0x7f010072
};
        public static int[] AlertDialog={
0x010100f2, 0x7f010073, 0x7f010074, 0x7f010075,
0x7f010076, 0x7f010077
};
        public static int[] AppBarLayout={
0x010100d4, 0x7f010004, 0x7f01006e
};
        public static int[] AppBarLayout_LayoutParams={
0x7f010005, 0x7f010006
};
        public static int[] AppCompatImageView={
0x01010119, 0x7f010078
};
        public static int[] AppCompatTextView={
0x01010034, 0x7f010079
};
        public static int[] AppCompatTheme={
0x01010057, 0x010100ae, 0x7f01007a, 0x7f01007b,
0x7f01007c, 0x7f01007d, 0x7f01007e, 0x7f01007f,
0x7f010080, 0x7f010081, 0x7f010082, 0x7f010083,
0x7f010084, 0x7f010085, 0x7f010086, 0x7f010087,
0x7f010088, 0x7f010089, 0x7f01008a, 0x7f01008b,
0x7f01008c, 0x7f01008d, 0x7f01008e, 0x7f01008f,
0x7f010090, 0x7f010091, 0x7f010092, 0x7f010093,
0x7f010094, 0x7f010095, 0x7f010096, 0x7f010097,
0x7f010098, 0x7f010099, 0x7f01009a, 0x7f01009b,
0x7f01009c, 0x7f01009d, 0x7f01009e, 0x7f01009f,
0x7f0100a0, 0x7f0100a1, 0x7f0100a2, 0x7f0100a3,
0x7f0100a4, 0x7f0100a5, 0x7f0100a6, 0x7f0100a7,
0x7f0100a8, 0x7f0100a9, 0x7f0100aa, 0x7f0100ab,
0x7f0100ac, 0x7f0100ad, 0x7f0100ae, 0x7f0100af,
0x7f0100b0, 0x7f0100b1, 0x7f0100b2, 0x7f0100b3,
0x7f0100b4, 0x7f0100b5, 0x7f0100b6, 0x7f0100b7,
0x7f0100b8, 0x7f0100b9, 0x7f0100ba, 0x7f0100bb,
0x7f0100bc, 0x7f0100bd, 0x7f0100be, 0x7f0100bf,
0x7f0100c0, 0x7f0100c1, 0x7f0100c2, 0x7f0100c3,
0x7f0100c4, 0x7f0100c5, 0x7f0100c6, 0x7f0100c7,
0x7f0100c8, 0x7f0100c9, 0x7f0100ca, 0x7f0100cb,
0x7f0100cc, 0x7f0100cd, 0x7f0100ce, 0x7f0100cf,
0x7f0100d0, 0x7f0100d1, 0x7f0100d2, 0x7f0100d3,
0x7f0100d4, 0x7f0100d5, 0x7f0100d6, 0x7f0100d7,
0x7f0100d8, 0x7f0100d9, 0x7f0100da, 0x7f0100db,
0x7f0100dc, 0x7f0100dd, 0x7f0100de, 0x7f0100df,
0x7f0100e0, 0x7f0100e1, 0x7f0100e2, 0x7f0100e3,
0x7f0100e4, 0x7f0100e5, 0x7f0100e6, 0x7f0100e7
};
        public static int[] BottomSheetBehavior_Params={
0x7f010007, 0x7f010008
};
        public static int[] ButtonBarLayout={
0x7f0100e8
};
        public static int[] CardView={
0x0101013f, 0x01010140, 0x7f010049, 0x7f01004a,
0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e,
0x7f01004f, 0x7f010050, 0x7f010051, 0x7f010052,
0x7f010053
};
        public static int[] CircleImageView={
0x33010089, 0x3301008a, 0x3301008b
};
        public static int[] CollapsingAppBarLayout_LayoutParams={
0x7f010009, 0x7f01000a
};
        public static int[] CollapsingToolbarLayout={
0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
0x7f010017, 0x7f010057
};
        public static int[] CompoundButton={
0x01010107, 0x7f0100e9, 0x7f0100ea
};
        public static int[] CoordinatorLayout={
0x7f010018, 0x7f010019
};
        public static int[] CoordinatorLayout_LayoutParams={
0x010100b3, 0x7f01001a, 0x7f01001b, 0x7f01001c,
0x7f01001d
};
        public static int[] DesignTheme={
0x7f01001e, 0x7f01001f, 0x7f010020
};
        public static int[] DrawerArrowToggle={
0x7f0100eb, 0x7f0100ec, 0x7f0100ed, 0x7f0100ee,
0x7f0100ef, 0x7f0100f0, 0x7f0100f1, 0x7f0100f2
};
        public static int[] FloatingActionButton={
0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
0x7f010025, 0x7f01006e, 0x7f010123, 0x7f010124
};
        public static int[] ForegroundLinearLayout={
0x01010109, 0x01010200, 0x7f010026
};
        public static int[] GalleryTheme={
0x0101004c
};
        public static int[] LinearLayoutCompat={
0x010100af, 0x010100c4, 0x01010126, 0x01010127,
0x01010128, 0x7f01005f, 0x7f0100f3, 0x7f0100f4,
0x7f0100f5
};
    }
}
