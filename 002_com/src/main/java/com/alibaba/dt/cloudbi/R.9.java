package com.alibaba.dt.cloudbi;

public final class R {

    public static final class anim {

        public static int abc_fade_in      = 0x7f040000;
        public static int abc_fade_out     = 0x7f040001;
        public static int abc_slide_in_top = 0x7f040007;

        public static int design_snackbar_out = 0x7f040010;

        public static int dialog_root_hide_amin = 0x7f040015;

        public static int appcenter_decelerate_interpolator = 0x7f04000a;
        public static int dialog_main_hide_amination        = 0x7f040013;
        public static int design_fab_out                    = 0x7f04000e;
        public static int design_bottom_sheet_slide_in      = 0x7f04000b;

        public static int abc_slide_out_bottom  = 0x7f040008;
        public static int dialog_root_show_amin = 0x7f040016;
        public static int design_fab_in         = 0x7f04000d;
        public static int abc_shrink_fade_out_from_bottom  = 0x7f040005;

        public static int dialog_fade_in_enter = 0x7f040011;
        public static int abc_slide_in_bottom  = 0x7f040006;
        public static int design_snackbar_in   = 0x7f04000f;

        public static int abc_slide_out_top = 0x7f040009;

        public static int abc_popup_enter               = 0x7f040003;
        public static int design_bottom_sheet_slide_out = 0x7f04000c;
        public static int abc_grow_fade_in_from_bottom  = 0x7f040002;
        public static int dialog_fade_out_exit          = 0x7f040012;
        public static int abc_popup_exit                = 0x7f040004;
        public static int dialog_main_show_amination    = 0x7f040014;

    }

    public static final class attr {

        public static int insetForeground                      = 0x7f01002d;
        public static int hideOnContentScroll                  = 0x7f010069;
        public static int initialActivityCount                 = 0x7f010071;
        public static int maxActionInlineWidth                 = 0x7f01002f;
        public static int isAlipayMoney                        = 0x33010094;
        public static int layout_collapseMode                  = 0x7f010009;
        public static int windowFixedWidthMinor                = 0x7f010080;
        public static int max_drag_scroll_speed                = 0x33010076;
        public static int gapBetweenBars                       = 0x7f0100ee;
        public static int float_alpha                          = 0x3301007a;
        public static int layout_minWidth                      = 0x3301001f;
        public static int maxButtonHeight                      = 0x7f010118;
        public static int inputName                            = 0x3301008c;
        public static int textMonday                           = 0x330100d1;
        public static int mcv_weekDayLabels                    = 0x33010011;
        public static int retryImage                           = 0x33010028;
        public static int inputTextSize                        = 0x3301008e;
        public static int progressText                         = 0x33010046;
        public static int inputTextColor                       = 0x3301008f;
        public static int inputHint                            = 0x33010090;
        public static int isLightTheme                         = 0x7f010056;
        public static int tabIndicatorColor                    = 0x7f010030;
        public static int selectedDisableTextBgColor           = 0x330100ce;
        public static int suggestionRowLayout                  = 0x7f010107;
        public static int separateList                         = 0x33010098;
        public static int inputHintTextColor                   = 0x33010092;
        public static int selectedTextBgColor                  = 0x330100cd;
        public static int sort_enabled                         = 0x3301007f;
        public static int thumbTextPadding                     = 0x7f01010b;
        public static int windowFixedWidthMajor                = 0x7f01007e;
        public static int mcv_weekDayTextAppearance            = 0x3301000a;
        public static int mcv_headerTextAppearance             = 0x3301000b;
        public static int showText                             = 0x7f010110;
        public static int progressReachedBarHeight             = 0x3301005e;
        public static int flexDirection                        = 0x33010015;
        public static int spinnerStyle                         = 0x7f0100e6;

        public static int searchViewStyle = 0x7f0100bc;

        public static int popupWindowStyle = 0x7f0100b5;
        public static int popupMenuStyle   = 0x7f0100b4;

