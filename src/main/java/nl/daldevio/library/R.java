package nl.daldevio.library;

public final class R {
    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130968702;
        public static final int font = 2130968769;
        public static final int fontProviderAuthority = 2130968771;
        public static final int fontProviderCerts = 2130968772;
        public static final int fontProviderFetchStrategy = 2130968773;
        public static final int fontProviderFetchTimeout = 2130968774;
        public static final int fontProviderPackage = 2130968775;
        public static final int fontProviderQuery = 2130968776;
        public static final int fontStyle = 2130968777;
        public static final int fontWeight = 2130968778;
        public static final int keylines = 2130968817;
        public static final int layout_anchor = 2130968824;
        public static final int layout_anchorGravity = 2130968825;
        public static final int layout_behavior = 2130968826;
        public static final int layout_dodgeInsetEdges = 2130968829;
        public static final int layout_insetEdge = 2130968830;
        public static final int layout_keyline = 2130968831;
        public static final int statusBarBackground = 2130968963;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099758;
        public static final int notification_icon_bg_color = 2131099759;
        public static final int notification_material_background_media_default_color = 2131099760;
        public static final int primary_text_default_material_dark = 2131099767;
        public static final int ripple_material_light = 2131099772;
        public static final int secondary_text_default_material_dark = 2131099774;
        public static final int secondary_text_default_material_light = 2131099775;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165264;
        public static final int compat_button_inset_vertical_material = 2131165265;
        public static final int compat_button_padding_horizontal_material = 2131165266;
        public static final int compat_button_padding_vertical_material = 2131165267;
        public static final int compat_control_corner_material = 2131165268;
        public static final int notification_action_icon_size = 2131165375;
        public static final int notification_action_text_size = 2131165376;
        public static final int notification_big_circle_margin = 2131165377;
        public static final int notification_content_margin_start = 2131165378;
        public static final int notification_large_icon_height = 2131165379;
        public static final int notification_large_icon_width = 2131165380;
        public static final int notification_main_column_padding_top = 2131165381;
        public static final int notification_media_narrow_margin = 2131165382;
        public static final int notification_right_icon_size = 2131165383;
        public static final int notification_right_side_padding_top = 2131165384;
        public static final int notification_small_icon_background_padding = 2131165385;
        public static final int notification_small_icon_size_as_large = 2131165386;
        public static final int notification_subtext_size = 2131165387;
        public static final int notification_top_pad = 2131165388;
        public static final int notification_top_pad_large_text = 2131165389;
    }

    public static final class drawable {
        public static final int ic_launcher = 2131231040;
        public static final int notification_action_background = 2131231173;
        public static final int notification_bg = 2131231174;
        public static final int notification_bg_low = 2131231175;
        public static final int notification_bg_low_normal = 2131231176;
        public static final int notification_bg_low_pressed = 2131231177;
        public static final int notification_bg_normal = 2131231178;
        public static final int notification_bg_normal_pressed = 2131231179;
        public static final int notification_icon_background = 2131231180;
        public static final int notification_template_icon_bg = 2131231181;
        public static final int notification_template_icon_low_bg = 2131231182;
        public static final int notification_tile_bg = 2131231183;
        public static final int notify_panel_notification_icon_bg = 2131231184;
    }

    public static final class id {
        public static final int action0 = 2131296265;
        public static final int action_container = 2131296274;
        public static final int action_divider = 2131296276;
        public static final int action_image = 2131296277;
        public static final int action_text = 2131296283;
        public static final int actions = 2131296285;
        public static final int async = 2131296296;
        public static final int blocking = 2131296302;
        public static final int bottom = 2131296303;
        public static final int cancel_action = 2131296317;
        public static final int chronometer = 2131296324;
        public static final int end = 2131296409;
        public static final int end_padder = 2131296410;
        public static final int forever = 2131296471;
        public static final int icon = 2131296506;
        public static final int icon_group = 2131296508;
        public static final int info = 2131296521;
        public static final int italic = 2131296525;
        public static final int left = 2131296547;
        public static final int line1 = 2131296550;
        public static final int line3 = 2131296551;
        public static final int media_actions = 2131296574;
        public static final int none = 2131296608;
        public static final int normal = 2131296609;
        public static final int notification_background = 2131296610;
        public static final int notification_main_column = 2131296611;
        public static final int notification_main_column_container = 2131296612;
        public static final int right = 2131296663;
        public static final int right_icon = 2131296664;
        public static final int right_side = 2131296665;
        public static final int start = 2131296753;
        public static final int status_bar_latest_event_content = 2131296756;
        public static final int tag_transition_group = 2131296777;
        public static final int text = 2131296783;
        public static final int text2 = 2131296784;
        public static final int time = 2131296802;
        public static final int title = 2131296806;
        public static final int top = 2131296811;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int status_bar_notification_info_maxnum = 2131361807;
    }

    public static final class layout {
        public static final int notification_action = 2131427467;
        public static final int notification_action_tombstone = 2131427468;
        public static final int notification_media_action = 2131427469;
        public static final int notification_media_cancel_action = 2131427470;
        public static final int notification_template_big_media = 2131427471;
        public static final int notification_template_big_media_custom = 2131427472;
        public static final int notification_template_big_media_narrow = 2131427473;
        public static final int notification_template_big_media_narrow_custom = 2131427474;
        public static final int notification_template_custom_big = 2131427475;
        public static final int notification_template_icon_group = 2131427476;
        public static final int notification_template_lines_media = 2131427477;
        public static final int notification_template_media = 2131427478;
        public static final int notification_template_media_custom = 2131427479;
        public static final int notification_template_part_chronometer = 2131427480;
        public static final int notification_template_part_time = 2131427481;
    }

    public static final class string {
        public static final int app_name = 2131689550;
        public static final int status_bar_notification_info_overflow = 2131691056;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131755014;
        public static final int TextAppearance_Compat_Notification = 2131755292;
        public static final int TextAppearance_Compat_Notification_Info = 2131755293;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755294;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755295;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755296;
        public static final int TextAppearance_Compat_Notification_Media = 2131755297;
        public static final int TextAppearance_Compat_Notification_Time = 2131755298;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755299;
        public static final int TextAppearance_Compat_Notification_Title = 2131755300;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755301;
        public static final int Widget_Compat_NotificationActionContainer = 2131755422;
        public static final int Widget_Compat_NotificationActionText = 2131755423;
        public static final int Widget_Support_CoordinatorLayout = 2131755436;
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = {2130968817, 2130968963};
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout_Layout = {16842931, 2130968824, 2130968825, 2130968826, 2130968829, 2130968830, 2130968831};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int[] FontFamily = {2130968771, 2130968772, 2130968773, 2130968774, 2130968775, 2130968776};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968769, 2130968777, 2130968778};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }
}
