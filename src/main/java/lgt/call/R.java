package lgt.call;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int fontWeight = 2130903563;
        public static int setImageByGlide = 2130903999;

        private attr() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int bold_title_text_color = 2131034146;
        public static int custom_scroll_bar_color = 2131034164;
        public static int dim_text_color = 2131034208;
        public static int ic_launcher_background = 2131034216;
        public static int inner_title_text_color = 2131034217;
        public static int permission_content_background_color = 2131034843;
        public static int primary = 2131034844;
        public static int primary_60 = 2131034845;
        public static int sub_title_text_color = 2131034861;
        public static int white = 2131034871;

        private color() {
        }
    }

    public static final class drawable {
        public static int button_selector = 2131165324;
        public static int custom_scrollbar_thumb = 2131165327;
        public static int custom_scrollbar_track = 2131165328;
        public static int dialog_background = 2131165334;
        public static int ic_call_log = 2131165344;
        public static int ic_close = 2131165347;
        public static int ic_contact = 2131165348;
        public static int ic_launcher_background = 2131165350;
        public static int ic_launcher_foreground = 2131165351;
        public static int ic_loading = 2131165352;
        public static int ic_phone = 2131165360;
        public static int ic_splash = 2131165362;
        public static int img_brand = 2131165364;
        public static int img_logo = 2131165365;
        public static int img_splash = 2131165366;
        public static int permission_content_background = 2131165438;

        private drawable() {
        }
    }

    public static final class id {
        public static int MMImageView = 2131230726;
        public static int MMImageView2 = 2131230727;
        public static int MMTextView = 2131230728;
        public static int MMTextView10 = 2131230729;
        public static int MMTextView2 = 2131230730;
        public static int MMTextView3 = 2131230731;
        public static int MMTextView4 = 2131230732;
        public static int MMTextView5 = 2131230733;
        public static int MMTextView6 = 2131230734;
        public static int MMTextView7 = 2131230735;
        public static int MMTextView8 = 2131230736;
        public static int MMTextView9 = 2131230737;
        public static int appImage = 2131230813;
        public static int button = 2131230832;
        public static int constraintLayout = 2131230859;
        public static int constraintLayout2 = 2131230860;
        public static int constraintLayout3 = 2131230861;
        public static int constraintLayout5 = 2131230862;
        public static int constraintLayout6 = 2131230863;
        public static int dialogButtonLeft = 2131230891;
        public static int dialogButtonRight = 2131230892;
        public static int dialogContent = 2131230894;
        public static int dialogTitle = 2131230895;
        public static int icClose = 2131230960;
        public static int logoImage = 2131230988;
        public static int mainFragment = 2131230991;
        public static int mainWebView = 2131230992;
        public static int nav_host_fragment = 2131231053;
        public static int navigation = 2131231055;
        public static int permissionFragment = 2131231093;
        public static int requiredLayout = 2131231104;
        public static int rootLayout = 2131231110;
        public static int scrollView2 = 2131231123;
        public static int splashFragment = 2131231171;
        public static int titleLayout = 2131231228;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int fragment_main = 2131427374;
        public static int fragment_permission = 2131427375;
        public static int fragment_splash = 2131427376;
        public static int simple_dilaog = 2131427437;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static int nav_graph = 2131623936;

        private navigation() {
        }
    }

    public static final class string {
        public static int api_server_error_20000001 = 2131755036;
        public static int api_server_error_desc = 2131755037;
        public static int api_server_error_desc_and_code = 2131755038;
        public static int api_server_error_title = 2131755039;
        public static int api_server_error_unknown = 2131755040;
        public static int app_major_update_notify_desc = 2131755041;
        public static int app_minor_update_notify_desc = 2131755042;
        public static int app_name = 2131755043;
        public static int app_update_notify_desc = 2131755044;
        public static int app_update_notify_title = 2131755045;
        public static int back_pressed_button_toast = 2131755047;
        public static int button_text_close = 2131755054;
        public static int button_text_confirm = 2131755055;
        public static int button_text_exit = 2131755056;
        public static int button_text_setting = 2131755057;
        public static int button_text_update = 2131755058;
        public static int dialog_air_plane_mode = 2131755071;
        public static int dialog_remove_and_change_sim_auth_n_desc = 2131755072;
        public static int dialog_remove_sim_auth_y_desc = 2131755073;
        public static int dialog_roaming_state = 2131755074;
        public static int dialog_socket_time_exception = 2131755075;
        public static int dialog_unavailable_network = 2131755076;
        public static int dual_number_added_name = 2131755077;
        public static int emergency_number = 2131755078;
        public static int emergency_number_name = 2131755079;
        public static int no_save_name = 2131755197;
        public static int permission_dialog_call_log_content = 2131755203;
        public static int permission_dialog_call_log_title = 2131755204;
        public static int permission_dialog_contact_content = 2131755205;
        public static int permission_dialog_contact_title = 2131755206;
        public static int permission_dialog_dot_symbol = 2131755208;
        public static int permission_dialog_main_title = 2131755210;
        public static int permission_dialog_optional_content = 2131755211;
        public static int permission_dialog_optional_title = 2131755212;
        public static int permission_dialog_phone_state_content1 = 2131755213;
        public static int permission_dialog_phone_state_content2 = 2131755214;
        public static int permission_dialog_phone_state_title = 2131755215;
        public static int permission_dialog_required_content = 2131755216;
        public static int permission_dialog_required_title = 2131755217;
        public static int play_store_move_failed_content = 2131755220;
        public static int play_store_move_failed_title = 2131755221;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131820553;
        public static int AppTheme_Starting = 2131820554;
        public static int Base_Theme_CallTest = 2131820633;
        public static int NewDialog = 2131820858;
        public static int scroll_custom = 2131821662;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] MMImageView = {2130903999};
        public static int MMImageView_setImageByGlide = 0;
        public static int[] MMTextView = {2130903563};
        public static int MMTextView_fontWeight = 0;

        private styleable() {
        }
    }

    public static final class xml {
        public static int file_paths = 2131951616;

        private xml() {
        }
    }
}
