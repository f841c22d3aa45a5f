package com.alibaba.dt.cloudbi;

/**
 * Styleable resource index constants and arrays for the view attributes.
 */
public final class R {

    public static final class styleable {
        public static int[] MaterialCalendarView = {
                855703561, 855703562, 855703563, 855703564, 855703565, 855703566,
                855703567, 855703568, 855703569, 855703570, 855703571, 855703572
        };
        public static int MaterialCalendarView_mcv_dateTextAppearance = 0;
        public static int MaterialCalendarView_mcv_weekDayTextAppearance = 1;
        public static int MaterialCalendarView_mcv_headerTextAppearance = 2;
        public static int MaterialCalendarView_mcv_arrowColor = 3;
        public static int MaterialCalendarView_mcv_leftArrowMask = 4;
        public static int MaterialCalendarView_mcv_rightArrowMask = 5;
        public static int MaterialCalendarView_mcv_selectionColor = 6;
        public static int MaterialCalendarView_mcv_showOtherDates = 7;
        public static int MaterialCalendarView_mcv_weekDayLabels = 8;
        public static int MaterialCalendarView_mcv_monthLabels = 9;
        public static int MaterialCalendarView_mcv_tileSize = 10;
        public static int MaterialCalendarView_mcv_firstDayOfWeek = 11;
        public static int[] NumberViewAttrs = {
                855703613, 855703614, 855703615, 855703616, 855703617, 855703618
        };
        public static int NumberViewAttrs_animDirectionType = 0;
        public static int NumberViewAttrs_animDuration = 1;
        public static int NumberViewAttrs_linearGradientStartColor = 2;
        public static int NumberViewAttrs_linearGradientEndColor = 3;
        public static int NumberViewAttrs_linearGradientAngle = 4;
        public static int NumberViewAttrs_separatorColor = 5;
        public static int[] DesignTheme = {
                2130771998, 2130771999, 2130772000
        };
        public static int DesignTheme_bottomSheetDialogTheme = 0;
        public static int DesignTheme_bottomSheetStyle = 1;
        public static int DesignTheme_textColorError = 2;
        public static int[] ShSwitchView = {
                855703749, 855703750, 855703751
        };
        public static int ShSwitchView_tintColor = 0;
        public static int ShSwitchView_outerStrokeWidth = 1;
        public static int ShSwitchView_shadowSpace = 2;
        public static int[] DrawerArrowToggle = {
                2130772203, 2130772204, 2130772205, 2130772206,
                2130772207, 2130772208, 2130772209, 2130772210
        };
        public static int DrawerArrowToggle_color = 0;
        public static int DrawerArrowToggle_spinBars = 1;
        public static int DrawerArrowToggle_drawableSize = 2;
        public static int DrawerArrowToggle_gapBetweenBars = 3;
        public static int DrawerArrowToggle_arrowHeadLength = 4;
        public static int DrawerArrowToggle_arrowShaftLength = 5;
        public static int DrawerArrowToggle_barLength = 6;
        public static int DrawerArrowToggle_thickness = 7;
        public static int[] GenericDraweeView = {
                855703588, 855703589, 855703590, 855703591, 855703592,
                855703593, 855703594, 855703595, 855703596, 855703597,
                855703598, 855703599, 855703600, 855703601, 855703602,
                855703603, 855703604, 855703605, 855703606, 855703607,
                855703608, 855703609, 855703610, 855703611, 855703612
        };
        public static int GenericDraweeView_fadeDuration = 0;
        public static int GenericDraweeView_viewAspectRatio = 1;
        public static int GenericDraweeView_placeholderImage = 2;
        public static int GenericDraweeView_placeholderImageScaleType = 3;
        public static int GenericDraweeView_retryImage = 4;
        public static int GenericDraweeView_retryImageScaleType = 5;
        public static int GenericDraweeView_failureImage = 6;
        public static int GenericDraweeView_failureImageScaleType = 7;
        public static int GenericDraweeView_progressBarImage = 8;
        public static int GenericDraweeView_progressBarImageScaleType = 9;
        public static int GenericDraweeView_progressBarAutoRotateInterval = 10;
        public static int GenericDraweeView_actualImageScaleType = 11;
        public static int GenericDraweeView_backgroundImage = 12;
        public static int GenericDraweeView_overlayImage = 13;
        public static int GenericDraweeView_pressedStateOverlayImage = 14;
        public static int GenericDraweeView_roundAsCircle = 15;
        public static int GenericDraweeView_roundedCornerRadius = 16;
        public static int GenericDraweeView_roundTopLeft = 17;
        public static int GenericDraweeView_roundTopRight = 18;
        public static int GenericDraweeView_roundBottomRight = 19;
        public static int GenericDraweeView_roundBottomLeft = 20;
        public static int GenericDraweeView_roundWithOverlayColor = 21;
        public static int GenericDraweeView_roundingBorderWidth = 22;
        public static int GenericDraweeView_roundingBorderColor = 23;
        public static int GenericDraweeView_roundingBorderPadding = 24;
        public static int[] ImprovedSwipeLayoutAttrs = {
                855703663
        };
        public static int ImprovedSwipeLayoutAttrs_scrollableChildId = 0;
        public static int[] FloatingActionButton = {
                2130772001, 2130772002, 2130772003, 2130772004,
                2130772005, 2130772078, 2130772259, 2130772260
        };
        public static int FloatingActionButton_rippleColor = 0;
        public static int FloatingActionButton_fabSize = 1;
        public static int FloatingActionButton_pressedTranslationZ = 2;
        public static int FloatingActionButton_borderWidth = 3;
        public static int FloatingActionButton_useCompatPadding = 4;
        public static int FloatingActionButton_elevation = 5;
        public static int FloatingActionButton_backgroundTint = 6;
        public static int FloatingActionButton_backgroundTintMode = 7;
        public static int[] NavigationView = {
                16842964, 16842973, 16843039, 2130772007,
                2130772008, 2130772009, 2130772010, 2130772011,
                2130772012, 2130772078
        };
        public static int NavigationView_android_background = 0;
        public static int NavigationView_android_fitsSystemWindows = 1;
        public static int NavigationView_android_maxWidth = 2;
        public static int NavigationView_menu = 3;
        public static int NavigationView_itemIconTint = 4;
        public static int NavigationView_itemTextColor = 5;
        public static int NavigationView_itemBackground = 6;
        public static int NavigationView_itemTextAppearance = 7;
        public static int NavigationView_headerLayout = 8;
        public static int NavigationView_elevation = 9;
        public static int DTPieChartView_progressTextColor = 4;
        public static int DTPieChartView_progressTextSize = 5;
        public static int DTPieChartView_radius = 12;
        public static int DTPieChartView_rimColor = 11;
        public static int DTPieChartView_rimWidth = 15;
        public static int[] ScrimInsetsFrameLayout = {
                2130772013
        };
        public static int ScrimInsetsFrameLayout_insetForeground = 0;
        public static int[] GalleryTheme = {
                16842828
        };
        public static int GalleryTheme_android_galleryItemBackground = 0;
        public static int[] SearchView = {
                16842970, 16843039, 16843296, 16843364,
                2130772221, 2130772222, 2130772223, 2130772224,
                2130772225, 2130772226, 2130772227, 2130772228,
                2130772229, 2130772230, 2130772231, 2130772232,
                2130772233
        };
        public static int SearchView_android_focusable = 0;
        public static int SearchView_android_maxWidth = 1;
        public static int SearchView_android_inputType = 2;
        public static int SearchView_android_imeOptions = 3;
        public static int SearchView_layout = 4;
        public static int SearchView_iconifiedByDefault = 5;
        public static int SearchView_queryHint = 6;
        public static int SearchView_defaultQueryHint = 7;
        public static int SearchView_closeIcon = 8;
        public static int SearchView_goIcon = 9;
        public static int SearchView_searchIcon = 10;
        public static int SearchView_searchHintIcon = 11;
        public static int SearchView_voiceIcon = 12;
        public static int SearchView_commitIcon = 13;
        public static int SearchView_suggestionRowLayout = 14;
        public static int SearchView_queryBackground = 15;
        public static int SearchView_submitBackground = 16;
        public static int[] TabLayout = {
                2130772016, 2130772017, 2130772018, 2130772019,
                2130772020, 2130772021, 2130772022, 2130772023,
                2130772024, 2130772025, 2130772026, 2130772027,
                2130772028, 2130772029, 2130772030, 2130772031
        };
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
        public static int[] Spinner = {
                16842930, 16843126, 16843131, 16843362,
                2130772079
        };
        public static int Spinner_android_entries = 0;
        public static int Spinner_android_popupBackground = 1;
        public static int Spinner_android_prompt = 2;
        public static int Spinner_android_dropDownWidth = 3;
        public static int Spinner_popupTheme = 4;
        public static int[] SwitchCompat = {
                16843044, 16843045, 16843074, 2130772234,
                2130772235, 2130772236, 2130772237, 2130772238,
                2130772239, 2130772240
        };
        public static int SwitchCompat_android_textOn = 0;
        public static int SwitchCompat_android_textOff = 1;
        public static int SwitchCompat_android_thumb = 2;
        public static int SwitchCompat_track = 3;
        public static int SwitchCompat_thumbTextPadding = 4;
        public static int SwitchCompat_switchTextAppearance = 5;
        public static int SwitchCompat_switchMinWidth = 6;
        public static int SwitchCompat_switchPadding = 7;
        public static int SwitchCompat_splitTrack = 8;
        public static int SwitchCompat_showText = 9;
        public static int[] PopupWindowBackgroundState = {
                2130772220
        };
        public static int PopupWindowBackgroundState_state_above_anchor = 0;
        public static int[] ListPopupWindow = {
                16843436, 16843437
        };
        public static int ListPopupWindow_android_dropDownHorizontalOffset = 0;
        public static int ListPopupWindow_android_dropDownVerticalOffset = 1;
        public static int[] PopupWindow = {
                16843126, 2130772219
        };
        public static int PopupWindow_android_popupBackground = 0;
        public static int PopupWindow_overlapAnchor = 1;
        public static int[] MenuItem = {
                16842754, 16842766, 16842960, 16843014,
                16843156, 16843230, 16843231, 16843233,
                16843234, 16843235, 16843236, 16843237,
                16843375, 2130772214, 2130772215, 2130772216,
                2130772217
        };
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
        public static int[] MenuView = {
                16842926, 16843052, 16843053, 16843054,
                16843055, 16843056, 16843057, 2130772218
        };
        public static int MenuView_android_windowAnimationStyle = 0;
        public static int MenuView_android_itemTextAppearance = 1;
        public static int MenuView_android_horizontalDivider = 2;
        public static int MenuView_android_verticalDivider = 3;
        public static int MenuView_android_headerBackground = 4;
        public static int MenuView_android_itemBackground = 5;
        public static int MenuView_android_itemIconDisabledAlpha = 6;
        public static int MenuView_preserveIconSpacing = 7;
        public static int[] RecyclerView = {
                16842948, 2130771968, 2130771969, 2130771970,
                2130771971
        };
        public static int RecyclerView_android_orientation = 0;
        public static int RecyclerView_layoutManager = 1;
        public static int RecyclerView_spanCount = 2;
        public static int RecyclerView_reverseLayout = 3;
        public static int RecyclerView_stackFromEnd = 4;
        public static int[] TextAppearance = {
                16842901, 16842902, 16842903, 16842904,
                16843105, 16843106, 16843107, 16843108,
                2130772089
        };
        public static int TextAppearance_android_textSize = 0;
        public static int TextAppearance_android_typeface = 1;
        public static int TextAppearance_android_textStyle = 2;
        public static int TextAppearance_android_textColor = 3;
        public static int TextAppearance_android_shadowColor = 4;
        public static int TextAppearance_android_shadowDx = 5;
        public static int TextAppearance_android_shadowDy = 6;
        public static int TextAppearance_android_shadowRadius = 7;
        public static int TextAppearance_textAllCaps = 8;
        public static int[] LinearLayoutCompat = {
                16842927, 16842948, 16843046, 16843047,
                16843048, 2130772063, 2130772211, 2130772212,
                2130772213
        };
        public static int[] ForegroundLinearLayout = {
                16843017, 16843264, 2130772006
        };
        public static int ForegroundLinearLayout_android_foreground = 0;
        public static int ForegroundLinearLayout_android_foregroundGravity = 1;
        public static int ForegroundLinearLayout_foregroundInsidePadding = 2;
        /**
         * This symbol is the offset where the {@link android.R.attr#gravity}
         * attribute's value can be found in the {@link #LinearLayoutCompat} array.
         *
         * @attr name android:gravity
         */
        public static int LinearLayoutCompat_android_gravity = 0;
        /**
         * This symbol is the offset where the {@link android.R.attr#orientation}
         * attribute's value can be found in the {@link #LinearLayoutCompat} array.
         *
         * @attr name android:orientation
         */
        public static int LinearLayoutCompat_android_orientation = 1;
        public static int LinearLayoutCompat_android_baselineAligned = 2;
        public static int LinearLayoutCompat_android_baselineAlignedChildIndex = 3;
        public static int LinearLayoutCompat_android_weightSum = 4;
        public static int LinearLayoutCompat_divider = 5;
        public static int LinearLayoutCompat_measureWithLargestChild = 6;
        public static int LinearLayoutCompat_showDividers = 7;
        public static int LinearLayoutCompat_dividerPadding = 8;
        /**
         * @attr name android:layout_gravity
         */
        public static int LinearLayoutCompat_Layout_android_layout_gravity = 0;
        public static int LinearLayoutCompat_Layout_android_layout_width = 1;
        public static int LinearLayoutCompat_Layout_android_layout_height = 2;
        public static int LinearLayoutCompat_Layout_android_layout_weight = 3;
        public static int[] LinearLayoutCompat_Layout = {
                16842931, 16842996, 16842997, 16843137
        };
        public static int[] ScrollingViewBehavior_Params = {
                2130772014
        };
        public static int ScrollingViewBehavior_Params_behavior_overlapTop = 0;
        public static int[] SnackbarLayout = {
                16843039, 2130772015, 2130772078
        };
        public static int SnackbarLayout_android_maxWidth = 0;
        public static int SnackbarLayout_maxActionInlineWidth = 1;
        public static int SnackbarLayout_elevation = 2;
        public static int[] TextInputLayout = {
                16842906, 16843088, 2130772032, 2130772033,
                2130772034, 2130772035, 2130772036, 2130772037,
                2130772038, 2130772039, 2130772040
        };
        public static int TextInputLayout_android_textColorHint = 0;
        public static int TextInputLayout_android_hint = 1;
        public static int TextInputLayout_hintEnabled = 3;
        public static int TextInputLayout_errorEnabled = 4;
        public static int TextInputLayout_errorTextAppearance = 5;
        public static int TextInputLayout_counterEnabled = 6;
        public static int TextInputLayout_counterMaxLength = 7;
        public static int TextInputLayout_counterTextAppearance = 8;
        public static int TextInputLayout_counterOverflowTextAppearance = 9;
        public static int TextInputLayout_hintAnimationEnabled = 10;
        public static int[] MenuGroup = {
                16842766, 16842960, 16843156, 16843230,
                16843231, 16843232
        };
        public static int MenuGroup_android_enabled = 0;
        public static int MenuGroup_android_id = 1;
        public static int MenuGroup_android_visible = 2;
        public static int MenuGroup_android_menuCategory = 3;
        public static int MenuGroup_android_orderInCategory = 4;
        public static int MenuGroup_android_checkableBehavior = 5;
        public static int[] DragSortListView = {
                855703668, 855703669, 855703670, 855703671,
                855703672, 855703673, 855703674, 855703675,
                855703676, 855703677, 855703678, 855703679,
                855703680, 855703681, 855703682, 855703683,
                855703684, 855703685
        };
        public static int DragSortListView_collapsed_height = 0;
        public static int DragSortListView_drag_scroll_start = 1;
        public static int DragSortListView_max_drag_scroll_speed = 2;
        public static int DragSortListView_float_background_color = 3;
        public static int DragSortListView_remove_mode = 4;
        public static int DragSortListView_track_drag_sort = 5;
        public static int DragSortListView_float_alpha = 6;
        public static int DragSortListView_slide_shuffle_speed = 7;
        public static int DragSortListView_remove_animation_duration = 8;
        public static int DragSortListView_drop_animation_duration = 9;
        public static int DragSortListView_drag_enabled = 10;
        public static int DragSortListView_sort_enabled = 11;
        public static int DragSortListView_remove_enabled = 12;
        public static int DragSortListView_drag_start_mode = 13;
        public static int DragSortListView_drag_handle_id = 14;
        public static int DragSortListView_fling_handle_id = 15;
        public static int DragSortListView_click_remove_id = 16;
        public static int DragSortListView_use_default_controller = 17;
        public static int[] HorizontalProgressBar = {
                855703641, 855703642, 855703643, 855703644,
                855703645, 855703646, 855703647, 855703648,
                855703649, 855703650, 855703651, 855703652,
                855703653, 855703654, 855703655, 855703656,
                855703657, 855703658
        };
        public static int HorizontalProgressBar_progressValue = 1;
        public static int HorizontalProgressBar_max = 0;
        public static int HorizontalProgressBar_progressReachedColor = 2;
        public static int HorizontalProgressBar_progressUnreachedColor = 3;
        public static int HorizontalProgressBar_progressTextOffset = 4;
        public static int HorizontalProgressBar_progressReachedBarHeight = 5;
        public static int HorizontalProgressBar_progressUnreachedBarHeight = 6;
        public static int HorizontalProgressBar_percentTextSize = 7;
        public static int HorizontalProgressBar_percentTextColor = 8;
        public static int HorizontalProgressBar_progressHintSize = 9;
        public static int HorizontalProgressBar_hintColor = 10;
        public static int HorizontalProgressBar_progressBottomLineColor = 11;
        public static int HorizontalProgressBar_leaderWidth = 12;
        public static int HorizontalProgressBar_roundCorner = 13;
        public static int HorizontalProgressBar_progressTextVisibility = 14;
        public static int HorizontalProgressBar_progressLeaderVisibility = 15;
        public static int HorizontalProgressBar_progressUnreachVisibility = 16;
        public static int HorizontalProgressBar_progressHint = 17;
        public static int FlexboxLayout_flexDirection = 0;
        public static int FlexboxLayout_flexWrap = 1;
        public static int FlexboxLayout_justifyContent = 2;
        public static int FlexboxLayout_alignItems = 3;
        public static int FlexboxLayout_alignContent = 4;
        public static int[] FlexboxLayout_Layout = {
                855703578, 855703579, 855703580, 855703581,
                855703582, 855703583, 855703584, 855703585,
                855703586, 855703587
        };
        public static int[] FlexboxLayout = {
                855703573, 855703574, 855703575, 855703576,
                855703577
        };
        public static int FlexboxLayout_Layout_layout_order = 0;
        public static int FlexboxLayout_Layout_layout_flexGrow = 1;
        public static int FlexboxLayout_Layout_layout_flexShrink = 2;
        public static int FlexboxLayout_Layout_layout_flexBasisPercent = 3;
        public static int FlexboxLayout_Layout_layout_alignSelf = 4;
        public static int FlexboxLayout_Layout_layout_minWidth = 5;
        public static int FlexboxLayout_Layout_layout_minHeight = 6;
        public static int FlexboxLayout_Layout_layout_maxWidth = 7;
        public static int FlexboxLayout_Layout_layout_maxHeight = 8;
        public static int FlexboxLayout_Layout_layout_wrapBefore = 9;
    }
}
