/*
 * Holds named int values, one public static field per name, so other code can refer to a name
 * instead of a raw number. Each field is static but not final, so none is a compile-time constant.
 * javac does not inline them into readers, and any code can reassign one at run time, after which
 * every later read sees the new number. Values rise strictly from each field to the next, so no
 * two fields here share a value. None of them falls in the range 2131361941 to 2131364135 used by
 * ViewIds, so a number from one holder never equals one from the other.
 */
package app.res2;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance holds no state because every field is static.
 */
public final class DrawableIds
{
    /**
     * The arrow_section fields take fifty consecutive values, 2131232482 through 2131232531,
     * ending with arrow_section_via_bg. Each value is one above the field before it.
     */
    public static int arrow_section_0 = 2131232482;
    public static int arrow_section_1 = 2131232483;
    /**
     * Fields follow the text order of their names, not the numeric order of the suffix.
     * arrow_section_10 through _19 sit between _1 and _2, so arrow_section_2 is 2131232494, twelve
     * above arrow_section_0, not two.
     */
    public static int arrow_section_10 = 2131232484;
    public static int arrow_section_11 = 2131232485;
    public static int arrow_section_12 = 2131232486;
    public static int arrow_section_13 = 2131232487;
    public static int arrow_section_14 = 2131232488;
    public static int arrow_section_15 = 2131232489;
    public static int arrow_section_16 = 2131232490;
    public static int arrow_section_17 = 2131232491;
    public static int arrow_section_18 = 2131232492;
    public static int arrow_section_19 = 2131232493;
    public static int arrow_section_2 = 2131232494;
    public static int arrow_section_20 = 2131232495;
    public static int arrow_section_21 = 2131232496;
    public static int arrow_section_22 = 2131232497;
    /**
     * The numbered suffixes present are 0 to 22, 24 to 26, 30 to 35 and 40 to 54. There is no
     * field for 23, 27 to 29 or 36 to 39, so a name built from one of those numbers matches no
     * field in this class.
     */
    public static int arrow_section_24 = 2131232498;
    public static int arrow_section_25 = 2131232499;
    public static int arrow_section_26 = 2131232500;
    public static int arrow_section_3 = 2131232501;
    public static int arrow_section_30 = 2131232502;
    public static int arrow_section_31 = 2131232503;
    public static int arrow_section_32 = 2131232504;
    public static int arrow_section_33 = 2131232505;
    public static int arrow_section_34 = 2131232506;
    public static int arrow_section_35 = 2131232507;
    public static int arrow_section_4 = 2131232508;
    public static int arrow_section_40 = 2131232509;
    public static int arrow_section_41 = 2131232510;
    public static int arrow_section_42 = 2131232511;
    public static int arrow_section_43 = 2131232512;
    public static int arrow_section_44 = 2131232513;
    public static int arrow_section_45 = 2131232514;
    public static int arrow_section_46 = 2131232515;
    public static int arrow_section_47 = 2131232516;
    public static int arrow_section_48 = 2131232517;
    public static int arrow_section_49 = 2131232518;
    public static int arrow_section_5 = 2131232519;
    public static int arrow_section_50 = 2131232520;
    public static int arrow_section_51 = 2131232521;
    public static int arrow_section_52 = 2131232522;
    public static int arrow_section_53 = 2131232523;
    public static int arrow_section_54 = 2131232524;
    public static int arrow_section_6 = 2131232525;
    public static int arrow_section_7 = 2131232526;
    public static int arrow_section_8 = 2131232527;
    public static int arrow_section_9 = 2131232528;
    /**
     * The three named arrow fields come after the numbered ones and continue the same run. So
     * arrow_section_end is 2131232529, one above arrow_section_9.
     */
    public static int arrow_section_end = 2131232529;
    public static int arrow_section_start = 2131232530;
    public static int arrow_section_via_bg = 2131232531;
    /**
     * From here the values stop being consecutive. bg_appwidget is 2131232556, twenty-five above
     * arrow_section_via_bg, and later fields skip numbers too, so a value cannot be found by
     * adding one to its neighbour's.
     */
    public static int bg_appwidget = 2131232556;
    public static int bg_btn_parking_state = 2131232564;
    public static int bg_circle_grey100 = 2131232568;
    public static int bg_circle_white_not_stroke = 2131232571;
    /**
     * bg_teltevio_sh sits between the bg_circle and bg_rect fields, and its value 2131232611 keeps
     * the rising order. Position in the file follows the value, not the spelling of the name.
     */
    public static int bg_teltevio_sh = 2131232611;
    /**
     * The bg_rect fields from 2131232693 to 2131232704 skip 2131232697 and 2131232700, so those
     * two numbers have no name in this class.
     */
    public static int bg_rect_blue2_with_corner = 2131232693;
    public static int bg_rect_blue_with_bottom_corner = 2131232694;
    public static int bg_rect_blue_with_corner = 2131232695;
    public static int bg_rect_blue_with_strok = 2131232696;
    public static int bg_rect_grey_with_corner = 2131232698;
    public static int bg_rect_grey_with_grey_stroke_corner = 2131232699;
    public static int bg_rect_white = 2131232701;
    public static int bg_rect_white_with_corner = 2131232702;
    public static int bg_rect_white_with_stroke = 2131232703;
    public static int bg_rect_white_with_stroke_corner = 2131232704;
    public static int bg_widget_top = 2131232789;
    public static int bitmap_dash = 2131232791;
    public static int dash = 2131232925;
    public static int dot_white = 2131232946;
    /**
     * The ic_24 and ic_52 fields are spread from 2131233241 to 2131233563, with wide gaps between
     * them.
     */
    public static int ic_24_camera = 2131233241;
    public static int ic_24_compass = 2131233286;
    public static int ic_24_compass_n = 2131233287;
    public static int ic_24_folder = 2131233340;
    public static int ic_24_insurance_yellow = 2131233351;
    public static int ic_24_reload_blue = 2131233426;
    public static int ic_52_insurance_big_off = 2131233563;
    public static int ic_arrow_right_blue = 2131233615;
    public static int ic_arrow_right_blue_d = 2131233616;
    public static int ic_arrow_right_gray = 2131233617;
    public static int ic_arrow_right_yellow = 2131233621;
    public static int ic_back = 2131233624;
    public static int ic_back_blue = 2131233625;
    public static int ic_back_night = 2131233626;
    public static int ic_check = 2131233669;
    public static int ic_destination_edit_home = 2131233715;
    public static int ic_dialog_close = 2131233716;
    public static int ic_dialog_refresh = 2131233717;
    /**
     * Several names come in pairs that differ only by a trailing _n, such as ic_drive_compass and
     * ic_drive_compass_n here. In each such pair shown, the _n field is exactly one above its
     * partner: 2131233730 and 2131233731.
     */
    public static int ic_drive_compass = 2131233730;
    public static int ic_drive_compass_n = 2131233731;
    public static int ic_drive_teltevio = 2131233737;
    public static int ic_home_gray = 2131233862;
    public static int ic_home_white = 2131233863;
    public static int ic_info = 2131233873;
    public static int ic_info_blue = 2131233874;
    public static int ic_info_gray = 2131233878;
    public static int ic_info_white = 2131233879;
    public static int ic_intro_logo = 2131233883;
    public static int ic_intro_logo_uplus = 2131233884;
    public static int ic_map_location = 2131233916;
    public static int ic_more_16 = 2131233945;
    /**
     * The four ic_pin_roadname fields run 2131234031 to 2131234034 with no gaps, so suffix k from
     * 1 to 4 maps to 2131234030 plus k.
     */
    public static int ic_pin_roadname_1 = 2131234031;
    public static int ic_pin_roadname_2 = 2131234032;
    public static int ic_pin_roadname_3 = 2131234033;
    public static int ic_pin_roadname_4 = 2131234034;
    public static int ic_popup_brand_1 = 2131234050;
    public static int ic_routeinfo_section = 2131234108;
    public static int ic_routeinfo_section_n = 2131234109;
    public static int ic_start_drive = 2131234128;
    public static int ic_start_drive_line_kakao = 2131234129;
    public static int ic_start_drive_line_uplus = 2131234130;
    public static int ic_start_drive_solid = 2131234131;
    public static int ic_start_drive_solid_uplus = 2131234132;
    public static int ic_work_white = 2131234191;
    /**
     * The icon_ fields are a separate group from ic_ and start after all ic_ values, at
     * 2131234197. The icon_error_dialog_ fields run consecutively from 2131234205 to 2131234211.
     */
    public static int icon_appwidget_refresh = 2131234197;
    public static int icon_appwidget_setting = 2131234198;
    public static int icon_beehive_edit_check = 2131234199;
    public static int icon_beehive_modify = 2131234200;
    public static int icon_btn_clear = 2131234201;
    public static int icon_btn_close = 2131234202;
    public static int icon_check_box_off = 2131234203;
    public static int icon_check_box_on = 2131234204;
    public static int icon_error_dialog_apech = 2131234205;
    public static int icon_error_dialog_apech2 = 2131234206;
    public static int icon_error_dialog_con = 2131234207;
    public static int icon_error_dialog_lion = 2131234208;
    public static int icon_error_dialog_lion2 = 2131234209;
    public static int icon_error_dialog_muzi = 2131234210;
    public static int icon_error_dialog_warning = 2131234211;
    /**
     * The value 2131234212 is skipped between icon_error_dialog_warning and this field.
     */
    public static int icon_dortalor_uplus_widget = 2131234213;
    public static int icon_dortalor_widget = 2131234214;
    public static int icon_parking = 2131234230;
    public static int icon_remove = 2131234242;
    public static int icon_remove_tag = 2131234243;
    public static int icon_webview_btn_back_off = 2131234244;
    public static int icon_webview_btn_back_on = 2131234245;
    public static int icon_webview_btn_close = 2131234246;
    public static int icon_webview_btn_forward_off = 2131234247;
    public static int icon_webview_btn_forward_on = 2131234248;
    public static int icon_webview_btn_refresh = 2131234249;
    public static int icon_widget_direction = 2131234250;
    public static int icon_widget_gripper = 2131234251;
    public static int icon_widget_large_notice = 2131234252;
    public static int icon_widget_small_notice = 2131234253;
    public static int icon_widget_update_period = 2131234254;
    /**
     * img_card_ip_01 to _03 run 2131234642 to 2131234644 in step. img_error and img_errormessage
     * are the adjacent pair 2131234662 and 2131234663.
     */
    public static int img_180_networkerror = 2131234295;
    public static int img_card_ip_01 = 2131234642;
    public static int img_card_ip_02 = 2131234643;
    public static int img_card_ip_03 = 2131234644;
    public static int img_error = 2131234662;
    public static int img_errormessage = 2131234663;
    public static int intro_text_v = 2131234970;
    /**
     * The kn_dialog_base fields and kn_navi_sectioninfo_view_down_arrow form one run, 2131235057
     * to 2131235061. knapp_icon_btn_close, at 2131235074, is not part of it.
     */
    public static int kn_dialog_base_bg_rect_grey_with_stroke = 2131235057;
    public static int kn_dialog_base_bg_rect_white_with_stroke = 2131235058;
    public static int kn_dialog_base_divider = 2131235059;
    public static int kn_dialog_base_selector_btn_rect_blue = 2131235060;
    public static int kn_navi_sectioninfo_view_down_arrow = 2131235061;
    public static int knapp_icon_btn_close = 2131235074;
    public static int line_divider = 2131235076;
    /**
     * page_select_off and page_select_on are adjacent values, with off first. The
     * routeinfo_check_select pair lower down likewise has _n one below _y.
     */
    public static int page_select_off = 2131235591;
    public static int page_select_on = 2131235592;
    public static int preview_widget_prediction = 2131235654;
    public static int preview_widget_safety_drive = 2131235655;
    public static int preview_widget_safety_drive_flip = 2131235656;
    public static int routeinfo_check_select_n = 2131235677;
    public static int routeinfo_check_select_y = 2131235678;
    public static int routeinfo_traffic_gauge = 2131235679;
    /**
     * The selector_ fields are not consecutive; for example 2131235691 and 2131235692 carry no
     * name here.
     */
    public static int selector_btn_rect_black = 2131235689;
    public static int selector_btn_rect_blue = 2131235690;
    public static int selector_btn_webview_back = 2131235693;
    public static int selector_btn_webview_forward = 2131235694;
    public static int selector_checkbox = 2131235700;
    public static int selector_item_option_text = 2131235715;
    public static int selector_route_card_tag_normal = 2131235724;
    public static int selector_route_info_item_text = 2131235725;
    public static int selector_route_info_item_text_n = 2131235726;
    public static int selector_route_section_type_name_bg = 2131235729;
    public static int selector_route_section_type_name_bg_melneno = 2131235730;
    public static int selector_route_section_type_name_text = 2131235731;
    public static int selector_section_info_item_text = 2131235736;
    public static int shape_bottomsheet_top = 2131235743;
    public static int shape_cool_8 = 2131235747;
    public static int shape_cool_primary900 = 2131235748;
    public static int shape_gray750_cool_8 = 2131235757;
    public static int shape_gray750_gray900_8 = 2131235758;
    public static int shape_ic_teltevio_circle = 2131235760;
    public static int shape_ic_teltevio_circle_dark = 2131235761;
    public static int shape_ic_teltevio_gradient = 2131235764;
    public static int shape_ic_teltevio_gradient_dark = 2131235765;
    public static int shape_red_8 = 2131235782;
    public static int shape_roadname = 2131235783;
    public static int shape_round_btn_action = 2131235784;
    public static int shape_round_btn_normal_line = 2131235785;
    public static int shape_route_section_card_tag = 2131235786;
    public static int shape_route_section_gradient = 2131235787;
    public static int shape_test_cont = 2131235797;
    public static int shape_test_select = 2131235798;
    public static int shape_test_unselect = 2131235799;
    /**
     * Five fields, from shape_traffic_blue through shape_traffic_yellow and including
     * shape_traffic_none, take the consecutive values 2131235801 to 2131235805.
     */
    public static int shape_traffic_blue = 2131235801;
    public static int shape_traffic_none = 2131235802;
    public static int shape_traffic_orange = 2131235803;
    public static int shape_traffic_red = 2131235804;
    public static int shape_traffic_yellow = 2131235805;
    public static int shape_white60_8 = 2131235806;
    public static int shape_white_8 = 2131235808;
    public static int shape_white_8_neutral5 = 2131235809;
    public static int shape_white_cool_8 = 2131235813;
    public static int shape_white_neutral_8 = 2131235815;
    /**
     * share_location_default, at 2131235842, is the highest value before icon_launcher.
     * icon_launcher, at 2131689477, lies far above the block 2131232482 to 2131235842 that holds
     * every other field here.
     */
    public static int share_location_default = 2131235842;
    /** The launcher icon: a mipmap, like the other holders that name it. */
    public static int icon_launcher = 2131689477;
}
