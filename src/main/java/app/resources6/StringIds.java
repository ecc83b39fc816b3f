/*
 * Maps readable names to fixed int identifiers for text entries, one public static int per entry,
 * so other code can refer to a string by field name instead of a bare number. The class has no
 * methods or logic. Every value except two is an integer literal; those two are read from the
 * matching R.string fields when the class is initialized. Fields appear in name order, and the
 * literal values rise along that order, so a misplaced or duplicated value shows up as a break in
 * the sequence.
 */
package app.resources6;

/**
 * Because the fields are not declared final, Java does not treat them as compile-time constants.
 * Callers read the current field value at run time instead of having the number inlined, the
 * fields cannot be used as case labels in a switch, and any code may reassign them, which changes
 * the id seen by every later reader.
 */
public final class StringIds {
	/**
	 * The first four values are 2131887766, 2131887768, 2131887769 and 2131887770. 2131887767 is
	 * skipped between the first two, so unlike the electro_ fields below, this group is not one
	 * contiguous run.
	 */
	public static int charger_recognition_guide = 2131887766;
	public static int charger_recognition_search = 2131887768;
	public static int charger_recognition_support = 2131887769;
	public static int charger_recognition_title = 2131887770;
	/**
	 * The electro_ run starts here at 2131888137, a jump of 367 from 2131887770, so it shares no
	 * value with the group above. Apart from two entries near the middle, each following field is
	 * exactly one greater than the field above it.
	 */
	public static int electro_base_payment_change_success = 2131888137;
	/**
	 * The seven electro_bookmark_ fields take 2131888138 through 2131888144 and sit directly after
	 * the single electro_base_ entry because the list is in name order.
	 */
	public static int electro_bookmark_exceed_bookmark_max = 2131888138;
	public static int electro_bookmark_info = 2131888139;
	public static int electro_bookmark_recent_search_empty = 2131888140;
	public static int electro_bookmark_tab_bookmark = 2131888141;
	public static int electro_bookmark_tab_recent_search = 2131888142;
	public static int electro_bookmark_title = 2131888143;
	public static int electro_bookmark_tooltip = 2131888144;
	/**
	 * electro_cancel through electro_empty have no screen prefix and hold 2131888145 to
	 * 2131888153, nine consecutive values.
	 */
	public static int electro_cancel = 2131888145;
	public static int electro_charger_fast = 2131888146;
	public static int electro_charger_slow = 2131888147;
	public static int electro_charger_tesla_charger = 2131888148;
	public static int electro_confirm = 2131888149;
	public static int electro_curr_place = 2131888150;
	public static int electro_delete = 2131888151;
	public static int electro_edit_complete = 2131888152;
	public static int electro_empty = 2131888153;
	/**
	 * The electro_main_ group is the largest block, sixty fields from 2131888154 to 2131888213.
	 * Inserting a new name here in sorted order, while keeping the sequence unbroken, means
	 * renumbering every literal below it.
	 */
	public static int electro_main_banner_content = 2131888154;
	public static int electro_main_banner_select_count = 2131888155;
	public static int electro_main_banner_title = 2131888156;
	/**
	 * Eight electro_main_bookmarks fields use 2131888157 to 2131888164. The bare
	 * electro_main_bookmarks comes first because a name sorts before any longer name it prefixes.
	 */
	public static int electro_main_bookmarks = 2131888157;
	public static int electro_main_bookmarks_charger_available = 2131888158;
	public static int electro_main_bookmarks_charger_available_rapid_with_power = 2131888159;
	public static int electro_main_bookmarks_charger_count = 2131888160;
	public static int electro_main_bookmarks_charger_not_available = 2131888161;
	public static int electro_main_bookmarks_edit = 2131888162;
	public static int electro_main_bookmarks_empty = 2131888163;
	public static int electro_main_bookmarks_empty_content = 2131888164;
	/**
	 * The four camera_permission_denied fields run from 2131888165 to 2131888168, with the bare
	 * name placed before its _later, _setting and _title variants.
	 */
	public static int electro_main_camera_permission_denied = 2131888165;
	public static int electro_main_camera_permission_denied_later = 2131888166;
	public static int electro_main_camera_permission_denied_setting = 2131888167;
	public static int electro_main_camera_permission_denied_title = 2131888168;
	public static int electro_main_card_charger_available = 2131888169;
	public static int electro_main_card_navi_pay = 2131888170;
	public static int electro_main_card_review_count = 2131888171;
	public static int electro_main_card_review_none = 2131888172;
	public static int electro_main_card_save = 2131888173;
	/**
	 * The three coupon_list_popup fields hold 2131888174 to 2131888176, ordered by their last
	 * word: coupon_expired_at, then message, then title.
	 */
	public static int electro_main_coupon_list_popup_coupon_expired_at = 2131888174;
	public static int electro_main_coupon_list_popup_message = 2131888175;
	public static int electro_main_coupon_list_popup_title = 2131888176;
	public static int electro_main_curr_location_charger = 2131888177;
	public static int electro_main_filter = 2131888178;
	public static int electro_main_how_to_use_content = 2131888179;
	public static int electro_main_how_to_use_tip = 2131888180;
	public static int electro_main_my_selected_car_empty = 2131888181;
	public static int electro_main_my_selected_car_empty_tool_tip = 2131888182;
	/**
	 * The five near_charger fields run from 2131888183 to 2131888187. _count and _empty come
	 * before the three _title variants because of name order, not meaning.
	 */
	public static int electro_main_near_charger_count = 2131888183;
	public static int electro_main_near_charger_empty = 2131888184;
	public static int electro_main_near_charger_rapid_title = 2131888185;
	public static int electro_main_near_charger_slow_title = 2131888186;
	public static int electro_main_near_charger_tesla_title = 2131888187;
	/**
	 * The ten electro_main_nfc fields take 2131888188 through 2131888197. The bare
	 * electro_main_nfc leads, followed by the confirm, detect and tag popup variants in sorted
	 * order.
	 */
	public static int electro_main_nfc = 2131888188;
	public static int electro_main_nfc_confirm_desc = 2131888189;
	public static int electro_main_nfc_confirm_title = 2131888190;
	public static int electro_main_nfc_detect_desc = 2131888191;
	public static int electro_main_nfc_detect_title = 2131888192;
	public static int electro_main_nfc_tag_disabled_popup_confirm = 2131888193;
	public static int electro_main_nfc_tag_disabled_popup_desc = 2131888194;
	public static int electro_main_nfc_tag_disabled_popup_title = 2131888195;
	public static int electro_main_nfc_tag_unavailable_popup_desc = 2131888196;
	public static int electro_main_nfc_tag_unavailable_popup_title = 2131888197;
	/**
	 * The three qr fields hold 2131888198 to 2131888200. The numeric suffixes on desc1 and desc2
	 * keep them in the same order as their values.
	 */
	public static int electro_main_qr = 2131888198;
	public static int electro_main_qr_desc1 = 2131888199;
	public static int electro_main_qr_desc2 = 2131888200;
	public static int electro_main_recent_search = 2131888201;
	public static int electro_main_recent_search_edit = 2131888202;
	public static int electro_main_recent_search_stations_empty = 2131888203;
	public static int electro_main_search = 2131888204;
	public static int electro_main_search_bar_hint = 2131888205;
	public static int electro_main_search_bar_pass = 2131888206;
	public static int electro_main_station_home = 2131888207;
	public static int electro_main_station_work = 2131888208;
	/**
	 * The four top_banner fields use 2131888209 to 2131888212, and coupon_none1 precedes
	 * coupon_none2 by its digit.
	 */
	public static int electro_main_top_banner_coupon = 2131888209;
	public static int electro_main_top_banner_coupon_none1 = 2131888210;
	public static int electro_main_top_banner_coupon_none2 = 2131888211;
	public static int electro_main_top_banner_point = 2131888212;
	/**
	 * The last electro_main_ entry is 2131888213. The electro_map_ fields continue at 2131888214
	 * with no gap.
	 */
	public static int electro_main_wrong_url_detected = 2131888213;
	/**
	 * The eight map coupler fields run from 2131888214 to 2131888221. electro_map_coupler_unknown
	 * lands last only because "unknown" sorts after the other connector names.
	 */
	public static int electro_map_coupler = 2131888214;
	public static int electro_map_coupler_ccs_type1 = 2131888215;
	public static int electro_map_coupler_chademo = 2131888216;
	public static int electro_map_coupler_destination = 2131888217;
	public static int electro_map_coupler_iec62196 = 2131888218;
	public static int electro_map_coupler_sae_j1772 = 2131888219;
	public static int electro_map_coupler_super_charger = 2131888220;
	public static int electro_map_coupler_unknown = 2131888221;
	/**
	 * The thirteen map filter fields hold 2131888222 to 2131888234. Each _popup_title variant sits
	 * right after its plain counterpart, as in business at 2131888222 and business_popup_title at
	 * 2131888223.
	 */
	public static int electro_map_filter_business = 2131888222;
	public static int electro_map_filter_business_popup_title = 2131888223;
	public static int electro_map_filter_charger = 2131888224;
	public static int electro_map_filter_coupler_popup_my_car_connector_none = 2131888225;
	public static int electro_map_filter_coupler_popup_my_car_station_operator_none = 2131888226;
	public static int electro_map_filter_coupler_popup_title = 2131888227;
	public static int electro_map_filter_distance = 2131888228;
	public static int electro_map_filter_distance_popup_title = 2131888229;
	public static int electro_map_filter_multiple = 2131888230;
	public static int electro_map_filter_navi_pay = 2131888231;
	public static int electro_map_filter_navi_pay_popup_title = 2131888232;
	public static int electro_map_filter_public = 2131888233;
	public static int electro_map_filter_public_popup_title = 2131888234;
	/**
	 * limit_false gets 2131888235 and limit_true gets 2131888236, so false precedes true purely
	 * through name order.
	 */
	public static int electro_map_limit_false = 2131888235;
	public static int electro_map_limit_true = 2131888236;
	public static int electro_map_list_none_station = 2131888237;
	public static int electro_map_list_price = 2131888238;
	public static int electro_map_min_unselected = 2131888239;
	/**
	 * The four route fields take 2131888240 to 2131888243, with each _more_than_ variant one above
	 * its base name.
	 */
	public static int electro_map_route_distance = 2131888240;
	public static int electro_map_route_distance_more_than_1km = 2131888241;
	public static int electro_map_route_time = 2131888242;
	public static int electro_map_route_time_more_than_1minute = 2131888243;
	public static int electro_map_search_current_location = 2131888244;
	/**
	 * Unlike every other field, this one and the next take their value from the field of the same
	 * name in R.string instead of an integer literal, so their numbers are not part of the visible
	 * sequence. The literals on either side of the pair, 2131888244 and 2131888245, are adjacent.
	 */
	public static int electro_map_set_home = R.string.electro_map_set_home;
	public static int electro_map_set_work = R.string.electro_map_set_work;
	/**
	 * Literals resume at 2131888245. From here on, a field's value is 2131888137 plus its
	 * zero-based position among the literal electro_ fields: this line is position 108, and
	 * 2131888137 + 108 = 2131888245. The fourteen speed fields run up to 2131888258.
	 */
	public static int electro_map_speed_content = 2131888245;
	public static int electro_map_speed_content_none = 2131888246;
	public static int electro_map_speed_content_rapid = 2131888247;
	public static int electro_map_speed_content_rapid_with_power = 2131888248;
	public static int electro_map_speed_content_rapid_with_power_none = 2131888249;
	public static int electro_map_speed_content_tesla = 2131888250;
	public static int electro_map_speed_destination = 2131888251;
	public static int electro_map_speed_rapid = 2131888252;
	public static int electro_map_speed_rapid_title = 2131888253;
	public static int electro_map_speed_slow = 2131888254;
	public static int electro_map_speed_slow_title = 2131888255;
	public static int electro_map_speed_super_charger = 2131888256;
	public static int electro_map_speed_tesla = 2131888257;
	public static int electro_map_speed_tesla_title = 2131888258;
	/**
	 * The two map tpoint fields hold 2131888259 and 2131888260 and close the electro_map_ block.
	 */
	public static int electro_map_tpoint = 2131888259;
	public static int electro_map_tpoint_plus_ratio = 2131888260;
	/**
	 * The electro_pass_ block spans forty-one fields from 2131888261 to 2131888301. Its first
	 * fourteen, the pass_main fields, end at 2131888274, and content_3_sub_message sorts before
	 * content_3_title.
	 */
	public static int electro_pass_main_content_1_message = 2131888261;
	public static int electro_pass_main_content_1_title = 2131888262;
	public static int electro_pass_main_content_2_message = 2131888263;
	public static int electro_pass_main_content_2_title = 2131888264;
	public static int electro_pass_main_content_3_message = 2131888265;
	public static int electro_pass_main_content_3_sub_message = 2131888266;
	public static int electro_pass_main_content_3_title = 2131888267;
	public static int electro_pass_main_live_title = 2131888268;
	public static int electro_pass_main_pass_message_1 = 2131888269;
	public static int electro_pass_main_pass_message_2 = 2131888270;
	public static int electro_pass_main_pass_message_3 = 2131888271;
	public static int electro_pass_main_register = 2131888272;
	public static int electro_pass_main_sub_title = 2131888273;
	public static int electro_pass_main_title = 2131888274;
	/**
	 * The seven pass_manage fields take 2131888275 to 2131888281, with the three delete variants
	 * following the bare delete entry.
	 */
	public static int electro_pass_manage_add = 2131888275;
	public static int electro_pass_manage_delete = 2131888276;
	public static int electro_pass_manage_delete_apply = 2131888277;
	public static int electro_pass_manage_delete_checkbox = 2131888278;
	public static int electro_pass_manage_delete_message = 2131888279;
	public static int electro_pass_manage_delete_title = 2131888280;
	public static int electro_pass_manage_title = 2131888281;
	/**
	 * The twenty pass_register fields hold 2131888282 through 2131888301, and message_1 to
	 * message_6 rise in step with their suffix digits.
	 */
	public static int electro_pass_register_agree = 2131888282;
	public static int electro_pass_register_apply = 2131888283;
	public static int electro_pass_register_car = 2131888284;
	public static int electro_pass_register_car_already_registered = 2131888285;
	public static int electro_pass_register_car_none = 2131888286;
	public static int electro_pass_register_connector_popup = 2131888287;
	public static int electro_pass_register_message_1 = 2131888288;
	public static int electro_pass_register_message_2 = 2131888289;
	public static int electro_pass_register_message_3 = 2131888290;
	public static int electro_pass_register_message_4 = 2131888291;
	public static int electro_pass_register_message_5 = 2131888292;
	public static int electro_pass_register_message_6 = 2131888293;
	public static int electro_pass_register_payment = 2131888294;
	public static int electro_pass_register_payment_none = 2131888295;
	public static int electro_pass_register_rapid = 2131888296;
	public static int electro_pass_register_rapid_none = 2131888297;
	public static int electro_pass_register_slow = 2131888298;
	public static int electro_pass_register_slow_ac = 2131888299;
	public static int electro_pass_register_sub_title = 2131888300;
	public static int electro_pass_register_title = 2131888301;
	/**
	 * The electro_payment_ block follows pass_ because "pass" sorts before "paym". It covers
	 * forty-seven fields, 2131888302 to 2131888348.
	 */
	public static int electro_payment = 2131888302;
	public static int electro_payment_agreement_button = 2131888303;
	public static int electro_payment_agreement_title = 2131888304;
	public static int electro_payment_amount = 2131888305;
	public static int electro_payment_apply_coupon = 2131888306;
	public static int electro_payment_apply_t_point = 2131888307;
	public static int electro_payment_car_number = 2131888308;
	public static int electro_payment_charger = 2131888309;
	public static int electro_payment_content = 2131888310;
	/**
	 * The ten payment coupler fields run from 2131888311 to 2131888320. In name order digits sort
	 * before letters, so _coupler_220v at 2131888312 precedes _coupler_ccs_type1 at 2131888313.
	 */
	public static int electro_payment_coupler = 2131888311;
	public static int electro_payment_coupler_220v = 2131888312;
	public static int electro_payment_coupler_ccs_type1 = 2131888313;
	public static int electro_payment_coupler_chademo = 2131888314;
	public static int electro_payment_coupler_destination = 2131888315;
	public static int electro_payment_coupler_iec62196 = 2131888316;
	public static int electro_payment_coupler_list_popup = 2131888317;
	public static int electro_payment_coupler_sae_j1772 = 2131888318;
	public static int electro_payment_coupler_sae_j1772_b = 2131888319;
	public static int electro_payment_coupler_super_charger = 2131888320;
	public static int electro_payment_coupon_tooltip1 = 2131888321;
	public static int electro_payment_coupon_tooltip1_t_point = 2131888322;
	public static int electro_payment_fare = 2131888323;
	public static int electro_payment_next_time = 2131888324;
	public static int electro_payment_no_car = 2131888325;
	public static int electro_payment_no_coupler = 2131888326;
	public static int electro_payment_no_electro_car = 2131888327;
	public static int electro_payment_no_payment_info = 2131888328;
	public static int electro_payment_pay = 2131888329;
	public static int electro_payment_pay_fail = 2131888330;
	public static int electro_payment_pick_cancel = 2131888331;
	public static int electro_payment_rent_car = 2131888332;
	public static int electro_payment_rent_car_desc = 2131888333;
	public static int electro_payment_selected_electro_car = 2131888334;
	public static int electro_payment_selected_not_electro_car = 2131888335;
	public static int electro_payment_station = 2131888336;
	public static int electro_payment_title = 2131888337;
	public static int electro_payment_title_more_info = 2131888338;
	public static int electro_payment_toast_coupon = 2131888339;
	public static int electro_payment_toast_need_payment = 2131888340;
	public static int electro_payment_toast_tpoint = 2131888341;
	public static int electro_payment_tpoint = 2131888342;
	public static int electro_payment_tpoint_info = 2131888343;
	public static int electro_payment_tpoint_info_with_multiple = 2131888344;
	public static int electro_payment_tpoint_plus_ratio = 2131888345;
	/**
	 * The three unpaid fields are the last payment entries, at 2131888346 to 2131888348.
	 */
	public static int electro_payment_unpaid_day = 2131888346;
	public static int electro_payment_unpaid_pay = 2131888347;
	public static int electro_payment_unpaid_title = 2131888348;
	/**
	 * The electro_pick_ block spans fifty-five fields, 2131888349 to 2131888403. It opens with
	 * five bottom_button fields ending at 2131888353.
	 */
	public static int electro_pick_bottom_button_charging_stop = 2131888349;
	public static int electro_pick_bottom_button_pick_ended = 2131888350;
	public static int electro_pick_bottom_button_qr_certification_failed = 2131888351;
	public static int electro_pick_bottom_button_retry = 2131888352;
	public static int electro_pick_bottom_button_review = 2131888353;
	/**
	 * The twenty pick charging fields hold 2131888354 to 2131888373. error precedes error_1,
	 * error_2 and error_3, which rise with their digits from 2131888357.
	 */
	public static int electro_pick_charging_charger = 2131888354;
	public static int electro_pick_charging_coupler = 2131888355;
	public static int electro_pick_charging_error = 2131888356;
	public static int electro_pick_charging_error_1 = 2131888357;
	public static int electro_pick_charging_error_2 = 2131888358;
	public static int electro_pick_charging_error_3 = 2131888359;
	public static int electro_pick_charging_fare = 2131888360;
	public static int electro_pick_charging_pay = 2131888361;
	public static int electro_pick_charging_pay_ended = 2131888362;
	public static int electro_pick_charging_ratio = 2131888363;
	public static int electro_pick_charging_ratio_content = 2131888364;
	public static int electro_pick_charging_remain_time = 2131888365;
	public static int electro_pick_charging_speed = 2131888366;
	public static int electro_pick_charging_speed_watt_hour_content = 2131888367;
	public static int electro_pick_charging_station = 2131888368;
	public static int electro_pick_charging_stop_popup_content = 2131888369;
	public static int electro_pick_charging_stop_popup_title = 2131888370;
	public static int electro_pick_charging_time = 2131888371;
	public static int electro_pick_charging_watt_hour = 2131888372;
	public static int electro_pick_charging_watt_hour_content = 2131888373;
	/**
	 * The seven pick content fields run from 2131888374 to 2131888380.
	 */
	public static int electro_pick_content_cancel = 2131888374;
	public static int electro_pick_content_charging = 2131888375;
	public static int electro_pick_content_ended = 2131888376;
	public static int electro_pick_content_error = 2131888377;
	public static int electro_pick_content_expired = 2131888378;
	public static int electro_pick_content_waiting_auth = 2131888379;
	public static int electro_pick_content_waiting_charge = 2131888380;
	public static int electro_pick_coupon = 2131888381;
	public static int electro_pick_coupon_used = 2131888382;
	public static int electro_pick_earned_tpoint = 2131888383;
	public static int electro_pick_earned_tpoint_ended = 2131888384;
	public static int electro_pick_ended_fare = 2131888385;
	public static int electro_pick_ended_time = 2131888386;
	public static int electro_pick_ended_wh = 2131888387;
	public static int electro_pick_payment_change_amount = 2131888388;
	public static int electro_pick_payment_not_use_next_time = 2131888389;
	public static int electro_pick_payment_review_ad = 2131888390;
	public static int electro_pick_qr_error_retry = 2131888391;
	public static int electro_pick_qr_error_review = 2131888392;
	/**
	 * The seven pick title fields hold 2131888393 to 2131888399. Their order follows the state
	 * word alphabetically: cancel, charging, ended, expired, fail, waiting_auth, waiting_charge.
	 */
	public static int electro_pick_title_cancel = 2131888393;
	public static int electro_pick_title_charging = 2131888394;
	public static int electro_pick_title_ended = 2131888395;
	public static int electro_pick_title_expired = 2131888396;
	public static int electro_pick_title_fail = 2131888397;
	public static int electro_pick_title_waiting_auth = 2131888398;
	public static int electro_pick_title_waiting_charge = 2131888399;
	public static int electro_pick_tpoint = 2131888400;
	public static int electro_pick_tpoint_use = 2131888401;
	public static int electro_pick_tpoint_use_amount = 2131888402;
	public static int electro_pick_unsaved_payment_info_popup_title = 2131888403;
	/**
	 * The eleven electro_search_ fields take 2131888404 through 2131888414.
	 */
	public static int electro_search_add_bookmark = 2131888404;
	public static int electro_search_delete_bookmark = 2131888405;
	public static int electro_search_hint = 2131888406;
	public static int electro_search_recent_result_empty = 2131888407;
	public static int electro_search_recent_search_arrive = 2131888408;
	public static int electro_search_recent_search_edit = 2131888409;
	public static int electro_search_recent_search_edit_del = 2131888410;
	public static int electro_search_recent_search_edit_del_all = 2131888411;
	public static int electro_search_recent_search_empty = 2131888412;
	public static int electro_search_recent_search_find = 2131888413;
	public static int electro_search_result_title = 2131888414;
	/**
	 * The twenty-seven electro_station_detail_ fields run from 2131888415 to 2131888441 and end
	 * the class.
	 */
	public static int electro_station_detail_charge_fair = 2131888415;
	public static int electro_station_detail_delete_bookmark = 2131888416;
	public static int electro_station_detail_drive = 2131888417;
	public static int electro_station_detail_info = 2131888418;
	public static int electro_station_detail_info_coupler = 2131888419;
	public static int electro_station_detail_info_last_used_time = 2131888420;
	public static int electro_station_detail_info_more = 2131888421;
	public static int electro_station_detail_info_state = 2131888422;
	public static int electro_station_detail_last_update_at_unknown = 2131888423;
	public static int electro_station_detail_parking_fair = 2131888424;
	public static int electro_station_detail_parking_free = 2131888425;
	public static int electro_station_detail_parking_free_false = 2131888426;
	public static int electro_station_detail_parking_free_true = 2131888427;
	public static int electro_station_detail_phone = 2131888428;
	public static int electro_station_detail_register_bookmark = 2131888429;
	/**
	 * The six station state fields hold 2131888430 to 2131888435.
	 */
	public static int electro_station_detail_state_breakdown = 2131888430;
	public static int electro_station_detail_state_charging = 2131888431;
	public static int electro_station_detail_state_failed = 2131888432;
	public static int electro_station_detail_state_ready = 2131888433;
	public static int electro_station_detail_state_unknown = 2131888434;
	public static int electro_station_detail_state_unusable = 2131888435;
	public static int electro_station_detail_time = 2131888436;
	public static int electro_station_detail_tooltip = 2131888437;
	/**
	 * The four tpoint_info fields take 2131888438 to 2131888441. The last one is literal electro_
	 * position 304, since 2131888137 + 304 = 2131888441, the highest value in the class.
	 */
	public static int electro_station_detail_tpoint_info = 2131888438;
	public static int electro_station_detail_tpoint_info_header = 2131888439;
	public static int electro_station_detail_tpoint_info_kwh = 2131888440;
	public static int electro_station_detail_tpoint_info_tpoint = 2131888441;
}
