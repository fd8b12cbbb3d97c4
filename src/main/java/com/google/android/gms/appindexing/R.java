package com.google.android.gms.appindexing;

public final class R {
    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f020190;
        public static final int common_google_signin_btn_icon_dark = 0x7f020191;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f020192;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f020193;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f020194;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f020195;
        public static final int common_google_signin_btn_icon_light = 0x7f020196;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f020197;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f020198;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f020199;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f02019a;
        public static final int common_google_signin_btn_text_dark = 0x7f02019b;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f02019c;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f02019d;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f02019e;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f02019f;
        public static final int common_google_signin_btn_text_light = 0x7f0201a0;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0201a1;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0201a2;
        public static final int common_google_signin_btn_text_light_normal = 0x7f0201a3;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0201a4;
        public static final int common_ic_googleplayservices = 0x7f0201a5;
        public static final int common_plus_signin_btn_icon_dark = 0x7f0201a6;
        public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f0201a7;
        public static final int common_plus_signin_btn_icon_dark_focused = 0x7f0201a8;
        public static final int common_plus_signin_btn_icon_dark_normal = 0x7f0201a9;
        public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f0201aa;
        public static final int common_plus_signin_btn_icon_light = 0x7f0201ab;
        public static final int common_plus_signin_btn_icon_light_disabled = 0x7f0201ac;
        public static final int common_plus_signin_btn_icon_light_focused = 0x7f0201ad;
        public static final int common_plus_signin_btn_icon_light_normal = 0x7f0201ae;
        public static final int common_plus_signin_btn_icon_light_pressed = 0x7f0201af;
        public static final int common_plus_signin_btn_text_dark = 0x7f0201b0;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0201b1;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f0201b2;
        public static final int common_plus_signin_btn_text_dark_normal = 0x7f0201b3;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0201b4;
        public static final int common_plus_signin_btn_text_light = 0x7f0201b5;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f0201b6;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f0201b7;
        public static final int common_plus_signin_btn_text_light_normal = 0x7f0201b8;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f0201b9;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 0x7f0e009f;
        public static final int common_google_signin_btn_text_dark = 0x7f0e02d5;
        public static final int common_google_signin_btn_text_dark_default = 0x7f0e00a0;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0e00a1;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0e00a2;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0e00a3;
        public static final int common_google_signin_btn_text_light = 0x7f0e02d6;
        public static final int common_google_signin_btn_text_light_default = 0x7f0e00a4;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0e00a5;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0e00a6;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0e00a7;
        public static final int common_plus_signin_btn_text_dark = 0x7f0e02d7;
        public static final int common_plus_signin_btn_text_dark_default = 0x7f0e00a8;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0e00a9;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f0e00aa;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0e00ab;
        public static final int common_plus_signin_btn_text_light = 0x7f0e02d8;
        public static final int common_plus_signin_btn_text_light_default = 0x7f0e00ac;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f0e00ad;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f0e00ae;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f0e00af;
    }

    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 0x7f090089;
        public static final int auth_google_play_services_client_google_display_name = 0x7f09008a;
        public static final int common_google_play_services_api_unavailable_text = 0x7f090013;
        public static final int common_google_play_services_enable_button = 0x7f090014;
        public static final int common_google_play_services_enable_text = 0x7f090015;
        public static final int common_google_play_services_enable_title = 0x7f090016;
        public static final int common_google_play_services_install_button = 0x7f090017;
        public static final int common_google_play_services_install_text_phone = 0x7f090018;
        public static final int common_google_play_services_install_text_tablet = 0x7f090019;
        public static final int common_google_play_services_install_title = 0x7f09001a;
        public static final int common_google_play_services_invalid_account_text = 0x7f09001b;
        public static final int common_google_play_services_invalid_account_title = 0x7f09001c;
        public static final int common_google_play_services_network_error_text = 0x7f09001d;
        public static final int common_google_play_services_network_error_title = 0x7f09001e;
        public static final int common_google_play_services_notification_ticker = 0x7f09001f;
        public static final int common_google_play_services_restricted_profile_text = 0x7f090020;
        public static final int common_google_play_services_restricted_profile_title = 0x7f090021;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f090022;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f090023;
        public static final int common_google_play_services_unknown_issue = 0x7f090024;
        public static final int common_google_play_services_unsupported_text = 0x7f090025;
        public static final int common_google_play_services_unsupported_title = 0x7f090026;
        public static final int common_google_play_services_update_button = 0x7f090027;
        public static final int common_google_play_services_update_text = 0x7f090028;
        public static final int common_google_play_services_update_title = 0x7f090029;
        public static final int common_google_play_services_updating_text = 0x7f09002a;
        public static final int common_google_play_services_updating_title = 0x7f09002b;
        public static final int common_google_play_services_wear_update_text = 0x7f09002c;
        public static final int common_open_on_phone = 0x7f09002d;
        public static final int common_signin_button_text = 0x7f09002e;
        public static final int common_signin_button_text_long = 0x7f09002f;
    }

    public static final class attr {
        public static final int buttonSize = 0x7f010315;
        public static final int circleCrop = 0x7f0102bb;
        public static final int colorScheme = 0x7f010316;
        public static final int imageAspectRatio = 0x7f0102ba;
        public static final int imageAspectRatioAdjust = 0x7f0102b9;
        public static final int scopeUris = 0x7f010317;
    }

    public static final class dimen {
    }

    public static final class id {
        public static final int adjust_height = 0x7f10006e;
        public static final int adjust_width = 0x7f10006f;
        public static final int auto = 0x7f100056;
        public static final int dark = 0x7f10008b;
        public static final int icon_only = 0x7f100088;
        public static final int light = 0x7f10008c;
        public static final int none = 0x7f100045;
        public static final int normal = 0x7f100041;
        public static final int standard = 0x7f100089;
        public static final int wide = 0x7f10008a;
        public static final int wrap_content = 0x7f100055;
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f0d0006;
    }

    public static final class layout {
    }

    public static final class raw {
    }

    public static final class style {
    }

    public static final class styleable {
        public static final int[] LoadingImageView = {attr.imageAspectRatioAdjust, attr.imageAspectRatio, attr.circleCrop};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = {attr.buttonSize, attr.colorScheme, attr.scopeUris};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
