package com.kakao.t.sdk;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int tvs_grow_height_from_bottom = 2130772046;

    public static int tvs_grow_height_from_top = 2130772047;

    public static int tvs_shrink_height_from_bottom = 2130772048;

    public static int tvs_shrink_height_from_top = 2130772049;
  }

  public static final class color {
    private color() {}

    public static int checked = 2131099912;

    public static int home_add_service_item = 2131100099;

    public static int home_control_highlight = 2131100100;

    public static int home_latest_version = 2131100101;

    public static int home_search_toolbar_item = 2131100102;

    public static int home_tab = 2131100103;

    public static int splash_navigation_bar = 2131100901;

    public static int text_sign_out = 2131101027;
  }

  public static final class dimen {
    private dimen() {}

    public static int fab_margin = 2131165422;

    public static int home_navigation_view_keyline = 2131165459;
  }

  public static final class drawable {
    private drawable() {}

    public static int around = 2131232479;

    public static int bg_search_category_tab = 2131232756;

    public static int btn_copy_id = 2131232818;

    public static int button_sign_out = 2131232866;

    public static int button_sign_out_top_divider = 2131232867;

    public static int home = 2131233036;

    public static int home_active_call_indicator = 2131233037;

    public static int home_disabled = 2131233038;

    public static int home_selector = 2131233040;

    public static int home_shortcut = 2131233041;

    public static int home_verification_divider = 2131233042;

    public static int ic_circle_finish_small = 2131233691;

    public static int ic_circle_start_small = 2131233696;

    public static int ic_expandable = 2131233823;

    public static int ic_navi_entrance = 2131233971;

    public static int ic_x = 2131234193;

    public static int im_additional_info = 2131234255;

    public static int im_banner_bike_bg = 2131234256;

    public static int im_error = 2131234265;

    public static int img_180_networkerror = 2131234295;

    public static int img_coupon = 2131234655;

    public static int logo_t = 2131235082;

    public static int selector_search_category_tab_background = 2131235735;

    public static int work = 2131235921;

    public static int work_disabled = 2131235922;

    public static int work_selector = 2131235923;

    public static int work_shortcut = 2131235924;
  }

  public static final class string {
    private string() {}

    public static int sdk_error_toast_agreement = 2131892736;

    public static int sdk_error_toast_general_error = 2131892737;

    public static int sdk_error_toast_inactive_user = 2131892738;

    public static int sdk_error_toast_permission = 2131892739;

    public static int sdk_error_toast_product_not_active = 2131892740;

    public static int sdk_error_toast_sdk_update_required = 2131892741;

    public static int sdk_error_toast_suspended_user = 2131892742;

    public static int sdk_error_toast_under_maintenance = 2131892743;

    public static int sdk_error_toast_unregistered_user = 2131892744;

    public static int sdk_error_toast_validation_needed = 2131892745;

    public static int sdk_setting_btn_mapping = 2131892748;

    public static int sdk_setting_btn_not_signup_open_app = 2131892749;

    public static int sdk_setting_car_btn = 2131892750;

    public static int sdk_setting_car_empty_label = 2131892751;

    public static int sdk_setting_car_label = 2131892752;

    public static int sdk_setting_card_btn = 2131892753;

    public static int sdk_setting_card_empty_label = 2131892754;

    public static int sdk_setting_card_label = 2131892755;

    public static int sdk_setting_history_btn = 2131892756;

    public static int sdk_setting_label_inactive = 2131892757;

    public static int sdk_setting_label_mapping = 2131892758;

    public static int sdk_setting_label_not_signup = 2131892759;

    public static int sdk_setting_mapping_btn = 2131892760;

    public static int sdk_setting_mapping_label = 2131892761;

    public static int sdk_setting_unmapping_label = 2131892762;

    public static int sdk_settting_title_agreement = 2131892763;

    public static int sdk_settting_title_inactive = 2131892764;

    public static int sdk_settting_title_loading = 2131892765;

    public static int sdk_settting_title_mapping = 2131892766;

    public static int sdk_settting_title_phone_validation = 2131892767;

    public static int sdk_settting_title_setting = 2131892768;

    public static int sdk_settting_title_signup = 2131892769;

    public static int sdk_settting_title_suspended = 2131892770;
  }

  public static final class style {
    private style() {}

    public static int Base_Unicorn_Splash = 2131951757;

    public static int NoActionBar = 2131952189;

    public static int Unicorn_Map = 2131952718;

    public static int Unicorn_PermissionRequest = 2131952723;

    public static int Unicorn_Splash = 2131952724;

    public static int Unicorn_VoiceRecognition = 2131952727;

    public static int Widget_Unicorn_Button_Bottom_SignOut = 2131953148;

    public static int Widget_Unicorn_Button_SearchToolbar = 2131953151;

    public static int Widget_Unicorn_MenuItem = 2131953159;

    public static int Widget_Unicorn_SubMenuItem = 2131953163;
  }
}
