package io.dcloud.feature.gallerydmc;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int dcloud_page_close_enter = 2130771978;
        public static final int dcloud_page_close_exit = 2130771979;
        public static final int dcloud_page_open_enter = 2130771980;
        public static final int dcloud_page_open_exit = 2130771981;
        public static final int dcloud_slide_in_from_right = 2130771982;
        public static final int dcloud_slide_in_from_top = 2130771983;
        public static final int dcloud_slide_out_to_right = 2130771984;
        public static final int dcloud_slide_out_to_top = 2130771985;
        public static final int dcloud_slide_right_in = 2130771986;
        public static final int dcloud_slide_right_out = 2130771987;
        public static final int dcloud_slide_static = 2130771988;

        private anim() {
        }
    }

    public static final class attr {
        public static final int actionSheetBackground = 2130837536;
        public static final int actionSheetPadding = 2130837537;
        public static final int actionSheetStyle = 2130837538;
        public static final int actionSheetTextSize = 2130837539;
        public static final int authPlay = 2130837554;
        public static final int cancelButtonBackground = 2130837582;
        public static final int cancelButtonMarginTop = 2130837583;
        public static final int cancelButtonTextColor = 2130837584;
        public static final int destructiveButtonTextColor = 2130837618;
        public static final int gifSrc = 2130837657;
        public static final int otherButtonBottomBackground = 2130837753;
        public static final int otherButtonMiddleBackground = 2130837754;
        public static final int otherButtonSingleBackground = 2130837755;
        public static final int otherButtonSpacing = 2130837756;
        public static final int otherButtonTextColor = 2130837757;
        public static final int otherButtonTitleBackground = 2130837758;
        public static final int otherButtonTopBackground = 2130837759;
        public static final int playCount = 2130837771;
        public static final int titleButtonTextColor = 2130837876;

        private attr() {
        }
    }

    public static final class color {
        public static final int dadada = 2130968627;
        public static final int dcloud_slt_about_text_color = 2130968628;
        public static final int default_text_color = 2130968629;
        public static final int e4e4e4 = 2130968634;
        public static final int ffffff = 2130968636;
        public static final int image_pick_title_btn_normal = 2130968641;
        public static final int image_pick_title_btn_pressed = 2130968642;
        public static final int ime_background = 2130968643;

        private color() {
        }
    }

    public static final class dimen {
        public static final int dcloud_wel_base_content_space = 2131034191;
        public static final int dcloud_wel_base_content_space_2 = 2131034192;
        public static final int dcloud_wel_base_content_text_min_size = 2131034193;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ad_dcloud_main_ad_tag = 2131099731;
        public static final int ad_dcloud_main_skip_bg = 2131099732;
        public static final int ad_dcloud_main_skip_shape = 2131099733;
        public static final int dcloud_about_buttons_bg = 2131099743;
        public static final int dcloud_about_buttons_button_bg = 2131099744;
        public static final int dcloud_actionsheet_bottom_normal = 2131099745;
        public static final int dcloud_actionsheet_bottom_pressed = 2131099746;
        public static final int dcloud_actionsheet_middle_normal = 2131099747;
        public static final int dcloud_actionsheet_middle_pressed = 2131099748;
        public static final int dcloud_actionsheet_single_normal = 2131099749;
        public static final int dcloud_actionsheet_single_pressed = 2131099750;
        public static final int dcloud_actionsheet_top_normal = 2131099751;
        public static final int dcloud_actionsheet_top_pressed = 2131099752;
        public static final int dcloud_as_bg_ios6 = 2131099776;
        public static final int dcloud_as_cancel_bt_bg = 2131099777;
        public static final int dcloud_as_other_bt_bg = 2131099778;
        public static final int dcloud_assistan_loc = 2131099779;
        public static final int dcloud_circle_black_progress = 2131099780;
        public static final int dcloud_circle_white_progress = 2131099781;
        public static final int dcloud_debug_shape = 2131099782;
        public static final int dcloud_dialog_shape = 2131099783;
        public static final int dcloud_dialog_shape_bg = 2131099784;
        public static final int dcloud_gallery_action_btn = 2131099785;
        public static final int dcloud_gallery_btn_selected;
        public static final int dcloud_gallery_btn_unselected;
        public static final int dcloud_gallery_default_check = 2131099788;
        public static final int dcloud_gallery_default_image;
        public static final int dcloud_gallery_ic_back = 2131099790;
        public static final int dcloud_gallery_text_indicator = 2131099791;
        public static final int dcloud_gallery_video = 2131099792;
        public static final int dcloud_image_pick_mask = 2131099793;
        public static final int dcloud_image_pick_no_media = 2131099794;
        public static final int dcloud_image_pick_title_sel = 2131099795;
        public static final int dcloud_left_arrow = 2131099796;
        public static final int dcloud_longding_bg = 2131099797;
        public static final int dcloud_point_dd524d = 2131099798;
        public static final int dcloud_point_f32720 = 2131099799;
        public static final int dcloud_recent = 2131099800;
        public static final int dcloud_record_border = 2131099801;
        public static final int dcloud_record_view_line = 2131099802;
        public static final int dcloud_right_arrow = 2131099803;
        public static final int dcloud_shadow_left = 2131099804;
        public static final int dcloud_shortcut_guide_huawei = 2131099805;
        public static final int dcloud_shortcut_guide_meizu = 2131099806;
        public static final int dcloud_shortcut_guide_xiaomi = 2131099807;
        public static final int dcloud_slt_as_ios7_cancel_bt = 2131099808;
        public static final int dcloud_slt_as_ios7_other_bt_bottom = 2131099809;
        public static final int dcloud_slt_as_ios7_other_bt_middle = 2131099810;
        public static final int dcloud_slt_as_ios7_other_bt_single = 2131099811;
        public static final int dcloud_slt_as_ios7_other_bt_title = 2131099812;
        public static final int dcloud_slt_as_ios7_other_bt_top = 2131099813;
        public static final int dcloud_snow_black = 2131099814;
        public static final int dcloud_snow_black_progress = 2131099815;
        public static final int dcloud_snow_white = 2131099816;
        public static final int dcloud_snow_white_progress = 2131099817;
        public static final int dcloud_streamapp_about_feedback = 2131099818;
        public static final int dcloud_streamapp_about_first_start_short_cut_checkbox = 2131099819;
        public static final int dcloud_streamapp_about_first_start_short_cut_cheked = 2131099820;
        public static final int dcloud_streamapp_about_first_start_short_cut_normal = 2131099821;
        public static final int dcloud_streamapp_about_right_arrow = 2131099822;
        public static final int dcloud_streamapp_about_share = 2131099823;
        public static final int dcloud_streamapp_about_update = 2131099824;
        public static final int dcloud_streamapp_icon = 2131099825;
        public static final int dcloud_streamapp_icon_appdefault = 2131099826;
        public static final int dcloud_tabbar_badge = 2131099827;
        public static final int dcloud_tabbar_dot = 2131099828;
        public static final int dcloud_webview_activity_title_bg = 2131099829;
        public static final int offline_pin = 2131099864;
        public static final int offline_pin_round = 2131099865;
        public static final int shortcut_permission_guide_bg = 2131099870;
        public static final int shortcut_permission_guide_close = 2131099871;
        public static final int shortcut_permission_guide_play = 2131099872;
        public static final int side_bar_bg = 2131099873;
        public static final int side_bar_close = 2131099874;
        public static final int side_bar_closebar = 2131099875;
        public static final int side_bar_custom_menu_item_bg = 2131099876;
        public static final int side_bar_custom_menu_item_line = 2131099877;
        public static final int side_bar_custom_menu_item_selected = 2131099878;
        public static final int side_bar_favorite = 2131099879;
        public static final int side_bar_home = 2131099880;
        public static final int side_bar_openbar = 2131099881;
        public static final int side_bar_refresh = 2131099882;
        public static final int side_bar_share = 2131099883;
        public static final int sidebar_shortcut = 2131099884;
        public static final int toast_bg = 2131099886;

        static {
            dcloud_gallery_btn_selected = 2131099786;
            dcloud_gallery_btn_unselected = 2131099787;
            dcloud_gallery_default_image = 2131099789;
        }

        private drawable() {
        }
    }

    public static final class id {
        public static final int ad_dcloud_icon = 2131165212;
        public static final int ad_dcloud_icon_single = 2131165213;
        public static final int ad_dcloud_main_adtext = 2131165214;
        public static final int ad_dcloud_main_img = 2131165215;
        public static final int ad_dcloud_main_skip = 2131165216;
        public static final int ad_dcloud_name = 2131165217;
        public static final int ad_dcloud_root = 2131165218;
        public static final int ad_dcloud_splash_bottom_bar = 2131165219;
        public static final int ad_dcloud_splash_container = 2131165220;
        public static final int back = 2131165238;
        public static final int bar_title;
        public static final int bgImg = 2131165242;
        public static final int bottom;
        public static final int bottom_content_layout = 2131165245;
        public static final int btn_back;
        public static final int cancel = 2131165251;
        public static final int category_btn;
        public static final int check_image;
        public static final int check_layout;
        public static final int checkbox = 2131165262;
        public static final int close = 2131165266;
        public static final int content = 2131165268;
        public static final int contentWrapper = 2131165270;
        public static final int cover;
        public static final int customLayout = 2131165273;
        public static final int dcloud_dialog_btn1 = 2131165275;
        public static final int dcloud_dialog_btn2 = 2131165276;
        public static final int dcloud_dialog_icon = 2131165277;
        public static final int dcloud_dialog_msg = 2131165278;
        public static final int dcloud_dialog_rootview = 2131165279;
        public static final int dcloud_dialog_title = 2131165280;
        public static final int dcloud_guide_close = 2131165281;
        public static final int dcloud_guide_gifview = 2131165282;
        public static final int dcloud_guide_play = 2131165283;
        public static final int dcloud_guide_play_layout = 2131165284;
        public static final int dcloud_guide_tip = 2131165285;
        public static final int dcloud_iv_loading = 2131165286;
        public static final int dcloud_pb_loading = 2131165287;
        public static final int dcloud_pd_root = 2131165288;
        public static final int dcloud_record_address_view_1 = 2131165289;
        public static final int dcloud_record_address_view_2 = 2131165290;
        public static final int dcloud_record_address_view_3 = 2131165291;
        public static final int dcloud_record_arrow_left = 2131165292;
        public static final int dcloud_record_arrow_left_layout = 2131165293;
        public static final int dcloud_record_arrow_right = 2131165294;
        public static final int dcloud_record_arrow_right_layout = 2131165295;
        public static final int dcloud_record_arrows = 2131165296;
        public static final int dcloud_record_line_1 = 2131165297;
        public static final int dcloud_record_line_2 = 2131165298;
        public static final int dcloud_record_scroll_view = 2131165299;
        public static final int dcloud_record_view_1 = 2131165300;
        public static final int dcloud_record_view_2 = 2131165301;
        public static final int dcloud_tv_loading = 2131165302;
        public static final int dcloud_view_seaparator = 2131165303;
        public static final int debugTV = 2131165304;
        public static final int delete = 2131165307;
        public static final int done;
        public static final int favoriteIcon = 2131165317;
        public static final int footer;
        public static final int gif_info;
        public static final int gridGallery = 2131165389;
        public static final int guide_title = 2131165391;
        public static final int image = 2131165398;
        public static final int imgNoMedia = 2131165399;
        public static final int imgQueue = 2131165400;
        public static final int imgQueueMask = 2131165401;
        public static final int indicator;
        public static final int itemBadge = 2131165406;
        public static final int itemDot = 2131165407;
        public static final int leftLayout = 2131165426;
        public static final int ll_title_bar = 2131165432;
        public static final int logs = 2131165433;
        public static final int mask_view;
        public static final int media_image;
        public static final int menu = 2131165437;
        public static final int midBTN = 2131165439;
        public static final int name;
        public static final int page = 2131165451;
        public static final int pager = 2131165452;
        public static final int path;
        public static final int photoview;
        public static final int play_view;
        public static final int preview;
        public static final int progressBar = 2131165462;
        public static final int query_page = 2131165465;
        public static final int recycler_view;
        public static final int refresh = 2131165468;
        public static final int rightLayout = 2131165470;
        public static final int rl_notification = 2131165473;
        public static final int root = 2131165474;
        public static final int select_text = 2131165491;
        public static final int set_priority = 2131165492;
        public static final int sideBarButtonsLayout = 2131165497;
        public static final int sideBarCloseLayout = 2131165498;
        public static final int sideBarFavoriteLayout = 2131165499;
        public static final int sideBarHomeLayout = 2131165500;
        public static final int sideBarOpenOrCloseIV = 2131165501;
        public static final int sideBarOpenOrCloseLayout = 2131165502;
        public static final int sideBarOpenOrCloseTipIV = 2131165503;
        public static final int sideBarReFreshLayout = 2131165504;
        public static final int sideBarShareLayout = 2131165505;
        public static final int size;
        public static final int start_manage = 2131165516;
        public static final int status_bar_view = 2131165518;
        public static final int sure = 2131165521;
        public static final int tab0 = 2131165523;
        public static final int tab1 = 2131165524;
        public static final int tab2 = 2131165525;
        public static final int tab3 = 2131165526;
        public static final int tabIV = 2131165527;
        public static final int tabTV = 2131165529;
        public static final int text = 2131165531;
        public static final int textView_gif = 2131165535;
        public static final int textView_size;
        public static final int text_bar = 2131165537;
        public static final int time = 2131165538;
        public static final int title = 2131165539;
        public static final int titleBtn = 2131165540;
        public static final int top;
        public static final int tvTitleText = 2131165668;
        public static final int video_info;
        public static final int viewpager;
        public static final int webview = 2131165692;

        static {
            bar_title = 2131165239;
            bottom = 2131165244;
            btn_back = 2131165246;
            category_btn = 2131165253;
            check_image = 2131165260;
            check_layout = 2131165261;
            cover = 2131165271;
            done = 2131165311;
            footer = 2131165330;
            gif_info = 2131165386;
            indicator = 2131165402;
            mask_view = 2131165434;
            media_image = 2131165436;
            name = 2131165442;
            path = 2131165455;
            photoview = 2131165458;
            play_view = 2131165459;
            preview = 2131165461;
            recycler_view = 2131165467;
            size = 2131165506;
            textView_size = 2131165536;
            top = 2131165543;
            video_info = 2131165684;
            viewpager = 2131165686;
        }

        private id() {
        }
    }

    public static final class layout {
        public static final int ad_dcloud_main = 2131296289;
        public static final int ad_dcloud_splash = 2131296290;
        public static final int dcloud_activity_main_market = 2131296300;
        public static final int dcloud_custom_alert_dialog_layout = 2131296301;
        public static final int dcloud_custom_notification = 2131296302;
        public static final int dcloud_custom_notification_dark = 2131296303;
        public static final int dcloud_custom_notification_mi = 2131296304;
        public static final int dcloud_custom_notification_transparent = 2131296305;
        public static final int dcloud_custom_notification_white = 2131296306;
        public static final int dcloud_dialog = 2131296307;
        public static final int dcloud_gallery_folders_view_item;
        public static final int dcloud_gallery_media_view_item;
        public static final int dcloud_gallery_picker_actionbar = 2131296310;
        public static final int dcloud_gallery_picker_main;
        public static final int dcloud_gallery_preview_actionbar = 2131296312;
        public static final int dcloud_gallery_preview_bottombar = 2131296313;
        public static final int dcloud_gallery_preview_fragment_item;
        public static final int dcloud_gallery_preview_main;
        public static final int dcloud_image_pick_gallery = 2131296316;
        public static final int dcloud_image_pick_gallery_item = 2131296317;
        public static final int dcloud_loadingview = 2131296318;
        public static final int dcloud_main_test_activity = 2131296319;
        public static final int dcloud_market_fragment_base = 2131296320;
        public static final int dcloud_record_address = 2131296321;
        public static final int dcloud_record_default = 2131296322;
        public static final int dcloud_shortcut_permission_guide_layout = 2131296323;
        public static final int dcloud_snow_black_progress = 2131296324;
        public static final int dcloud_snow_white_progress = 2131296325;
        public static final int dcloud_streamapp_custom_dialog_layout = 2131296326;
        public static final int dcloud_tabbar_item = 2131296327;
        public static final int dcloud_tabbar_mid = 2131296328;
        public static final int dcloud_weex_debug_progress = 2131296329;
        public static final int side_bar_layout = 2131296349;
        public static final int webview_layout = 2131296390;

        static {
            dcloud_gallery_folders_view_item = 2131296308;
            dcloud_gallery_media_view_item = 2131296309;
            dcloud_gallery_picker_main = 2131296311;
            dcloud_gallery_preview_fragment_item = 2131296314;
            dcloud_gallery_preview_main = 2131296315;
        }

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131427359;
        public static final int dcloud_gallery_all_dir_name;
        public static final int dcloud_gallery_all_image;
        public static final int dcloud_gallery_all_video;
        public static final int dcloud_gallery_app_name = 2131427399;
        public static final int dcloud_gallery_cant_play_video;
        public static final int dcloud_gallery_count_string;
        public static final int dcloud_gallery_done;
        public static final int dcloud_gallery_library_name = 2131427403;
        public static final int dcloud_gallery_msg_amount_limit;
        public static final int dcloud_gallery_msg_size_limit;
        public static final int dcloud_gallery_preview;
        public static final int dcloud_gallery_read_external_storage = 2131427407;
        public static final int dcloud_gallery_select = 2131427408;
        public static final int dcloud_gallery_select_image_title;
        public static final int dcloud_gallery_select_null;
        public static final int dcloud_gallery_select_title;
        public static final int dcloud_gallery_select_video_title;
        public static final int dcloud_gallery_video = 2131427413;
        public static final int dcloud_gallery_video_dir_name;
        public static final int dcloud_package_name_base_application = 2131427415;
        public static final int dcloud_permission_read_phone_state_message = 2131427416;
        public static final int dcloud_permission_write_external_storage_message = 2131427417;
        public static final int dcloud_privacy_prompt_accept_button_text = 2131427418;
        public static final int dcloud_privacy_prompt_message = 2131427419;
        public static final int dcloud_privacy_prompt_title = 2131427420;
        public static final int dcloud_sync_debug_message = 2131427421;
        public static final int in_package = 2131427422;
        public static final int stream_my = 2131427427;

        static {
            dcloud_gallery_all_dir_name = 2131427396;
            dcloud_gallery_all_image = 2131427397;
            dcloud_gallery_all_video = 2131427398;
            dcloud_gallery_cant_play_video = 2131427400;
            dcloud_gallery_count_string = 2131427401;
            dcloud_gallery_done = 2131427402;
            dcloud_gallery_msg_amount_limit = 2131427404;
            dcloud_gallery_msg_size_limit = 2131427405;
            dcloud_gallery_preview = 2131427406;
            dcloud_gallery_select_image_title = 2131427409;
            dcloud_gallery_select_null = 2131427410;
            dcloud_gallery_select_title = 2131427411;
            dcloud_gallery_select_video_title = 2131427412;
            dcloud_gallery_video_dir_name = 2131427414;
        }

        private string() {
        }
    }

    public static final class style {
        public static final int ActionSheetStyleIOS6 = 2131492864;
        public static final int ActionSheetStyleIOS7 = 2131492865;
        public static final int DCloudTheme = 2131493029;
        public static final int DeviceDefault = 2131493030;
        public static final int DeviceDefault_Light = 2131493031;
        public static final int NotificationText = 2131493032;
        public static final int NotificationText_Dark = 2131493033;
        public static final int NotificationTitle = 2131493034;
        public static final int NotificationTitle_Dark = 2131493035;
        public static final int OpenStreamAppTransferActivityTheme = 2131493036;
        public static final int ThemeNoTitleBar = 2131493159;
        public static final int TranslucentTheme = 2131493167;
        public static final int dcloud_anim_dialog_window_in_out = 2131493250;
        public static final int dcloud_defalut_dialog = 2131493251;
        public static final int featureLossDialog = 2131493252;
        public static final int streamDelete19Dialog = 2131493253;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ActionSheet_actionSheetBackground = 0;
        public static final int ActionSheet_actionSheetPadding = 1;
        public static final int ActionSheet_actionSheetTextSize = 2;
        public static final int ActionSheet_cancelButtonBackground = 3;
        public static final int ActionSheet_cancelButtonMarginTop = 4;
        public static final int ActionSheet_cancelButtonTextColor = 5;
        public static final int ActionSheet_destructiveButtonTextColor = 6;
        public static final int ActionSheet_otherButtonBottomBackground = 7;
        public static final int ActionSheet_otherButtonMiddleBackground = 8;
        public static final int ActionSheet_otherButtonSingleBackground = 9;
        public static final int ActionSheet_otherButtonSpacing = 10;
        public static final int ActionSheet_otherButtonTextColor = 11;
        public static final int ActionSheet_otherButtonTitleBackground = 12;
        public static final int ActionSheet_otherButtonTopBackground = 13;
        public static final int ActionSheet_titleButtonTextColor = 14;
        public static final int ActionSheets_actionSheetStyle = 0;
        public static final int[] ActionSheet = {2130837536, 2130837537, 2130837539, 2130837582, 2130837583, 2130837584, 2130837618, 2130837753, 2130837754,
                2130837755, 2130837756, 2130837757, 2130837758, 2130837759, 2130837876};
        public static final int[] ActionSheets = {2130837538};
        public static final int GIFVIEW_authPlay = 0;
        public static final int GIFVIEW_gifSrc = 1;
        public static final int GIFVIEW_playCount = 2;
        public static final int[] GIFVIEW = {2130837554, 2130837657, 2130837771};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int dcloud_file_provider = 2131623936;
        public static final int dcloud_gallery_file_dmc_paths = 2131623937;

        private xml() {
        }
    }
}
