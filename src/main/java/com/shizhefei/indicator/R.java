package com.shizhefei.indicator;

public final class R {

    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int alpha = 2130903082;
        public static int coordinatorLayoutStyle = 2130903167;
        public static int font = 2130903233;
        public static int fontProviderAuthority = 2130903235;
        public static int fontProviderCerts = 2130903236;
        public static int fontProviderFetchStrategy = 2130903238;
        public static int fontProviderFetchTimeout = 2130903239;
        public static int fontProviderPackage = 2130903240;
        public static int fontProviderQuery = 2130903241;
        public static int fontStyle = 2130903243;
        public static int fontVariationSettings = 2130903244;
        public static int fontWeight = 2130903245;
        public static int keylines = 2130903263;
        public static int layout_anchor = 2130903268;
        public static int layout_anchorGravity = 2130903269;
        public static int layout_behavior = 2130903270;
        public static int layout_dodgeInsetEdges = 2130903271;
        public static int layout_insetEdge = 2130903272;
        public static int layout_keyline = 2130903273;
        public static int statusBarBackground = 2130903406;
        public static int ttcIndex = 2130903458;
    }

    public static final class color {
        private color() {
        }

        public static int notification_action_color_filter = 2131034224;
        public static int notification_icon_bg_color = 2131034225;
        public static int notification_material_background_media_default_color = 2131034226;
        public static int primary_text_default_material_dark = 2131034236;
        public static int ripple_material_light = 2131034241;
        public static int secondary_text_default_material_dark = 2131034242;
        public static int secondary_text_default_material_light = 2131034243;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int compat_button_inset_horizontal_material = 2131099755;
        public static int compat_button_inset_vertical_material = 2131099756;
        public static int compat_button_padding_horizontal_material = 2131099757;
        public static int compat_button_padding_vertical_material = 2131099758;
        public static int compat_control_corner_material = 2131099759;
        public static int compat_notification_large_icon_max_height = 2131099760;
        public static int compat_notification_large_icon_max_width = 2131099761;
        public static int notification_action_icon_size = 2131099828;
        public static int notification_action_text_size = 2131099829;
        public static int notification_big_circle_margin = 2131099830;
        public static int notification_content_margin_start = 2131099831;
        public static int notification_large_icon_height = 2131099832;
        public static int notification_large_icon_width = 2131099833;
        public static int notification_main_column_padding_top = 2131099834;
        public static int notification_media_narrow_margin = 2131099835;
        public static int notification_right_icon_size = 2131099836;
        public static int notification_right_side_padding_top = 2131099837;
        public static int notification_small_icon_background_padding = 2131099838;
        public static int notification_small_icon_size_as_large = 2131099839;
        public static int notification_subtext_size = 2131099840;
        public static int notification_top_pad = 2131099841;
        public static int notification_top_pad_large_text = 2131099842;
        public static int subtitle_corner_radius = 2131099856;
        public static int subtitle_outline_width = 2131099857;
        public static int subtitle_shadow_offset = 2131099858;
        public static int subtitle_shadow_radius = 2131099859;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int notification_action_background = 2131165427;
        public static int notification_bg = 2131165428;
        public static int notification_bg_low = 2131165429;
        public static int notification_bg_low_normal = 2131165430;
        public static int notification_bg_low_pressed = 2131165431;
        public static int notification_bg_normal = 2131165432;
        public static int notification_bg_normal_pressed = 2131165433;
        public static int notification_icon_background = 2131165434;
        public static int notification_template_icon_bg = 2131165436;
        public static int notification_template_icon_low_bg = 2131165437;
        public static int notification_tile_bg = 2131165438;
        public static int notify_panel_notification_icon_bg = 2131165439;
    }

    public static final class id {
        private id() {
        }

        public static int action0 = 2131230762;
        public static int action_container = 2131230770;
        public static int action_divider = 2131230772;
        public static int action_image = 2131230773;
        public static int action_text = 2131230779;
        public static int actions = 2131230780;
        public static int async = 2131230788;
        public static int blocking = 2131230792;
        public static int bottom = 2131230794;
        public static int cancel_action = 2131230811;
        public static int chronometer = 2131230821;
        public static int end = 2131230854;
        public static int end_padder = 2131230855;
        public static int forever = 2131230865;
        public static int icon = 2131230929;
        public static int icon_group = 2131230930;
        public static int info = 2131230934;
        public static int italic = 2131230937;
        public static int left = 2131230961;
        public static int line1 = 2131230963;
        public static int line3 = 2131230964;
        public static int media_actions = 2131231003;
        public static int none = 2131231010;
        public static int normal = 2131231011;
        public static int notification_background = 2131231012;
        public static int notification_main_column = 2131231013;
        public static int notification_main_column_container = 2131231014;
        public static int right = 2131231043;
        public static int right_icon = 2131231044;
        public static int right_side = 2131231045;
        public static int start = 2131231084;
        public static int status_bar_latest_event_content = 2131231085;
        public static int tag_transition_group = 2131231100;
        public static int tag_unhandled_key_event_manager = 2131231101;
        public static int tag_unhandled_key_listeners = 2131231102;
        public static int text = 2131231104;
        public static int text2 = 2131231105;
        public static int time = 2131231108;
        public static int title = 2131231109;
        public static int top = 2131231112;
    }

    public static final class integer {
        private integer() {
        }

        public static int cancel_button_image_alpha = 2131296258;
        public static int status_bar_notification_info_maxnum = 2131296261;
    }

    public static final class layout {
        private layout() {
        }

        public static int notification_action = 2131427418;
        public static int notification_action_tombstone = 2131427419;
        public static int notification_media_action = 2131427420;
        public static int notification_media_cancel_action = 2131427421;
        public static int notification_template_big_media = 2131427422;
        public static int notification_template_big_media_custom = 2131427423;
        public static int notification_template_big_media_narrow = 2131427424;
        public static int notification_template_big_media_narrow_custom = 2131427425;
        public static int notification_template_custom_big = 2131427426;
        public static int notification_template_icon_group = 2131427427;
        public static int notification_template_lines_media = 2131427428;
        public static int notification_template_media = 2131427429;
        public static int notification_template_media_custom = 2131427430;
        public static int notification_template_part_chronometer = 2131427431;
        public static int notification_template_part_time = 2131427432;
    }

    public static final class string {
        private string() {
        }

        public static int status_bar_notification_info_overflow = 2131558587;
    }

    public static final class style {
        private style() {
        }

        public static int TextAppearance_Compat_Notification = 2131624207;
        public static int TextAppearance_Compat_Notification_Info = 2131624208;
        public static int TextAppearance_Compat_Notification_Info_Media = 2131624209;
        public static int TextAppearance_Compat_Notification_Line2 = 2131624210;
        public static int TextAppearance_Compat_Notification_Line2_Media = 2131624211;
        public static int TextAppearance_Compat_Notification_Media = 2131624212;
        public static int TextAppearance_Compat_Notification_Time = 2131624213;
        public static int TextAppearance_Compat_Notification_Time_Media = 2131624214;
        public static int TextAppearance_Compat_Notification_Title = 2131624215;
        public static int TextAppearance_Compat_Notification_Title_Media = 2131624216;
        public static int Widget_Compat_NotificationActionContainer = 2131624327;
        public static int Widget_Compat_NotificationActionText = 2131624328;
        public static int Widget_Support_CoordinatorLayout = 2131624337;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130903082, 2130903264};
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_lStar = 4;
        public static int[] CoordinatorLayout = {2130903263, 2130903406};
        public static int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static int CoordinatorLayout_Layout_layout_anchor = 1;
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static int CoordinatorLayout_Layout_layout_behavior = 3;
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static int CoordinatorLayout_Layout_layout_keyline = 6;
        public static int[] CoordinatorLayout_Layout = {16842931, 2130903268, 2130903269, 2130903270, 2130903271,
                2130903272, 2130903273};
        public static int CoordinatorLayout_keylines = 0;
        public static int CoordinatorLayout_statusBarBackground = 1;
        public static int[] FontFamily = {2130903235, 2130903236, 2130903237, 2130903238, 2130903239, 2130903240,
                2130903241, 2130903242};
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903233,
                2130903243, 2130903244, 2130903245, 2130903458};
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFallbackQuery = 2;
        public static int FontFamily_fontProviderFetchStrategy = 3;
        public static int FontFamily_fontProviderFetchTimeout = 4;
        public static int FontFamily_fontProviderPackage = 5;
        public static int FontFamily_fontProviderQuery = 6;
        public static int FontFamily_fontProviderSystemFontFamily = 7;
        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
                16843275, 16844048, 16844049, 16844050, 16844051};
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
        public static int[] GradientColorItem = {16843173, 16844052};
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
    }

}
