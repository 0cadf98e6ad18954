package com.smart.system.uikit;

public final class R {
    private R() {}

    public static final class attr {
        public static final int uikit_border_color = 2130903890;
        public static final int uikit_border_width = 2130903891;
        public static final int uikit_content_limited = 2130903892;
        public static final int uikit_corner_bottom_left_radius = 2130903893;
        public static final int uikit_corner_bottom_right_radius = 2130903894;
        public static final int uikit_corner_radius = 2130903895;
        public static final int uikit_corner_top_left_radius = 2130903896;
        public static final int uikit_corner_top_right_radius = 2130903897;
        public static final int uikit_cover_color = 2130903898;
        public static final int uikit_error_loading_text = 2130903899;
        public static final int uikit_error_loading_text_color = 2130903900;
        public static final int uikit_error_loading_text_size = 2130903901;
        public static final int uikit_error_text_color = 2130903902;
        public static final int uikit_error_text_size = 2130903903;
        public static final int uikit_isSticky = 2130903904;
        public static final int uikit_ratio = 2130903905;
        public static final int uikit_scroll_first_delay = 2130903906;
        public static final int uikit_scroll_interval = 2130903907;
        public static final int uikit_scroll_mode = 2130903908;
        public static final int uikit_scroll_speed = 2130903909;
        public static final int uikit_scroll_speed_mode = 2130903910;
        public static final int uikit_scroll_speed_unit = 2130903911;
        public static final int uikit_set_arrow_tint_color = 2130903912;
        public static final int uikit_set_divider_color = 2130903913;
        public static final int uikit_set_divider_height = 2130903914;
        public static final int uikit_set_divider_padding = 2130903915;
        public static final int uikit_set_icon = 2130903916;
        public static final int uikit_set_title = 2130903917;
        public static final int uikit_set_title_text_color = 2130903918;
        public static final int uikit_set_title_text_size = 2130903919;
        public static final int uikit_set_value = 2130903920;
        public static final int uikit_set_value_enable = 2130903921;
        public static final int uikit_set_value_text_color = 2130903922;
        public static final int uikit_set_value_text_size = 2130903923;
        public static final int uikit_shape = 2130903924;

        private attr() {}
    }

    public static final class color {
        public static final int uikit_pref_arrow_tint_color = 2131034352;
        public static final int uikit_pref_state_text_color = 2131034353;
        public static final int uikit_pref_title_text_color = 2131034354;
        public static final int uikit_selector_grey = 2131034355;

        private color() {}
    }

    public static final class dimen {
        public static final int uikit_customDialog_btn_textSize = 2131100067;
        public static final int uikit_customDialog_content_textSize = 2131100068;
        public static final int uikit_customDialog_title_textSize = 2131100069;
        public static final int uikit_error_loading_text_size = 2131100070;
        public static final int uikit_error_text_size = 2131100071;
        public static final int uikit_set_title_text_size = 2131100072;
        public static final int uikit_set_value_text_size = 2131100073;

        private dimen() {}
    }

    public static final class drawable {
        public static final int uikit_btn_agree = 2131165597;
        public static final int uikit_btn_agree_normal = 2131165598;
        public static final int uikit_btn_agree_pressed = 2131165599;
        public static final int uikit_btn_disagree = 2131165600;
        public static final int uikit_btn_disagree_normal = 2131165601;
        public static final int uikit_btn_disagree_pressed = 2131165602;
        public static final int uikit_error_load_fail = 2131165603;
        public static final int uikit_error_no_net = 2131165604;
        public static final int uikit_popup_bg = 2131165605;
        public static final int uikit_set_arrow = 2131165606;
        public static final int uikit_setting_btn_selector = 2131165607;

        private drawable() {}
    }

    public static final class id {
        public static final int CIRCLE = 2131230721;
        public static final int RECT = 2131230729;
        public static final int arrow = 2131230814;
        public static final int btnSwitch = 2131230904;
        public static final int button_layout = 2131230917;
        public static final int content = 2131230961;
        public static final int errImage = 2131231029;
        public static final int errMessage = 2131231030;
        public static final int errorPanel = 2131231031;
        public static final int icon = 2131231080;
        public static final int message = 2131231226;
        public static final int mode_dp = 2131231233;
        public static final int mode_forever = 2131231234;
        public static final int mode_interval = 2131231235;
        public static final int mode_once = 2131231236;
        public static final int mode_px = 2131231237;
        public static final int mode_uniform = 2131231238;
        public static final int negativeTextView = 2131231270;
        public static final int positiveTextView = 2131231329;
        public static final int shimmerCntr = 2131231424;
        public static final int title = 2131231501;
        public static final int tvShimmer = 2131231693;
        public static final int tvTitle = 2131231698;
        public static final int tvValue = 2131231701;
        public static final int uikit_view_offset_helper = 2131231740;