        public static int iconifiedByDefault = 0x7f0100fe;

        public static int queryBackground    = 0x7f010108;

        public static int searchIcon                  = 0x7f010103;
        public static int inputType                   = 0x33010096;

        public static int searchHintIcon              = 0x7f010104;
        public static int useCompatPadding            = 0x7f010025;

        public static int logoDescription             = 0x7f01011d;

        public static int progressUnreachedBarHeight  = 0x3301005f;
        public static int layout_flexGrow             = 0x3301001b;
        public static int flexWrap                    = 0x33010016;

        public static int selectableItemBackground    = 0x7f0100ac;
        public static int mcv_selectionColor          = 0x3301000f;

        public static int progressHintSize            = 0x33010062;

        public static int mcv_arrowColor              = 0x3301000c;

        public static int percentTextSize             = 0x33010060;
        public static int percentTextColor            = 0x33010061;

        public static int progressValue               = 0x3301005a;

        public static int overlayImage                = 0x33010031;

        public static int tabContentStart             = 0x7f010032;

        public static int roundTopLeft                = 0x33010035;
        public static int separatorColor              = 0x33010042;

        public static int layout_anchor               = 0x7f01001b;
        public static int goIcon                      = 0x7f010102;

        public static int show_arrow                  = 0x3301009f;

        public static int theme                       = 0x7f010122;

        public static int itemBackground              = 0x7f01002a;

        public static int preserveIconSpacing         = 0x7f0100fa;
        public static int remove_mode                 = 0x33010078;
        public static int titleTextColor              = 0x7f01011e;

        public static int paddingEnd                  = 0x7f010121;
        public static int paddingStart                = 0x7f010120;

        public static int use_default_controller      = 0x33010085;

        public static int subtitleTextColor           = 0x7f01011f;
        public static int state_above_anchor          = 0x7f0100fc;

        public static int outerStrokeWidth            = 0x330100c6;
        public static int tintColor                   = 0x330100c5;

        public static int maxLength                   = 0x33010093;

        public static int textColor                   = 0x330100cf;

        public static int sizeToFit                   = 0x33010088;

        public static int selectedTextColor           = 0x330100cc;

        public static int tableStyle                  = 0x3301009e;
        public static int imageButtonStyle            = 0x7f0100b8;

