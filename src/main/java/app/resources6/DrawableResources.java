/*
 * Holds 127 named int ids in public static fields that are not final, so reads are not inlined at
 * compile time and any class may overwrite a value. The fields are in alphabetical name order, and
 * their values rise strictly in that same order with no duplicates. The values skip numbers in
 * many places, so one id cannot be derived from another by adding an offset. There are no methods;
 * callers only read the fields by name.
 */
package app.resources6;

public final class DrawableResources {
  public static int bg_electro_main_content = 2131232584;
  public static int bg_electro_main_tip = 2131232585;
  public static int bg_electro_payment_bubble = 2131232586;
  /**
   * The nine bg_grid_list_item_ fields from here through bg_grid_list_item_top_right hold the
   * unbroken run 2131232591 to 2131232599, after a jump from 2131232586 on the line above.
   */
  public static int bg_grid_list_item_bottom_left = 2131232591;
  public static int bg_grid_list_item_bottom_right = 2131232592;
  public static int bg_grid_list_item_left = 2131232593;
  public static int bg_grid_list_item_mid_left = 2131232594;
  public static int bg_grid_list_item_mid_right = 2131232595;
  public static int bg_grid_list_item_one = 2131232596;
  public static int bg_grid_list_item_right = 2131232597;
  public static int bg_grid_list_item_top_left = 2131232598;
  public static int bg_grid_list_item_top_right = 2131232599;
  /**
   * The values jump by 60 here, from 2131232599 to 2131232659, so adjacent fields are not adjacent
   * numbers.
   */
  public static int bg_new_focused_marker = 2131232659;
  public static int bg_new_marker = 2131232660;
  public static int bg_pin_badge = 2131232661;
  public static int bg_pin_marker = 2131232662;
  public static int bg_pin_marker_disabled = 2131232663;
  public static int bg_pin_marker_focused = 2131232664;
  public static int bg_pin_marker_with_shadow = 2131232665;
  /**
   * The bg_rec_ ids run from 2131232672 to 2131232692 but skip 677 to 679, 683, 685, 688 and 690
   * in the last three digits.
   */
  public static int bg_rec_bg2_r6 = 2131232672;
  public static int bg_rec_black_20_r20 = 2131232673;
  public static int bg_rec_blue_gray_200_r4_str_blue_gray_200 = 2131232674;
  public static int bg_rec_cool_r4 = 2131232675;
  public static int bg_rec_gray6_r2_str_neutral5 = 2131232676;
  public static int bg_rec_primary1_r2 = 2131232680;
  public static int bg_rec_primary1_r2_left = 2131232681;
  public static int bg_rec_primary3_r2_right = 2131232682;
  public static int bg_rec_primary6_r2_str_primary1_2 = 2131232684;
  public static int bg_rec_white_r2_str_blue_gray_400 = 2131232686;
  public static int bg_rec_white_r2_str_cool = 2131232687;
  public static int bg_rec_white_r4_str_blue_gray_200 = 2131232689;
  public static int bg_rec_white_r6_str_neutral6 = 2131232691;
  public static int bg_rec_white_r8 = 2131232692;
  public static int bg_round_red = 2131232743;
  public static int bg_tab_indicator_cool = 2131232771;
  public static int bg_tab_indicator_white = 2131232772;
  /**
   * The two carower_ ids are consecutive, 2131232893 and 2131232894.
   */
  public static int carower_autoplus = 2131232893;
  public static int carower_cash = 2131232894;
  public static int electro_main_bg = 2131232949;
  /**
   * The ic_ block starts here at 2131233050 and ends at ic_why_kakao_t, 2131234183. Within it,
   * names sorted alphabetically still map to rising values. For example, ic_charge_favorite_on_big
   * (2131233667) comes before ic_charger_empty (2131233668) because the underscore sorts before
   * the letter r.
   */
  public static int ic_14_coupon = 2131233050;
  public static int ic_14_point = 2131233055;
  public static int ic_16_add = 2131233056;
  public static int ic_16_arrow_right_big_black_02 = 2131233073;
  public static int ic_16_info_blue = 2131233121;
  public static int ic_24_add_blue_gray_500 = 2131233204;
  public static int ic_24_back = 2131233224;
  public static int ic_24_charge_circle_t = 2131233248;
  public static int ic_24_charge_circle_white = 2131233249;
  public static int ic_24_check_circle_off = 2131233257;
  public static int ic_24_close_primary2 = 2131233282;
  public static int ic_24_favorite_home = 2131233315;
  public static int ic_24_favorite_off = 2131233321;
  public static int ic_24_favorite_on = 2131233322;
  public static int ic_24_favorite_work = 2131233326;
  public static int ic_24_filter_on = 2131233336;
  public static int ic_24_map_small_gray = 2131233371;
  public static int ic_24_search = 2131233442;
  public static int ic_24_search_blue = 2131233444;
  public static int ic_24_t_enabled = 2131233455;
  public static int ic_24_t_pressed = 2131233456;
  public static int ic_48_flash_off = 2131233538;
  public static int ic_48_flash_on = 2131233539;
  public static int ic_48_qr = 2131233551;
  public static int ic_52_category_electrocharge_subsidy = 2131233559;
  public static int ic_arrived = 2131233602;
  public static int ic_charge_favorite_off = 2131233664;
  public static int ic_charge_favorite_off_big = 2131233665;
  public static int ic_charge_favorite_on = 2131233666;
  public static int ic_charge_favorite_on_big = 2131233667;
  public static int ic_charger_empty = 2131233668;
  public static int ic_check_home_station = 2131233670;
  public static int ic_circle_del = 2131233689;
  public static int ic_circle_info_red = 2131233692;
  /**
   * The five ic_coupler_ ids are the consecutive run 2131233708 to 2131233712.
   */
  public static int ic_coupler_ac_3 = 2131233708;
  public static int ic_coupler_dc_chademo = 2131233709;
  public static int ic_coupler_dc_combo = 2131233710;
  public static int ic_coupler_slow = 2131233711;
  public static int ic_coupler_tesla = 2131233712;
  public static int ic_electro_live = 2131233814;
  public static int ic_electro_live_tag = 2131233815;
  /**
   * The three numbered ic_electro_main_content_ ids are consecutive, 2131233816 to 2131233818, so
   * their suffix order matches their value order.
   */
  public static int ic_electro_main_content_1 = 2131233816;
  public static int ic_electro_main_content_2 = 2131233817;
  public static int ic_electro_main_content_3 = 2131233818;
  public static int ic_electro_pass_tag = 2131233819;
  public static int ic_home_white = 2131233863;
  public static int ic_iec62196 = 2131233864;
  public static int ic_info_dot_neutral3 = 2131233877;
  public static int ic_near_charger = 2131233973;
  public static int ic_nfc_detect = 2131233997;
  public static int ic_nfc_info = 2131233998;
  public static int ic_photo_arrow_left = 2131234001;
  public static int ic_photo_arrow_right = 2131234002;
  public static int ic_pin_electrocharge = 2131234022;
  public static int ic_pin_walk = 2131234041;
  public static int ic_pin_walk_white = 2131234042;
  public static int ic_pinlogo_electro_defult = 2131234043;
  public static int ic_pinlogo_electro_kakao = 2131234044;
  public static int ic_point = 2131234047;
  public static int ic_qr = 2131234074;
  public static int ic_qr_top_left = 2131234075;
  public static int ic_search_blue = 2131234116;
  public static int ic_tag = 2131234134;
  public static int ic_tag_business_default = 2131234135;
  public static int ic_tag_navi_pay = 2131234136;
  public static int ic_walk_gray = 2131234181;
  public static int ic_why_kakao_t = 2131234183;
  /**
   * The img_ ids begin here at 2131234311, above every ic_ id, in keeping with the alphabetical
   * ordering.
   */
  public static int img_24_coupon_on = 2131234311;
  public static int img_32_ticket = 2131234332;
  public static int img_electro_pass = 2131234659;
  public static int img_main_pass_banner = 2131234832;
  public static int img_nfc_detect = 2131234837;
  public static int img_nfc_tag = 2131234838;
  public static int img_qr_arrow_down = 2131234847;
  public static int img_ryan = 2131234852;
  /**
   * line_dash, at 2131235075, is the first id past 2131235000.
   */
  public static int line_dash = 2131235075;
  public static int logo_charge_defult = 2131235081;
  /**
   * pin_charge_off and pin_charge_on are consecutive, but pin_normal and pin_select sit 28 and 46
   * above pin_charge_on.
   */
  public static int pin_charge_off = 2131235600;
  public static int pin_charge_on = 2131235601;
  public static int pin_normal = 2131235629;
  public static int pin_select = 2131235647;
  /**
   * The three selector_cb_ ids are consecutive, 2131235697 to 2131235699, while the selector_ic_
   * ids that follow skip ahead to 2131235705.
   */
  public static int selector_cb_bookmark_big = 2131235697;
  public static int selector_cb_bookmark_bookmark = 2131235698;
  public static int selector_cb_rec = 2131235699;
  public static int selector_ic_check = 2131235705;
  public static int selector_ic_checkbox = 2131235709;
  public static int selector_ic_checkbox_rent_car = 2131235710;
  /**
   * tool_tip_arrow, at 2131235860, has the highest value in the class because its name sorts last.
   */
  public static int tool_tip_arrow = 2131235860;
}
