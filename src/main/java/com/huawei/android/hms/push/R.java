package com.huawei.android.hms.push;

public final class R {
    public R() {
    }

    public static final class style {
        public static final int upsdkDlDialog = 2131493327;

        public style() {
        }
    }

    public static final class string {
        public static final int connect_server_fail_prompt_toast = 2131296295;
        public static final int getting_message_fail_prompt_toast = 2131296296;
        public static final int hms_abort = 2131296297;
        public static final int hms_abort_message = 2131296298;
        public static final int hms_bindfaildlg_message = 2131296299;
        public static final int hms_bindfaildlg_title = 2131296713;
        public static final int hms_cancel = 2131296300;
        public static final int hms_check_failure = 2131296301;
        public static final int hms_check_no_update = 2131296302;
        public static final int hms_checking = 2131296303;
        public static final int hms_confirm = 2131296304;
        public static final int hms_download_failure = 2131296305;
        public static final int hms_download_no_space = 2131296306;
        public static final int hms_download_retry = 2131296307;
        public static final int hms_downloading = 2131296308;
        public static final int hms_downloading_loading = 2131296309;
        public static final int hms_downloading_new = 2131296310;
        public static final int hms_gamebox_name = 2131296311;
        public static final int hms_install = 2131296312;
        public static final int hms_install_message = 2131296313;
        public static final int hms_push_channel = 2131296314;
        public static final int hms_retry = 2131296315;
        public static final int hms_update = 2131296316;
        public static final int hms_update_message = 2131296317;
        public static final int hms_update_message_new = 2131296318;
        public static final int hms_update_title = 2131296319;
        public static final int no_available_network_prompt_toast = 2131296320;
        public static final int third_app_dl_cancel_download_prompt_ex = 2131296321;
        public static final int third_app_dl_install_failed = 2131296322;
        public static final int third_app_dl_sure_cancel_download = 2131296323;
        public static final int upsdk_app_dl_installing = 2131296324;
        public static final int upsdk_app_download_info_new = 2131296325;
        public static final int upsdk_app_size = 2131296326;
        public static final int upsdk_app_version = 2131296327;
        public static final int upsdk_cancel = 2131296328;
        public static final int upsdk_checking_update_prompt = 2131296329;
        public static final int upsdk_choice_update = 2131296330;
        public static final int upsdk_detail = 2131296331;
        public static final int upsdk_install = 2131296332;
        public static final int upsdk_ota_app_name = 2131296333;
        public static final int upsdk_ota_cancel = 2131296334;
        public static final int upsdk_ota_force_cancel_new = 2131296335;
        public static final int upsdk_ota_notify_updatebtn = 2131296336;
        public static final int upsdk_ota_title = 2131296337;
        public static final int upsdk_update_check_no_new_version = 2131296338;
        public static final int upsdk_updating = 2131296339;

        public string() {
        }
    }

    public static final class layout {
        public static final int hms_download_progress = 2130968670;
        public static final int hwpush_buttons_layout = 2130968671;
        public static final int hwpush_icons_layout = 2130968672;
        public static final int hwpush_layout2 = 2130968673;
        public static final int hwpush_layout4 = 2130968674;
        public static final int hwpush_layout7 = 2130968675;
        public static final int hwpush_layout8 = 2130968676;
        public static final int upsdk_app_dl_progress_dialog = 2130969023;
        public static final int upsdk_ota_update_view = 2130969024;

        public layout() {
        }
    }

    public static final class id {
        public static final int action = 2131755868;
        public static final int appsize_textview = 2131756336;
        public static final int big_pic = 2131755429;
        public static final int cancel_imageview = 2131756331;
        public static final int content_layout = 2131755875;
        public static final int content_textview = 2131756337;
        public static final int divider = 2131755874;
        public static final int download_info_progress = 2131755422;
        public static final int hms_message_text = 2131755419;
        public static final int hms_progress_bar = 2131755421;
        public static final int hms_progress_text = 2131755420;
        public static final int icon = 2131755173;
        public static final int line1 = 2131755019;
        public static final int line3 = 2131755020;
        public static final int linear_buttons = 2131755428;
        public static final int linear_icons = 2131755427;
        public static final int name = 2131755761;
        public static final int name_layout = 2131755939;
        public static final int name_textview = 2131756333;
        public static final int right_btn = 2131755426;
        public static final int size = 2131756339;
        public static final int size_layout = 2131756335;
        public static final int small_btn = 2131755423;
        public static final int smallicon = 2131755424;
        public static final int status_bar_latest_event_content = 2131755425;
        public static final int text = 2131755037;
        public static final int third_app_dl_progress_text = 2131756329;
        public static final int third_app_dl_progressbar = 2131756332;
        public static final int third_app_warn_text = 2131756330;
        public static final int title = 2131755041;
        public static final int version = 2131756338;
        public static final int version_layout = 2131755798;
        public static final int version_textview = 2131756334;

        public id() {
        }
    }

    public static final class drawable {
        public static final int upsdk_btn_emphasis_normal_layer = 2130838382;
        public static final int upsdk_cancel_normal = 2130838383;
        public static final int upsdk_cancel_pressed = 2130838384;
        public static final int upsdk_third_download_bg = 2130838385;
        public static final int upsdk_update_all_button = 2130838386;

        public drawable() {
        }
    }

    public static final class dimen {
        public static final int upsdk_dialog_content_size = 2131427720;
        public static final int upsdk_dialog_subtitle_size = 2131427721;

        public dimen() {
        }
    }

    public static final class color {
        public static final int upsdk_black = 2131689898;
        public static final int upsdk_blue_text_007dff = 2131689899;
        public static final int upsdk_category_button_select_pressed = 2131689900;
        public static final int upsdk_category_button_select_stroke = 2131689901;
        public static final int upsdk_white = 2131689902;

        public color() {
        }
    }
}
