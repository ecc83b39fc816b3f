/*
 * Maps names to int values through public static fields, written as decimal literals where
 * LayoutIds in the same package uses hexadecimal. Code reads a field by name to get its number.
 * There are no methods, so nothing is computed, no call order is needed, and the fields themselves
 * are the only shared state. None is final, so each value sits in one mutable slot per loaded
 * class: it is fetched at run time instead of being inlined into callers, and an assignment
 * anywhere is seen by every later reader.
 */
package app.resources6;

/**
 * Final, so no subclass can add to or shadow these fields. With no declared constructor an
 * instance can still be made, but it holds no state of its own.
 */
public final class ViewIds {
    /**
     * Adjacent names need not have adjacent numbers: banner_card_view and banner_container differ
     * by one, while the next entry, bg_punch_hole, jumps to 2131361957, nineteen higher.
     */
    public static int banner_card_view = 2131361937;
    public static int banner_container = 2131361938;
    public static int bg_punch_hole = 2131361957;
    public static int bg_search_area = 2131361958;
    public static int bottom_sheet_scroll_disable_at_expand_view = 2131361975;
    /**
     * bt_favorite, bt_navigate and bt_register hold three distinct values, 2131361987, 2131361994
     * and 2131361995. Because these fields are not final they cannot be switch case labels, so
     * code comparing an int against them needs an if/else chain.
     */
    public static int bt_favorite = 2131361987;
    public static int bt_navigate = 2131361994;
    public static int bt_register = 2131361995;
    public static int btn_back = 2131362017;
    public static int btn_bottom_home = 2131362019;
    public static int btn_close = 2131362030;
    public static int btn_delete = 2131362033;
    public static int btn_home = 2131362044;
    public static int btn_nfc = 2131362055;
    public static int btn_positive = 2131362058;
    public static int btn_request = 2131362062;
    public static int button_confirm = 2131362076;
    public static int card_coupon_point = 2131362113;
    public static int card_info_car_number = 2131362114;
    public static int card_info_coupler = 2131362115;
    public static int card_register_payment = 2131362116;
    public static int card_review = 2131362117;
    public static int card_top_banner = 2131362118;
    public static int cb_recent_search = 2131362141;
    /**
     * The two cdl_ names are consecutive, 2131362143 and 2131362144. Swapping one reference for
     * the other still compiles and yields a valid int, so each reference must name the exact
     * field.
     */
    public static int cdl_main_home = 2131362143;
    public static int cdl_main_search = 2131362144;
    public static int compose_loading = 2131362186;
    /**
     * The container names run from 2131362199 to 2131362238 with gaps: 2131362201 and 2131362203
     * are absent around container_bookmark, so the group cannot be walked by counting up from the
     * first value.
     */
    public static int container = 2131362199;
    public static int container_actions = 2131362200;
    public static int container_bookmark = 2131362202;
    public static int container_default_actions = 2131362204;
    public static int container_filter_area = 2131362208;
    public static int container_filter_dialog_content = 2131362209;
    public static int container_focused_station_card = 2131362211;
    public static int container_home_bottom_sheet = 2131362214;
    public static int container_home_bottom_sheet_scroll = 2131362215;
    public static int container_home_content = 2131362216;
    public static int container_home_fabs = 2131362219;
    public static int container_main = 2131362220;
    public static int container_near_charger_content = 2131362222;
    public static int container_near_charger_content_empty = 2131362223;
    public static int container_nfc_desc = 2131362224;
    public static int container_qr_scan = 2131362226;
    public static int container_search = 2131362228;
    public static int container_search_area = 2131362229;
    /**
     * This pair, 2131362231 and 2131362232, mirrors the home pair above at 2131362214 and
     * 2131362215. The four are separate values and none can be derived from another.
     */
    public static int container_search_bottom_sheet = 2131362231;
    public static int container_search_bottom_sheet_scroll = 2131362232;
    public static int container_search_fabs = 2131362233;
    public static int container_tab_bookmark = 2131362234;
    public static int container_tab_bookmark_station = 2131362235;
    public static int container_tab_item = 2131362236;
    public static int container_tab_recent_search_station = 2131362237;
    public static int container_tool_tip = 2131362238;
    public static int cv_curr_location_charger = 2131362284;
    public static int cv_near_charger = 2131362287;
    public static int cv_search = 2131362291;
    public static int cv_tool_tip = 2131362296;
    public static int divider_charger = 2131362423;
    public static int divider_tab_bookmark = 2131362428;
    public static int end_image = 2131362467;
    public static int et_search = 2131362506;
    public static int fab_qr_scan_area = 2131362564;
    public static int gl_vertical = 2131362597;
    public static int guide_end = 2131362611;
    public static int guide_start = 2131362612;
    public static int horizontal_guide = 2131362626;
    public static int ic_check = 2131362630;
    public static int ic_home_bottom_sheet_scroll = 2131362631;
    public static int ic_search_bottom_sheet_scroll = 2131362636;
    /**
     * image, image_card and img are three different values despite their similar names
     * (2131362647, 2131362650 and 2131362659), so picking the wrong field compiles but points at a
     * different number.
     */
    public static int image = 2131362647;
    public static int image_bottom_tpoint_info = 2131362649;
    public static int image_card = 2131362650;
    public static int image_check = 2131362651;
    public static int image_coupon = 2131362652;
    public static int image_info_car_number = 2131362653;
    public static int image_info_coupler = 2131362654;
    public static int image_navi_pay = 2131362655;
    public static int image_rent_car = 2131362656;
    public static int image_title = 2131362657;
    public static int img = 2131362659;
    public static int img_bottom_sheet = 2131362663;
    public static int img_navi_pay = 2131362666;
    public static int img_operator = 2131362668;
    public static int img_pin = 2131362671;
    public static int img_walk = 2131362672;
    public static int iv_banner = 2131362706;
    public static int iv_bookmarks_empty = 2131362708;
    public static int iv_bookmarks_empty_add = 2131362709;
    public static int iv_bubble_bottom = 2131362712;
    public static int iv_bubble_shadow = 2131362713;
    public static int iv_close = 2131362719;
    public static int iv_favorite = 2131362728;
    public static int iv_flash = 2131362729;
    public static int iv_near_charger = 2131362751;
    public static int iv_result_empty = 2131362755;
    public static int iv_search = 2131362759;
    public static int iv_top_banner = 2131362766;
    public static int layout_bookmark_edit = 2131362799;
    /**
     * Not the same field as LayoutIds.layout_electro_bookmark_recent_search_edit. The names differ
     * by one word and the values come from the two classes' separate lists, so reading from the
     * wrong class compiles but yields another number.
     */
    public static int layout_bookmark_recent_search_edit = 2131362800;
    public static int layout_bottom = 2131362801;
    public static int layout_charger = 2131362806;
    public static int layout_coupler = 2131362807;
    public static int layout_destinations_empty = 2131362808;
    public static int layout_empty = 2131362809;
    public static int layout_fare = 2131362810;
    public static int layout_none_station = 2131362820;
    public static int layout_padding_1 = 2131362821;
    public static int layout_payment_apply_coupon_point = 2131362822;
    public static int layout_payment_fail = 2131362823;
    public static int layout_recent_default = 2131362829;
    public static int layout_recent_edit = 2131362831;
    public static int layout_recent_search_edit_content = 2131362832;
    public static int layout_rent_car = 2131362833;
    public static int layout_result = 2131362835;
    public static int layout_result_empty = 2131362836;
    public static int layout_suggest_keyword = 2131362839;
    public static int layout_title = 2131362843;
    public static int layout_whole = 2131362845;
    public static int line = 2131362858;
    public static int line_bottom = 2131362861;
    public static int line_payment_apply = 2131362864;
    public static int loading_view = 2131362892;
    public static int map_view = 2131362914;
    public static int nsv_home = 2131363208;
    public static int pb_result = 2131363250;
    public static int pin_container = 2131363302;
    public static int preview = 2131363317;
    /**
     * recycler_view at 2131363337 is a separate value from rv_bookmarks at 2131363397 and from the
     * other rv_ fields below.
     */
    public static int recycler_view = 2131363337;
    public static int rv_bookmarks = 2131363397;
    public static int rv_electro_search_contents = 2131363400;
    public static int rv_recent_search = 2131363406;
    /**
     * The four rv_recent_search names occupy 2131363406 through 2131363409 in a row, and the
     * suffix alone decides which number a reference gets.
     */
    public static int rv_recent_search_destinations = 2131363407;
    public static int rv_recent_search_destinations_edit = 2131363408;
    public static int rv_recent_search_stations = 2131363409;
    public static int rv_search_result_destinations = 2131363415;
    public static int rv_suggest_keywords = 2131363416;
    public static int scroll = 2131363426;
    public static int start_image = 2131363507;
    public static int station_container = 2131363510;
    /**
     * The six switch_payment_apply names are consecutive from 2131363527 to 2131363532. Java
     * resolves fields by exact name, so code reading the next field must match the spelling emepty
     * as written.
     */
    public static int switch_payment_apply_coupon = 2131363527;
    public static int switch_payment_apply_coupon_when_coupon_emepty = 2131363528;
    public static int switch_payment_apply_coupon_when_payment_null = 2131363529;
    public static int switch_payment_apply_tpoint = 2131363530;
    public static int switch_payment_apply_tpoint_when_payment_null = 2131363531;
    public static int switch_payment_apply_tpoint_when_tpoint_empty = 2131363532;
    public static int tab_bookmark = 2131363535;
    public static int tab_indicator = 2131363538;
    public static int tab_recent_search_station = 2131363539;
    public static int text = 2131363665;
    public static int text_address = 2131363678;
    public static int text_banner = 2131363679;
    public static int text_bottom_tpoint_info = 2131363680;
    public static int text_business_limit = 2131363681;
    public static int text_card_change = 2131363683;
    public static int text_card_name = 2131363684;
    public static int text_card_none = 2131363685;
    public static int text_charger = 2131363686;
    /**
     * text_charger2 is 2131363687, one above text_charger; the trailing 2 is part of the name, and
     * the two are separate fields. The next entry, text_coupon_1, skips 2131363688.
     */
    public static int text_charger2 = 2131363687;
    public static int text_coupon_1 = 2131363689;
    public static int text_coupon_2 = 2131363690;
    public static int text_coupon_count = 2131363691;
    public static int text_coupon_count_arrow = 2131363692;
    public static int text_coupon_title = 2131363693;
    public static int text_end_at = 2131363694;
    public static int text_info_car_number = 2131363696;
    public static int text_info_car_number_title = 2131363697;
    public static int text_info_charger = 2131363698;
    public static int text_info_charger_title = 2131363699;
    public static int text_info_coupler = 2131363700;
    public static int text_info_coupler_title = 2131363701;
    public static int text_info_fare_title = 2131363702;
    public static int text_info_station = 2131363703;
    public static int text_info_station_title = 2131363704;
    public static int text_info_unpaid_day = 2131363705;
    public static int text_info_unpaid_day_title = 2131363706;
    public static int text_location_detail = 2131363710;
    public static int text_name = 2131363711;
    public static int text_none_station = 2131363712;
    public static int text_parking_info = 2131363713;
    public static int text_payment_apply_coupon = 2131363714;
    public static int text_payment_apply_coupon_box = 2131363715;
    public static int text_payment_apply_coupon_dot = 2131363716;
    public static int text_payment_apply_coupon_title = 2131363717;
    public static int text_payment_apply_point = 2131363718;
    public static int text_payment_apply_point_charging = 2131363719;
    public static int text_payment_apply_point_dot = 2131363720;
    public static int text_payment_apply_point_title = 2131363721;
    /**
     * Sits one below its _title partner at 2131363723. text_rapid and text_rapid_title pair the
     * same way at 2131363727 and 2131363728, as do text_slow and text_slow_title at 2131363732 and
     * 2131363733.
     */
    public static int text_payment_final_fee = 2131363722;
    public static int text_payment_final_fee_title = 2131363723;
    public static int text_payment_title = 2131363724;
    public static int text_point = 2131363725;
    public static int text_price = 2131363726;
    public static int text_rapid = 2131363727;
    public static int text_rapid_title = 2131363728;
    public static int text_rent_car = 2131363729;
    public static int text_review = 2131363731;
    public static int text_slow = 2131363732;
    public static int text_slow_title = 2131363733;
    public static int text_super_charger = 2131363734;
    public static int text_super_charger_title = 2131363735;
    public static int text_title = 2131363740;
    public static int text_tpoint = 2131363742;
    public static int text_tpoint_plus_ratio = 2131363743;
    public static int text_un_paid_reason = 2131363744;
    public static int tool_tip_arrow_up = 2131363783;
    public static int toolbar_layout = 2131363788;
    public static int tv_arrive = 2131363846;
    public static int tv_badge = 2131363847;
    public static int tv_balloon = 2131363850;
    public static int tv_banner_sub_title = 2131363851;
    public static int tv_banner_title = 2131363852;
    public static int tv_bookmark_edit = 2131363861;
    /**
     * Each charger name and its _count partner are one apart: 2131363862 and 2131363863 here, then
     * 2131363864 and 2131363865, then 2131363866 and 2131363867.
     */
    public static int tv_bookmark_rapid_charger = 2131363862;
    public static int tv_bookmark_rapid_charger_count = 2131363863;
    public static int tv_bookmark_slow_charger = 2131363864;
    public static int tv_bookmark_slow_charger_count = 2131363865;
    public static int tv_bookmark_tesla_charger = 2131363866;
    public static int tv_bookmark_tesla_charger_count = 2131363867;
    public static int tv_bookmark_title = 2131363868;
    public static int tv_content = 2131363882;
    public static int tv_del = 2131363885;
    public static int tv_del_all = 2131363886;
    public static int tv_detail = 2131363890;
    public static int tv_edit = 2131363896;
    public static int tv_edit_title = 2131363897;
    public static int tv_error_msg = 2131363900;
    public static int tv_favorite = 2131363906;
    public static int tv_favorite_station_title = 2131363908;
    /**
     * tv_message at 2131363941 and tv_msg at 2131363948 are unrelated values, so the two names
     * cannot stand in for each other.
     */
    public static int tv_message = 2131363941;
    public static int tv_msg = 2131363948;
    public static int tv_near_charger_content_empty = 2131363950;
    public static int tv_near_charger_normal_rapid = 2131363951;
    public static int tv_near_charger_normal_rapid_title = 2131363952;
    public static int tv_near_charger_normal_slow = 2131363953;
    public static int tv_near_charger_normal_slow_title = 2131363954;
    public static int tv_near_charger_normal_tesla_title = 2131363955;
    public static int tv_near_charger_tesla_super_charger = 2131363956;
    /**
     * tv_near_charger_title and its three variants take four consecutive values, 2131363957 to
     * 2131363960, in the order title, title_empty, title_empty_layout and title_layout.
     */
    public static int tv_near_charger_title = 2131363957;
    public static int tv_near_charger_title_empty = 2131363958;
    public static int tv_near_charger_title_empty_layout = 2131363959;
    public static int tv_near_charger_title_layout = 2131363960;
    public static int tv_nfc_desc = 2131363963;
    public static int tv_nfc_title = 2131363964;
    public static int tv_recent_destination_addr = 2131363977;
    public static int tv_recent_destination_empty = 2131363978;
    public static int tv_recent_destination_empty_content = 2131363979;
    public static int tv_recent_destination_name = 2131363980;
    public static int tv_recent_station_title = 2131363981;
    public static int tv_search = 2131363989;
    public static int tv_search_result_title = 2131363991;
    public static int tv_tab_item = 2131363997;
    public static int tv_tab_text = 2131363998;
    public static int tv_tip = 2131364002;
    public static int tv_title = 2131364003;
    /**
     * tv_toolbar_title at 2131364010 and toolbar_layout at 2131363788 are unrelated numbers even
     * though their names share a word.
     */
    public static int tv_toolbar_title = 2131364010;
    public static int tv_top_banner = 2131364012;
    public static int view_bridge = 2131364093;
    public static int view_end = 2131364094;
    /**
     * Every decimal value here, up to 2131364115 on this line, fits a signed int without overflow,
     * because a decimal int literal above 2147483647 would not compile.
     */
    public static int vp_banners = 2131364115;
}
