/*
 * Holds named int values as public static fields of a final class with no methods or instance
 * state, so callers read them by name, such as AaDrawableIds.aa_fin. The fields are not final:
 * they are set when the class initializes and read at run time rather than copied into callers by
 * the compiler, and an assignment anywhere changes what every later reader sees. Down the class
 * the values rise strictly, in the same order as the field names compared as strings, though not
 * always by one.
 */
package app.navi.res;

public final class AaDrawableIds
{
  
  /**
   * Opens the first run of consecutive values: from 2131231971 here, each field adds one through
   * aa_ic_cits_traffic_light at 2131231992, so inside that run a field's value is 2131231971 plus
   * its position counted from this field.
   */
  public static int aa_btn_bg_exit = 2131231971;
  
  public static int aa_dot_off = 2131231972;
  
  public static int aa_dot_on = 2131231973;
  
  public static int aa_fin = 2131231974;
  
  public static int aa_highway_ic = 2131231975;
  
  public static int aa_highway_jc = 2131231976;
  
  public static int aa_highway_ra = 2131231977;
  
  public static int aa_highway_sa = 2131231978;
  
  public static int aa_highway_tg = 2131231979;
  
  public static int aa_hipass_arrow = 2131231980;
  
  public static int aa_hipass_normal_lane = 2131231981;
  
  public static int aa_ic_32_loading = 2131231982;
  
  public static int aa_ic_32_myplace = 2131231983;
  
  public static int aa_ic_32_myplace_save = 2131231984;
  
  public static int aa_ic_action_full_route = 2131231985;
  
  public static int aa_ic_action_research_route = 2131231986;
  
  public static int aa_ic_action_search = 2131231987;
  
  public static int aa_ic_action_settings = 2131231988;
  
  public static int aa_ic_cits_crosswalk_traffic_light = 2131231989;
  
  public static int aa_ic_cits_traffic_left_off = 2131231990;
  
  public static int aa_ic_cits_traffic_left_on = 2131231991;
  
  public static int aa_ic_cits_traffic_light = 2131231992;
  
  /**
   * Skips 2131231993, sitting two above aa_ic_cits_traffic_light, so counting by position from
   * aa_btn_bg_exit gives 2131231993 here, one below the real value, and stays one short from this
   * field on.
   */
  public static int aa_ic_drive_now_destination = 2131231994;
  
  /**
   * Each drive_now name and its _n partner are adjacent, the plain one first: aa_ic_drive_now_me
   * is 2131231998 and aa_ic_drive_now_me_n is 2131231999.
   */
  public static int aa_ic_drive_now_destination_n = 2131231995;
  
  public static int aa_ic_drive_now_insurance_on = 2131231996;
  
  public static int aa_ic_drive_now_insurance_on_n = 2131231997;
  
  public static int aa_ic_drive_now_me = 2131231998;
  
  public static int aa_ic_drive_now_me_n = 2131231999;
  
  public static int aa_ic_drive_now_road = 2131232000;
  
  public static int aa_ic_drive_now_road_n = 2131232001;
  
  public static int aa_ic_highway_restarea = 2131232002;
  
  public static int aa_ic_highway_restraunt = 2131232003;
  
  public static int aa_ic_info = 2131232004;
  
  public static int aa_ic_location_current = 2131232005;
  
  public static int aa_ic_main_menu_favorite_poi = 2131232006;
  
  public static int aa_ic_main_menu_home = 2131232007;
  
  public static int aa_ic_main_menu_nearby_search = 2131232008;
  
  public static int aa_ic_main_menu_recent_destination = 2131232009;
  
  public static int aa_ic_map_action_pan_mode = 2131232010;
  
  public static int aa_ic_map_action_recenter = 2131232011;
  
  public static int aa_ic_map_action_zoom_in = 2131232012;
  
  public static int aa_ic_map_action_zoom_out = 2131232013;
  
  public static int aa_ic_nearby_convenience_store = 2131232014;
  
  public static int aa_ic_nearby_parkinglot = 2131232015;
  
  public static int aa_ic_nearby_restaurant = 2131232016;
  
