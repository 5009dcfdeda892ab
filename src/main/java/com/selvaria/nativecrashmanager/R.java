package com.selvaria.nativecrashmanager;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int hockeyapp_background_header = 2131099776;
        public static final int hockeyapp_background_light = 2131099777;
        public static final int hockeyapp_background_white = 2131099778;
        public static final int hockeyapp_button_background = 2131099779;
        public static final int hockeyapp_button_background_pressed = 2131099780;
        public static final int hockeyapp_button_background_selected = 2131099781;
        public static final int hockeyapp_text_black = 2131099782;
        public static final int hockeyapp_text_light = 2131099783;
        public static final int hockeyapp_text_normal = 2131099784;
        public static final int hockeyapp_text_white = 2131099785;

        private color() {
        }
    }

    public static final class drawable {
        public static final int hockeyapp_btn_background = 2131230912;

        private drawable() {
        }
    }

    public static final class id {
        public static final int button_add_response = 2131362013;
        public static final int button_attachment = 2131362014;
        public static final int button_login = 2131362018;
        public static final int button_refresh = 2131362019;
        public static final int button_send = 2131362020;
        public static final int button_update = 2131362021;
        public static final int input_email = 2131362448;
        public static final int input_message = 2131362449;
        public static final int input_name = 2131362450;
        public static final int input_password = 2131362451;
        public static final int input_subject = 2131362452;
        public static final int label_author = 2131362465;
        public static final int label_date = 2131362466;
        public static final int label_last_updated = 2131362467;
        public static final int label_message = 2131362468;
        public static final int label_text = 2131362469;
        public static final int label_title = 2131362470;
        public static final int label_version = 2131362471;
        public static final int list_attachments = 2131362499;
        public static final int list_feedback_messages = 2131362500;
        public static final int text_headline = 2131362997;
        public static final int view_header = 2131363083;
        public static final int web_update_details = 2131363096;
        public static final int wrapper_attachments = 2131363111;
        public static final int wrapper_feedback = 2131363112;
        public static final int wrapper_feedback_scroll = 2131363113;
        public static final int wrapper_messages = 2131363114;
        public static final int wrapper_messages_buttons = 2131363115;

        private id() {
        }
    }

    public static final class layout {
        public static final int hockeyapp_activity_expiry_info = 2131558530;
        public static final int hockeyapp_activity_feedback = 2131558531;
        public static final int hockeyapp_activity_login = 2131558532;
        public static final int hockeyapp_fragment_update = 2131558533;
        public static final int hockeyapp_view_feedback_message = 2131558534;

        private layout() {
        }
    }

    public static final class string {
        public static final int hockeyapp_crash_dialog_app_name_fallback = 2131952032;
        public static final int hockeyapp_crash_dialog_message = 2131952033;
        public static final int hockeyapp_crash_dialog_negative_button = 2131952034;
        public static final int hockeyapp_crash_dialog_neutral_button = 2131952035;
        public static final int hockeyapp_crash_dialog_positive_button = 2131952036;
        public static final int hockeyapp_crash_dialog_title = 2131952037;
        public static final int hockeyapp_dialog_error_message = 2131952038;
        public static final int hockeyapp_dialog_error_title = 2131952039;
        public static final int hockeyapp_dialog_positive_button = 2131952040;
        public static final int hockeyapp_download_failed_dialog_message = 2131952041;
        public static final int hockeyapp_download_failed_dialog_negative_button = 2131952042;
        public static final int hockeyapp_download_failed_dialog_positive_button = 2131952043;
        public static final int hockeyapp_download_failed_dialog_title = 2131952044;
        public static final int hockeyapp_error_install_form_unknown_sources_disabled = 2131952045;
        public static final int hockeyapp_error_no_external_storage_permission = 2131952046;
        public static final int hockeyapp_error_no_network_message = 2131952047;
        public static final int hockeyapp_expiry_info_text = 2131952048;
        public static final int hockeyapp_expiry_info_title = 2131952049;
        public static final int hockeyapp_feedback_attach_file = 2131952050;
        public static final int hockeyapp_feedback_attach_picture = 2131952051;
        public static final int hockeyapp_feedback_attachment_added = 2131952052;
        public static final int hockeyapp_feedback_attachment_button_text = 2131952053;
        public static final int hockeyapp_feedback_attachment_error = 2131952054;
        public static final int hockeyapp_feedback_attachment_loading = 2131952055;
        public static final int hockeyapp_feedback_attachment_remove_description = 2131952056;
        public static final int hockeyapp_feedback_attachment_removed = 2131952057;
        public static final int hockeyapp_feedback_email_hint = 2131952058;
        public static final int hockeyapp_feedback_email_hint_required = 2131952059;
        public static final int hockeyapp_feedback_fetching_feedback_text = 2131952060;
        public static final int hockeyapp_feedback_last_updated_text = 2131952061;
        public static final int hockeyapp_feedback_max_attachments_allowed = 2131952062;
        public static final int hockeyapp_feedback_message_hint = 2131952063;
        public static final int hockeyapp_feedback_message_hint_required = 2131952064;
        public static final int hockeyapp_feedback_name_hint = 2131952065;
        public static final int hockeyapp_feedback_name_hint_required = 2131952066;
        public static final int hockeyapp_feedback_new_answer_notification_message = 2131952067;
        public static final int hockeyapp_feedback_notification_channel = 2131952068;
        public static final int hockeyapp_feedback_notification_title = 2131952069;
        public static final int hockeyapp_feedback_refresh_button_text = 2131952070;
        public static final int hockeyapp_feedback_response_button_text = 2131952071;
        public static final int hockeyapp_feedback_screenshot_fail = 2131952072;
        public static final int hockeyapp_feedback_screenshot_notification_message = 2131952073;
        public static final int hockeyapp_feedback_select_file = 2131952074;
        public static final int hockeyapp_feedback_select_picture = 2131952075;
        public static final int hockeyapp_feedback_send_button_text = 2131952076;
        public static final int hockeyapp_feedback_send_generic_error = 2131952077;
        public static final int hockeyapp_feedback_send_network_error = 2131952078;
        public static final int hockeyapp_feedback_sending_feedback_text = 2131952079;
        public static final int hockeyapp_feedback_sent_toast = 2131952080;
        public static final int hockeyapp_feedback_subject_hint = 2131952081;
        public static final int hockeyapp_feedback_subject_hint_required = 2131952082;
        public static final int hockeyapp_feedback_title = 2131952083;
        public static final int hockeyapp_feedback_validate_email_empty = 2131952084;
        public static final int hockeyapp_feedback_validate_email_error = 2131952085;
        public static final int hockeyapp_feedback_validate_name_error = 2131952086;
        public static final int hockeyapp_feedback_validate_subject_error = 2131952087;
        public static final int hockeyapp_feedback_validate_text_error = 2131952088;
        public static final int hockeyapp_login_email_hint_required = 2131952089;
        public static final int hockeyapp_login_headline_text = 2131952090;
        public static final int hockeyapp_login_headline_text_email_only = 2131952091;
        public static final int hockeyapp_login_login_button_text = 2131952092;
        public static final int hockeyapp_login_missing_credentials_toast = 2131952093;
        public static final int hockeyapp_login_password_hint_required = 2131952094;
        public static final int hockeyapp_paint_dialog_message = 2131952095;
        public static final int hockeyapp_paint_dialog_negative_button = 2131952096;
        public static final int hockeyapp_paint_dialog_neutral_button = 2131952097;
        public static final int hockeyapp_paint_dialog_positive_button = 2131952098;
        public static final int hockeyapp_paint_indicator_toast = 2131952099;
        public static final int hockeyapp_paint_menu_clear = 2131952100;
        public static final int hockeyapp_paint_menu_save = 2131952101;
        public static final int hockeyapp_paint_menu_undo = 2131952102;
        public static final int hockeyapp_update_already_installed = 2131952103;
        public static final int hockeyapp_update_button = 2131952104;
        public static final int hockeyapp_update_dialog_message = 2131952105;
        public static final int hockeyapp_update_dialog_negative_button = 2131952106;
        public static final int hockeyapp_update_dialog_positive_button = 2131952107;
        public static final int hockeyapp_update_dialog_title = 2131952108;
        public static final int hockeyapp_update_loading = 2131952109;
        public static final int hockeyapp_update_mandatory_toast = 2131952110;
        public static final int hockeyapp_update_newest_version = 2131952111;
        public static final int hockeyapp_update_no_info = 2131952112;
        public static final int hockeyapp_update_restore = 2131952113;
        public static final int hockeyapp_update_title = 2131952114;
        public static final int hockeyapp_update_unknown_size = 2131952115;
        public static final int hockeyapp_update_version = 2131952116;
        public static final int hockeyapp_update_version_details_label = 2131952117;

        private string() {
        }
    }

    public static final class style {
        public static final int HockeyApp_ButtonStyle = 2132017434;
        public static final int HockeyApp_EditTextStyle = 2132017435;
        public static final int HockeyApp_SingleLineInputStyle = 2132017436;

        private style() {
        }
    }
}