        private id() {}
    }

    public static final class layout {
        public static final int uikit_dialog_normal_layout = 2131427608;
        public static final int uikit_error_view = 2131427609;
        public static final int uikit_setting_item = 2131427610;
        public static final int uikit_setting_item_switch = 2131427611;

        private layout() {}
    }

    public static final class string {
        public static final int uikit_loading_text = 2131624432;

        private string() {}
    }

    public static final class style {
        public static final int UIKitCustomDialog = 2131689896;
        public static final int UIKitDialog = 2131689897;

        private style() {}
    }

    public static final class styleable {
        public static final int UikitSettingItem_uikit_set_arrow_tint_color = 0;
        public static final int UikitSettingItem_uikit_set_icon = 1;
        public static final int UikitSettingItem_uikit_set_title = 2;
        public static final int UikitSettingItem_uikit_set_title_text_color = 3;
        public static final int UikitSettingItem_uikit_set_title_text_size = 4;
        public static final int UikitSettingItem_uikit_set_value = 5;
        public static final int UikitSettingItem_uikit_set_value_enable = 6;
        public static final int UikitSettingItem_uikit_set_value_text_color = 7;
        public static final int UikitSettingItem_uikit_set_value_text_size = 8;
        public static final int UikitStickyLinearLayout_uikit_isSticky = 0;
        public static final int SmartUikitRoundWidget_uikit_border_color = 0;
        public static final int SmartUikitRoundWidget_uikit_border_width = 1;
        public static final int SmartUikitRoundWidget_uikit_corner_bottom_left_radius = 2;
        public static final int SmartUikitRoundWidget_uikit_corner_bottom_right_radius = 3;
        public static final int SmartUikitRoundWidget_uikit_corner_radius = 4;
        public static final int SmartUikitRoundWidget_uikit_corner_top_left_radius = 5;
        public static final int SmartUikitRoundWidget_uikit_corner_top_right_radius = 6;
        public static final int SmartUikitRoundWidget_uikit_cover_color = 7;
        public static final int SmartUikitRoundWidget_uikit_shape = 8;
        public static final int UikitMarqueeTextView_android_layout_width = 0;
        public static final int UikitMarqueeTextView_uikit_content_limited = 1;
        public static final int UikitMarqueeTextView_uikit_scroll_first_delay = 2;
        public static final int UikitMarqueeTextView_uikit_scroll_interval = 3;
        public static final int UikitMarqueeTextView_uikit_scroll_mode = 4;
        public static final int UikitMarqueeTextView_uikit_scroll_speed = 5;
        public static final int UikitMarqueeTextView_uikit_scroll_speed_mode = 6;
        public static final int UikitMarqueeTextView_uikit_scroll_speed_unit = 7;
        public static final int UikitSettingGroup_uikit_set_divider_color = 0;
        public static final int UikitSettingGroup_uikit_set_divider_height = 1;
        public static final int UikitSettingGroup_uikit_set_divider_padding = 2;
        public static final int UikitErrorView_uikit_error_loading_text = 0;
        public static final int UikitErrorView_uikit_error_loading_text_color = 1;
        public static final int UikitErrorView_uikit_error_loading_text_size = 2;
        public static final int UikitErrorView_uikit_error_text_color = 3;
        public static final int UikitErrorView_uikit_error_text_size = 4;
        public static final int UikitRatioImageView_uikit_ratio = 0;
        public static final int[] SmartUikitRoundWidget = {
            2130903890, 2130903891, 2130903893, 2130903894,
            2130903895, 2130903896, 2130903897, 2130903898,
            2130903924
        };
        public static final int[] UikitErrorView = {
            2130903899, 2130903900, 2130903901, 2130903902,
            2130903903
        };
        public static final int[] UikitMarqueeTextView = {
            16842996, 2130903892, 2130903906, 2130903907,
            2130903908, 2130903909, 2130903910, 2130903911
        };
        public static final int[] UikitRatioImageView = {
            2130903905
        };
        public static final int[] UikitSettingGroup = {
            2130903913, 2130903914, 2130903915
        };
        public static final int[] UikitSettingItem = {
            2130903912, 2130903916, 2130903917, 2130903918,
            2130903919, 2130903920, 2130903921, 2130903922,
            2130903923
        };
        public static final int[] UikitStickyLinearLayout = {
            2130903904
        };

        private styleable() {}
    }
}