  /**
   * The four roadname pins alternate plain and _n, so aa_ic_pin_roadname_k is 2131232017 plus 2
   * times (k minus 1) and its _n partner is one more; for k = 3 that gives 2131232021 and
   * 2131232022.
   */
  public static int aa_ic_pin_roadname_1 = 2131232017;
  
  public static int aa_ic_pin_roadname_1_n = 2131232018;
  
  public static int aa_ic_pin_roadname_2 = 2131232019;
  
  public static int aa_ic_pin_roadname_2_n = 2131232020;
  
  public static int aa_ic_pin_roadname_3 = 2131232021;
  
  public static int aa_ic_pin_roadname_3_n = 2131232022;
  
  public static int aa_ic_pin_roadname_4 = 2131232023;
  
  public static int aa_ic_pin_roadname_4_n = 2131232024;
  
  public static int aa_ic_progress_apeach = 2131232025;
  
  public static int aa_ic_progress_choonsik = 2131232026;
  
  public static int aa_ic_progress_jordy = 2131232027;
  
  public static int aa_ic_progress_mycar = 2131232028;
  
  public static int aa_ic_progress_via_1 = 2131232029;
  
  public static int aa_ic_progress_via_2 = 2131232030;
  
  public static int aa_ic_progress_via_3 = 2131232031;
  
  /**
   * The numbered results follow string order, not numeric order: _1 is 2131232032, _10 to _19 take
   * 2131232033 to 2131232042, and _2 comes only after them at 2131232043. Adding n minus 1 to
   * aa_ic_result_1 gives 2131232033 for n = 2, which is aa_ic_result_10, so a field has to be
   * picked by its name.
   */
  public static int aa_ic_result_1 = 2131232032;
  
  public static int aa_ic_result_10 = 2131232033;
  
  public static int aa_ic_result_11 = 2131232034;
  
  public static int aa_ic_result_12 = 2131232035;
  
  public static int aa_ic_result_13 = 2131232036;
  
  public static int aa_ic_result_14 = 2131232037;
  
  public static int aa_ic_result_15 = 2131232038;
  
  public static int aa_ic_result_16 = 2131232039;
  
  public static int aa_ic_result_17 = 2131232040;
  
  public static int aa_ic_result_18 = 2131232041;
  
  public static int aa_ic_result_19 = 2131232042;
  
  public static int aa_ic_result_2 = 2131232043;
  
  public static int aa_ic_result_20 = 2131232044;
  
  public static int aa_ic_result_21 = 2131232045;
  
  public static int aa_ic_result_22 = 2131232046;
  
  public static int aa_ic_result_23 = 2131232047;
  
  public static int aa_ic_result_24 = 2131232048;
  
  public static int aa_ic_result_25 = 2131232049;
  
  public static int aa_ic_result_26 = 2131232050;
  
  public static int aa_ic_result_27 = 2131232051;
  
  public static int aa_ic_result_28 = 2131232052;
  
  public static int aa_ic_result_29 = 2131232053;
  
  public static int aa_ic_result_3 = 2131232054;
  
  public static int aa_ic_result_30 = 2131232055;
  
  public static int aa_ic_result_4 = 2131232056;
  
  public static int aa_ic_result_5 = 2131232057;
  
  public static int aa_ic_result_6 = 2131232058;
  
  public static int aa_ic_result_7 = 2131232059;
  
  public static int aa_ic_result_8 = 2131232060;
  
  public static int aa_ic_result_9 = 2131232061;
  
  /**
   * At 2131232062 this closes the numbered results; aa_ic_result_work is not next to it but sits
   * at 2131232095, after the pin entries, because result_pin sorts before result_work.
   */
  public static int aa_ic_result_home = 2131232062;
  
  /**
   * The pin entries repeat the result ordering one block later, so for n from 1 to 30 and for home
   * the pin value is the matching result value plus 31: aa_ic_result_2 is 2131232043 and
   * aa_ic_result_pin_2 is 2131232074. The work pair breaks this, with the pin one below the
   * result.
   */
  public static int aa_ic_result_pin_1 = 2131232063;
  
  public static int aa_ic_result_pin_10 = 2131232064;
  
  public static int aa_ic_result_pin_11 = 2131232065;
  