        public static int fling_handle_id                     = 0x33010083;
        public static int float_background_color              = 0x33010077;
        public static int foregroundInsidePadding             = 0x7f010026;
        public static int genericButtonIcon                   = 0x330100b0;
        public static int genericButtonText                   = 0x330100af;
        public static int headerLayout                        = 0x7f01002c;
        public static int height                              = 0x7f010055;
        public static int hintAnimationEnabled                = 0x7f010048;
        public static int hintColor                           = 0x33010063;
        public static int hintEnabled                         = 0x7f010041;
        public static int hintTextAppearance                  = 0x7f010040;
        public static int homeAsUpIndicator                   = 0x7f0100a8;
        public static int homeLayout                          = 0x7f010064;
        public static int icon                                = 0x7f01005d;
        public static int indeterminateProgressStyle          = 0x7f010066;
        public static int inputNameTextSize                   = 0x3301008d;
        public static int inputNameType                       = 0x3301009c;
        public static int inputUnit                           = 0x33010097;
        public static int inputcolor                          = 0x330100bb;
        public static int isBold                              = 0x33010099;
        public static int isLoginPage                         = 0x330100b8;
        public static int itemIconTint                        = 0x7f010028;
        public static int itemPadding                         = 0x7f010068;
        public static int itemTextAppearance                  = 0x7f01002b;
        public static int itemTextColor                       = 0x7f010029;
        public static int justifyContent                      = 0x33010017;
        public static int keylines                            = 0x7f010018;
        public static int layout                              = 0x7f0100fd;
        public static int layoutManager                       = 0x7f010000;
        public static int layout_alignSelf                    = 0x3301001e;
        public static int layout_anchorGravity                = 0x7f01001d;
        public static int layout_behavior                     = 0x7f01001a;
        public static int layout_collapseParallaxMultiplier   = 0x7f01000a;
        public static int layout_flexBasisPercent             = 0x3301001d;
        public static int layout_flexShrink                   = 0x3301001c;
        public static int layout_keyline                      = 0x7f01001c;
        public static int layout_maxHeight                    = 0x33010022;
        public static int layout_maxWidth                     = 0x33010021;
        public static int layout_minHeight                    = 0x33010020;
        public static int layout_order                        = 0x3301001a;
        public static int layout_scrollFlags                  = 0x7f010005;
        public static int layout_scrollInterpolator           = 0x7f010006;
        public static int layout_wrapBefore                   = 0x33010023;
        public static int leaderBitmapWidth                   = 0x3301004c;
        public static int leaderWidth                         = 0x33010065;
        public static int leftButtonIcon                      = 0x330100b2;
        public static int leftText                            = 0x330100b1;
        public static int left_image                          = 0x330100a6;
        public static int left_imageHeight                    = 0x330100a8;
        public static int left_imageWidth                     = 0x330100a7;
        public static int left_largeSize                      = 0x330100a9;
        public static int left_text                           = 0x330100a3;
        public static int left_text_2                         = 0x330100a4;
        public static int left_text_3                         = 0x330100a5;
        public static int linearGradientAngle                 = 0x33010041;
        public static int linearGradientEndColor              = 0x33010040;
        public static int linearGradientStartColor            = 0x3301003f;
        public static int linkText                            = 0x330100c2;
        public static int listChoiceBackgroundIndicator       = 0x7f0100c9;
        public static int listDividerAlertDialog              = 0x7f0100a4;
        public static int listItemLayout                      = 0x7f010077;
        public static int listLayout                          = 0x7f010074;
        public static int listPopupWindowStyle                = 0x7f0100c3;
        public static int listPreferredItemHeight             = 0x7f0100bd;
        public static int listPreferredItemHeightLarge        = 0x7f0100bf;
        public static int listPreferredItemHeightSmall        = 0x7f0100be;
        public static int listPreferredItemPaddingLeft        = 0x7f0100c0;
        public static int listPreferredItemPaddingRight       = 0x7f0100c1;
        public static int logo                                = 0x7f01005e;
        public static int max                                 = 0x33010059;
        public static int mcv_dateTextAppearance              = 0x33010009;
        public static int mcv_firstDayOfWeek                  = 0x33010014;
        public static int mcv_leftArrowMask                   = 0x3301000d;
        public static int mcv_monthLabels                     = 0x33010012;
        public static int mcv_rightArrowMask                  = 0x3301000e;
        public static int mcv_showOtherDates                  = 0x33010010;
        public static int mcv_tileSize                        = 0x33010013;
        public static int measureWithLargestChild             = 0x7f0100f3;
        public static int menu                                = 0x7f010027;
        public static int miniumTextSize                      = 0x33010086;
        public static int multiChoiceItemLayout               = 0x7f010075;
        public static int nameFlag                            = 0x330100ba;
        public static int navigationContentDescription        = 0x7f01011c;
        public static int navigationIcon                      = 0x7f01011b;
        public static int navigationMode                      = 0x7f010058;
        public static int normalTextColor                     = 0x330100ca;
        public static int overlapAnchor                       = 0x7f0100fb;
        public static int panelBackground                     = 0x7f0100c6;
        public static int panelMenuListTheme                  = 0x7f0100c8;
        public static int panelMenuListWidth                  = 0x7f0100c7;
        public static int placeholderImage                    = 0x33010026;
        public static int placeholderImageScaleType           = 0x33010027;
        public static int popupTheme                          = 0x7f01006f;
        public static int precision                           = 0x33010087;
        public static int pressedStateOverlayImage            = 0x33010032;
        public static int pressedTranslationZ                 = 0x7f010023;
        public static int progressBarAutoRotateInterval       = 0x3301002e;
        public static int progressBarImage                    = 0x3301002c;
        public static int progressBarImageScaleType           = 0x3301002d;
        public static int progressBarPadding                  = 0x7f010067;
        public static int progressBarStyle                    = 0x7f010065;
        public static int progressBottomLineColor             = 0x33010064;
        public static int progressHint                        = 0x3301006a;
        public static int progressLeaderVisibility            = 0x33010068;
        public static int progressReachedColor                = 0x3301005b;
        public static int progressTextColor                   = 0x33010047;
        public static int progressTextOffset                  = 0x3301005d;
        public static int progressTextSize                    = 0x33010048;
        public static int progressTextVisibility              = 0x33010067;
        public static int progressUnreachVisibility           = 0x33010069;
        public static int progressUnreachedColor              = 0x3301005c;
        public static int queryHint                           = 0x7f0100ff;
        public static int radioButtonStyle                    = 0x7f0100e1;
        public static int radius                              = 0x3301004f;
        public static int ratingBarStyle                      = 0x7f0100e2;
        public static int ratingBarStyleIndicator             = 0x7f0100e3;
        public static int ratingBarStyleSmall                 = 0x7f0100e4;
        public static int remove_animation_duration           = 0x3301007c;
        public static int remove_enabled                      = 0x33010080;
        public static int retryImageScaleType                 = 0x33010029;
        public static int reverseLayout                       = 0x7f010002;
        public static int rightButtonIcon                     = 0x330100b4;
        public static int rightText                           = 0x330100b3;
        public static int right_image                         = 0x330100ab;
        public static int right_text                          = 0x330100aa;
        public static int right_text_first                    = 0x330100a0;
        public static int rimColor                            = 0x3301004e;
        public static int rimWidth                            = 0x33010052;
        public static int rippleColor                         = 0x7f010021;
        public static int roundAsCircle                       = 0x33010033;
        public static int roundBottomLeft                     = 0x33010038;
        public static int roundBottomRight                    = 0x33010037;
        public static int roundCorner                         = 0x33010066;
        public static int roundTopRight                       = 0x33010036;
        public static int roundWithOverlayColor               = 0x33010039;
        public static int roundedCornerRadius                 = 0x33010034;
        public static int roundingBorderColor                 = 0x3301003b;
        public static int roundingBorderPadding               = 0x3301003c;
        public static int roundingBorderWidth                 = 0x3301003a;
        public static int scrollableChildId                   = 0x3301006f;
        public static int seekBarStyle                        = 0x7f0100e5;
        public static int selectableItemBackgroundBorderless  = 0x7f0100ad;
        public static int shadowSpace                         = 0x330100c7;
        public static int showAsAction                        = 0x7f0100f6;
        public static int showBackButton                      = 0x330100b7;
        public static int showBackButtonText                  = 0x330100b9;
        public static int showDividers                        = 0x7f0100f4;
        public static int showGenericButton                   = 0x330100b6;
        public static int showInputBox                        = 0x330100c0;
        public static int showSwitch                          = 0x330100b5;
        public static int show_togglebutton                   = 0x330100ac;
        public static int singleChoiceItemLayout              = 0x7f010076;
        public static int slide_shuffle_speed                 = 0x3301007b;
        public static int spanCount                           = 0x7f010001;
        public static int specialFuncImg                      = 0x33010095;
        public static int spinBars                            = 0x7f0100ec;
        public static int spinnerDropDownItemStyle            = 0x7f0100a7;
        public static int splitTrack                          = 0x7f01010f;
        public static int srcCompat                           = 0x7f010078;
        public static int stackFromEnd                        = 0x7f010003;
        public static int statusBarBackground                 = 0x7f010019;
        public static int statusBarScrim                      = 0x7f010013;
        public static int sticky                              = 0x330100a1;
        public static int subTextSize                         = 0x330100c9;
        public static int submitBackground                    = 0x7f010109;
        public static int subtitle                            = 0x7f01005a;
        public static int subtitleTextAppearance              = 0x7f010112;
        public static int subtitleTextStyle                   = 0x7f01005c;
        public static int switchMinWidth                      = 0x7f01010d;
        public static int switchPadding                       = 0x7f01010e;
        public static int switchStyle                         = 0x7f0100e7;
        public static int switchTextAppearance                = 0x7f01010c;
        public static int tabBackground                       = 0x7f010033;
        public static int tabGravity                          = 0x7f010035;
        public static int tabIndicatorHeight                  = 0x7f010031;
        public static int tabMaxWidth                         = 0x7f010037;
        public static int tabMinWidth                         = 0x7f010036;
        public static int tabMode                             = 0x7f010034;
        public static int tabPadding                          = 0x7f01003f;
        public static int tabPaddingBottom                    = 0x7f01003e;
        public static int tabPaddingEnd                       = 0x7f01003d;
        public static int tabPaddingStart                     = 0x7f01003b;
        public static int tabPaddingTop                       = 0x7f01003c;
        public static int tabSelectedTextColor                = 0x7f01003a;
        public static int tabTextAppearance                   = 0x7f010038;
        public static int tabTextColor                        = 0x7f010039;
        public static int tableType                           = 0x3301009d;
        public static int textAllCaps                         = 0x7f010079;
        public static int textAppearanceLargePopupMenu        = 0x7f0100a0;
        public static int textAppearanceListItem              = 0x7f0100c4;
        public static int textAppearanceListItemSmall         = 0x7f0100c5;
        public static int textAppearanceSearchResultSubtitle  = 0x7f0100ba;
        public static int textAppearanceSearchResultTitle     = 0x7f0100b9;
        public static int textAppearanceSmallPopupMenu        = 0x7f0100a1;
        public static int textColorAlertDialogListItem        = 0x7f0100d7;
        public static int textColorError                      = 0x7f010020;
        public static int textColorSearchUrl                  = 0x7f0100bb;
        public static int textFriday                          = 0x330100d5;
        public static int textSaturday                        = 0x330100d6;
        public static int textSize                            = 0x330100c8;
        public static int textSunday                          = 0x330100d0;
        public static int textThursday                        = 0x330100d4;
        public static int textTuesday                         = 0x330100d2;
        public static int textWednesday                       = 0x330100d3;
        public static int thickness                           = 0x7f0100f2;
        public static int title                               = 0x7f010057;
        public static int titleEnabled                        = 0x7f010017;
        public static int titleMarginBottom                   = 0x7f010117;
        public static int titleMarginEnd                      = 0x7f010115;
        public static int titleMarginStart                    = 0x7f010114;
        public static int titleMarginTop                      = 0x7f010116;
        public static int titleMargins                        = 0x7f010113;
        public static int titleText                           = 0x330100ae;
        public static int titleTextAppearance                 = 0x7f010111;
        public static int titleTextStyle                      = 0x7f01005b;
        public static int toolbarId                           = 0x7f010014;
        public static int toolbarNavigationButtonStyle        = 0x7f0100b3;
        public static int toolbarStyle                        = 0x7f0100b2;
        public static int track                               = 0x7f01010a;
        public static int track_drag_sort                     = 0x33010079;
        public static int useDefaultInputHint                 = 0x330100bf;
        public static int viewAspectRatio                     = 0x33010025;
        public static int voiceIcon                           = 0x7f010105;
        public static int windowActionBar                     = 0x7f01007a;
        public static int windowActionBarOverlay              = 0x7f01007c;
        public static int windowActionModeOverlay             = 0x7f01007d;
        public static int windowFixedHeightMajor              = 0x7f010081;
        public static int windowFixedHeightMinor              = 0x7f01007f;
        public static int windowMinWidthMajor                 = 0x7f010082;
        public static int windowMinWidthMinor                 = 0x7f010083;
        public static int windowNoTitle                       = 0x7f01007b;

    }

    public static final class animator {

        public static int alpha_with_no_scale = 0x33050000;
        public static int scale_with_alpha    = 0x33050001;

    }


}