  public static int aa_ic_result_pin_12 = 2131232066;
  
  public static int aa_ic_result_pin_13 = 2131232067;
  
  public static int aa_ic_result_pin_14 = 2131232068;
  
  public static int aa_ic_result_pin_15 = 2131232069;
  
  public static int aa_ic_result_pin_16 = 2131232070;
  
  public static int aa_ic_result_pin_17 = 2131232071;
  
  public static int aa_ic_result_pin_18 = 2131232072;
  
  public static int aa_ic_result_pin_19 = 2131232073;
  
  public static int aa_ic_result_pin_2 = 2131232074;
  
  public static int aa_ic_result_pin_20 = 2131232075;
  
  public static int aa_ic_result_pin_21 = 2131232076;
  
  public static int aa_ic_result_pin_22 = 2131232077;
  
  public static int aa_ic_result_pin_23 = 2131232078;
  
  public static int aa_ic_result_pin_24 = 2131232079;
  
  public static int aa_ic_result_pin_25 = 2131232080;
  
  public static int aa_ic_result_pin_26 = 2131232081;
  
  public static int aa_ic_result_pin_27 = 2131232082;
  
  public static int aa_ic_result_pin_28 = 2131232083;
  
  public static int aa_ic_result_pin_29 = 2131232084;
  
  public static int aa_ic_result_pin_3 = 2131232085;
  
  public static int aa_ic_result_pin_30 = 2131232086;
  
  public static int aa_ic_result_pin_4 = 2131232087;
  
  public static int aa_ic_result_pin_5 = 2131232088;
  
  public static int aa_ic_result_pin_6 = 2131232089;
  
  public static int aa_ic_result_pin_7 = 2131232090;
  
  public static int aa_ic_result_pin_8 = 2131232091;
  
  public static int aa_ic_result_pin_9 = 2131232092;
  
  public static int aa_ic_result_pin_home = 2131232093;
  
  public static int aa_ic_result_pin_work = 2131232094;
  
  public static int aa_ic_result_work = 2131232095;
  
  public static int aa_ic_search_favorite = 2131232096;
  
  public static int aa_ic_search_poi = 2131232097;
  
  public static int aa_ic_search_recent = 2131232098;
  
  /**
   * Ends the run that began at aa_ic_drive_now_destination; every value from 2131231994 to
   * 2131232099 belongs to exactly one field between there and here.
   */
  public static int aa_ic_work = 2131232099;
  
  /**
   * Jumps 203 above aa_ic_work to 2131232302. Each marker comes as three consecutive values, base,
   * _no_alpha, then _selected: for the tail marker that is 2131232305, 2131232306 and 2131232307.
   */
  public static int aa_map_marker_oil_station = 2131232302;
  
  public static int aa_map_marker_oil_station_no_alpha = 2131232303;
  
  public static int aa_map_marker_oil_station_selected = 2131232304;
  
  public static int aa_map_marker_tail = 2131232305;
  
  public static int aa_map_marker_tail_no_alpha = 2131232306;
  
  public static int aa_map_marker_tail_selected = 2131232307;
  
  public static int aa_map_mini_camera = 2131232308;
  
  public static int aa_map_mini_camera_info = 2131232309;
  
  public static int aa_map_mini_camera_move = 2131232310;
  
  public static int aa_map_mini_hump = 2131232311;
  
  public static int aa_map_mini_multiroute = 2131232312;
  
  public static int aa_map_mini_safety = 2131232313;
  
  public static int aa_map_mini_schoolzone = 2131232314;
  
  public static int aa_map_mini_truck = 2131232315;
  
  public static int aa_map_mini_uturn = 2131232316;
  
  public static int aa_map_mini_yugo_accident = 2131232317;
  
  public static int aa_map_mini_yugo_construction = 2131232318;
  
  public static int aa_map_mini_yugo_control = 2131232319;
  
  public static int aa_map_mini_yugo_wheather = 2131232320;
  
  /**
   * End sorts before start and so has the lower value; aa_map_pin_via is 2131232323 and the
   * numbered via pins follow it directly, so aa_map_pin_viak is 2131232323 plus k for k from 1 to
   * 3.
   */
  public static int aa_map_pin_end = 2131232321;
  
  public static int aa_map_pin_start = 2131232322;
  
  public static int aa_map_pin_via = 2131232323;
  
  public static int aa_map_pin_via1 = 2131232324;
  
  public static int aa_map_pin_via2 = 2131232325;
  
  public static int aa_map_pin_via3 = 2131232326;
  
  public static int aa_multi_route_left_bg = 2131232327;
  
  public static int aa_multi_route_right_bg = 2131232328;
  
  public static int aa_navi_car_choonsik_off = 2131232329;
  
  public static int aa_navi_car_choonsik_on = 2131232330;
  
  public static int aa_navi_car_jordy_off = 2131232331;
  
  public static int aa_navi_car_jordy_on = 2131232332;
  
  public static int aa_navi_car_lovelyapeach_off = 2131232333;
  
  public static int aa_navi_car_lovelyapeach_on = 2131232334;
  
  /**
   * The plain off forms take 2131232335 to 2131232339 and the on forms 2131232340 to 2131232343;
   * off has an insurance field and on does not, so the two groups differ in size.
   */
  public static int aa_navi_car_off = 2131232335;
  
  public static int aa_navi_car_off_airport = 2131232336;
  
  public static int aa_navi_car_off_bike = 2131232337;
  
  public static int aa_navi_car_off_insurance = 2131232338;
  
  public static int aa_navi_car_off_night = 2131232339;
  
  public static int aa_navi_car_on = 2131232340;
  
  public static int aa_navi_car_on_airport = 2131232341;
  
  public static int aa_navi_car_on_bike = 2131232342;
  
  public static int aa_navi_car_on_night = 2131232343;
  
  public static int aa_none_on = 2131232344;
  
  public static int aa_pin_notice01 = 2131232345;
  
  public static int aa_pin_notice02 = 2131232346;
  
  public static int aa_pin_notice03 = 2131232347;
  
  public static int aa_pin_notice04 = 2131232348;
  
  public static int aa_pin_selected = 2131232349;
  
  public static int aa_shape_roadname = 2131232350;
  
  public static int aa_shape_search_badge = 2131232351;
  
  public static int aa_shape_search_img_blue = 2131232352;
  
  public static int aa_shape_search_img_navy = 2131232353;
  
  public static int aa_shape_search_img_white = 2131232354;
  
  /**
   * Here the values leave the aa names and spread out: ic_24_lpg_blue is 1009 above
   * aa_shape_search_img_white, and in this group only the blue and white pairs are adjacent, lpg
   * at 2131233363 and 2131233364, oil at 2131233398 and 2131233399.
   */
  public static int ic_24_lpg_blue = 2131233363;
  
  public static int ic_24_lpg_white = 2131233364;
  
  public static int ic_24_oil_blue = 2131233398;
  
  public static int ic_24_oil_white = 2131233399;
  
  public static int ic_24_parking_fill = 2131233402;
  
  public static int ic_24_tlogo = 2131233478;
  
  /**
   * The ic_near values are not consecutive: electric takes 2131233975 and 2131233976, parking
   * 2131233983, and restaurant 2131233986 and 2131233987, blue before white in each pair.
   */
  public static int ic_near_electric_blue = 2131233975;
  
  public static int ic_near_electric_white = 2131233976;
  
  public static int ic_near_parking_blue = 2131233983;
  
  public static int ic_near_restaurant_blue = 2131233986;
  
  public static int ic_near_restaurant_white = 2131233987;
  
  public static int icon_notify = 2131234228;
  
  public static int icon_notify_large = 2131234229;
  
  public static int img_pin_2linetext70_off = 2131234841;
  
  public static int img_pin_2linetext_off = 2131234842;
  
  public static int img_pin_2linetext_on = 2131234843;
  
  public static int img_pin_text70_off = 2131234844;
  
  public static int img_pin_text_off = 2131234845;
  
  public static int img_pin_text_on = 2131234846;
  
  /**
   * Holds the highest value in the class and is not next to aa_multi_route_left_bg or
   * aa_multi_route_right_bg, which sort with the other aa names.
   */
  public static int multi_route_bg = 2131235147;
}
