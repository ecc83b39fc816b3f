/*
 * Holds named integer constants that code can look up by field name instead of writing the numbers
 * out. All of them are public static int fields, not final, so any code can reassign one at run
 * time and later reads see the new value. The names fall into prefix groups, and within each group
 * the numbers rise by one in the order they are declared.
 */
package app.res.values;

/**
 * Every member is a static field with no methods, so nothing here depends on the order in which
 * fields are read.
 */
public final class StringResourceIds {
    /**
     * The four agree-view values run one after another, from the _1 entry up to the _all entry.
     */
    public static int tv_agree_view_agree_1 = 2131893582;
    public static int tv_agree_view_agree_2 = 2131893583;
    public static int tv_agree_view_agree_3 = 2131893584;
    public static int tv_agree_view_agree_all = 2131893585;
    /**
     * The numbers jump between the agree-view block and this one, so the class is not a single
     * unbroken run; from here to the end of the class, each value is one greater than the one
     * before.
     */
    public static int valet_additional_fare = 2131893657;
    /**
     * The base group gathers shared entries, kept together in alphabetical order like the rest of
     * the class.
     */
    public static int valet_base_cancel = 2131893658;
    public static int valet_base_change = 2131893659;
    public static int valet_base_close = 2131893660;
    public static int valet_base_confirm = 2131893661;
    public static int valet_base_coupon = 2131893662;
    public static int valet_base_cs = 2131893663;
    /**
     * Long names like this one follow the same prefix_section_detail pattern as their neighbours,
     * with the group first.
     */
    public static int valet_base_error_message_time_out = 2131893664;
    public static int valet_base_fail = 2131893665;
    public static int valet_base_fare = 2131893666;
    public static int valet_base_home = 2131893667;
    public static int valet_base_payment = 2131893668;
    public static int valet_base_payment_change_success = 2131893669;
    public static int valet_base_payment_none = 2131893670;
    public static int valet_base_register = 2131893671;
    public static int valet_base_tpoint = 2131893672;
    /**
     * Each number is an explicit literal, so inserting a new field does not shift the values of
     * the existing ones.
     */
    public static int valet_car = 2131893673;
    public static int valet_car_picture = 2131893674;
    public static int valet_car_picture_show = 2131893675;
    public static int valet_car_picture_title = 2131893676;
    /**
     * Fields sharing the complete prefix are declared next to each other, so their numbers form
     * one contiguous range.
     */
    public static int valet_complete_car = 2131893677;
    public static int valet_complete_cs = 2131893678;
    public static int valet_complete_fare_and_parking_time = 2131893679;
    public static int valet_complete_fare_and_parking_time_none = 2131893680;
    public static int valet_complete_info_desc1 = 2131893681;
    public static int valet_complete_info_desc2 = 2131893682;
    public static int valet_complete_payment = 2131893683;
    public static int valet_complete_payment_coupon = 2131893684;
    public static int valet_complete_payment_info = 2131893685;
    public static int valet_complete_payment_tpoint = 2131893686;
    public static int valet_complete_review = 2131893687;
    public static int valet_complete_review_complete = 2131893688;
    public static int valet_complete_title = 2131893689;
    public static int valet_complete_toolbar_title = 2131893690;
    public static int valet_current_fare = 2131893691;
    public static int valet_default_fare = 2131893692;
    public static int valet_default_time = 2131893693;
    public static int valet_discount = 2131893694;
    /**
     * Error entries come in message and title pairs that share everything in the name except the
     * final word.
     */
    public static int valet_error_message_cancel_register_fail_message = 2131893695;
    public static int valet_error_message_cancel_register_fail_title = 2131893696;
    public static int valet_error_message_duplicated_car_message = 2131893697;
    public static int valet_error_message_duplicated_car_title = 2131893698;
    public static int valet_error_message_valet_pass_car_number_changed_message = 2131893699;
    public static int valet_error_message_valet_pass_car_number_changed_title = 2131893700;
    public static int valet_error_pick_canceled = 2131893701;
    public static int valet_error_pick_changed_payment = 2131893702;
    public static int valet_error_pick_changed_payment_message = 2131893703;
    /**
     * The numeric suffixes 1 to 5 are part of the names only; the fields are separate values and
     * do not form an array.
     */
    public static int valet_fail_content_1 = 2131893704;
    public static int valet_fail_content_2 = 2131893705;
    public static int valet_fail_content_3 = 2131893706;
    public static int valet_fail_content_4 = 2131893707;
    public static int valet_fail_content_5 = 2131893708;
    public static int valet_fail_content_title = 2131893709;
    public static int valet_fail_title = 2131893710;
    public static int valet_final_fare = 2131893711;
    /**
     * The format entries are grouped only by name, like the others.
     */
    public static int valet_format_hour = 2131893712;
    public static int valet_format_minute = 2131893713;
    public static int valet_format_won_price = 2131893714;
    public static int valet_info = 2131893715;
    /**
     * Main-screen entries continue the same consecutive numbering from the entries before them.
     */
    public static int valet_main_car_info_add_more_car = 2131893716;
    public static int valet_main_car_info_cancel_pop_up_desc = 2131893717;
    public static int valet_main_car_info_cancel_pop_up_success = 2131893718;
    public static int valet_main_car_info_cancel_pop_up_title = 2131893719;
    public static int valet_main_car_info_empty_add_car = 2131893720;
    public static int valet_main_car_info_title = 2131893721;
    public static int valet_main_car_info_valet_pass = 2131893722;
    public static int valet_main_car_info_valet_pass_cancel = 2131893723;
    public static int valet_main_car_info_valet_pass_register = 2131893724;
    public static int valet_main_car_info_valet_pass_registered = 2131893725;
    public static int valet_main_info_title = 2131893726;
    /**
     * The seven numbered notice-content fields have consecutive values in suffix order.
     */
    public static int valet_main_notice_content_1 = 2131893727;
    public static int valet_main_notice_content_2 = 2131893728;
    public static int valet_main_notice_content_3 = 2131893729;
    public static int valet_main_notice_content_4 = 2131893730;
    public static int valet_main_notice_content_5 = 2131893731;
    public static int valet_main_notice_content_6 = 2131893732;
    public static int valet_main_notice_content_7 = 2131893733;
    public static int valet_main_reservation_title = 2131893734;
    public static int valet_main_selected_car_none = 2131893735;
    public static int valet_main_sub_title = 2131893736;
    public static int valet_main_title = 2131893737;
    public static int valet_main_tooltip_empty_add_car = 2131893738;
    public static int valet_move_home = 2131893739;
    public static int valet_name = 2131893740;
    public static int valet_payment = 2131893741;
    public static int valet_payment_time = 2131893742;
    /**
     * The pick group is the largest prefix block and runs without gaps.
     */
    public static int valet_pick_cancel_reservation_fail_content = 2131893743;
    public static int valet_pick_cancel_reservation_fail_title = 2131893744;
    public static int valet_pick_cancel_reservation_title = 2131893745;
    public static int valet_pick_content_exit_complete = 2131893746;
    public static int valet_pick_content_exit_requested1 = 2131893747;
    public static int valet_pick_content_exit_requested2 = 2131893748;
    public static int valet_pick_content_exit_requested3 = 2131893749;
    public static int valet_pick_content_exit_requested4 = 2131893750;
    public static int valet_pick_content_parking = 2131893751;
    public static int valet_pick_content_reservation = 2131893752;
    public static int valet_pick_exited_popup_content = 2131893753;
    public static int valet_pick_exited_popup_title = 2131893754;
    public static int valet_pick_final_fare = 2131893755;
    public static int valet_pick_info_desc = 2131893756;
    public static int valet_pick_info_phone = 2131893757;
    public static int valet_pick_info_pickup = 2131893758;
    public static int valet_pick_info_reserve_time = 2131893759;
    public static int valet_pick_navi = 2131893760;
    /**
     * The six numbered pick notice-content fields also have consecutive values in suffix order.
     */
    public static int valet_pick_notice_content_1 = 2131893761;
    public static int valet_pick_notice_content_2 = 2131893762;
    public static int valet_pick_notice_content_3 = 2131893763;
    public static int valet_pick_notice_content_4 = 2131893764;
    public static int valet_pick_notice_content_5 = 2131893765;
    public static int valet_pick_notice_content_6 = 2131893766;
    public static int valet_pick_point = 2131893767;
    /**
     * Suffixes like 1_1 and 1_2 sort before 2, so the declaration order and the numbers both
     * follow that sequence.
     */
    public static int valet_pick_request_exit_popup_content1_1 = 2131893768;
    public static int valet_pick_request_exit_popup_content1_2 = 2131893769;
    public static int valet_pick_request_exit_popup_content2 = 2131893770;
    public static int valet_pick_request_exit_popup_content3 = 2131893771;
    public static int valet_pick_request_exit_popup_content4 = 2131893772;
    public static int valet_pick_request_exit_popup_positive = 2131893773;
    public static int valet_pick_request_exit_popup_title = 2131893774;
    public static int valet_pick_reservation_cancel = 2131893775;
    public static int valet_pick_reservation_info = 2131893776;
    public static int valet_pick_reservation_info_car = 2131893777;
    public static int valet_pick_reservation_info_fare = 2131893778;
    public static int valet_pick_reservation_info_return_time = 2131893779;
    public static int valet_pick_reservation_info_time = 2131893780;
    public static int valet_pick_reservation_info_usage = 2131893781;
    public static int valet_pick_reservation_info_usage_only_visited = 2131893782;
    public static int valet_pick_reservation_info_visit_time = 2131893783;
    public static int valet_pick_title_exit_complete = 2131893784;
    public static int valet_pick_title_exit_requested = 2131893785;
    public static int valet_pick_title_parking = 2131893786;
    public static int valet_pick_title_reservation = 2131893787;
    public static int valet_pick_toolbar_title_exit_requested = 2131893788;
    public static int valet_pick_toolbar_title_exited = 2131893789;
    public static int valet_pick_toolbar_title_parking = 2131893790;
    public static int valet_pick_toolbar_title_reserved = 2131893791;
    /**
     * Register entries begin here and keep the one-step numbering.
     */
    public static int valet_register_button_text = 2131893792;
    public static int valet_register_car_owner_check_popup_content = 2131893793;
    public static int valet_register_car_owner_check_popup_title = 2131893794;
    public static int valet_register_complete_popup_content = 2131893795;
    public static int valet_register_complete_popup_title = 2131893796;
    public static int valet_register_fail_popup_title = 2131893797;
    /**
     * The nine numbered register notice-content fields are in suffix order, with the desc entry
     * after them.
     */
    public static int valet_register_notice_content_1 = 2131893798;
    public static int valet_register_notice_content_2 = 2131893799;
    public static int valet_register_notice_content_3 = 2131893800;
    public static int valet_register_notice_content_4 = 2131893801;
    public static int valet_register_notice_content_5 = 2131893802;
    public static int valet_register_notice_content_6 = 2131893803;
    public static int valet_register_notice_content_7 = 2131893804;
    public static int valet_register_notice_content_8 = 2131893805;
    public static int valet_register_notice_content_9 = 2131893806;
    public static int valet_register_notice_content_desc = 2131893807;
    public static int valet_register_notice_title = 2131893808;
    public static int valet_register_payment_title = 2131893809;
    public static int valet_register_sub_title = 2131893810;
    public static int valet_register_title = 2131893811;
    public static int valet_register_toolbar_title = 2131893812;
    /**
     * Because these fields are not final, the compiler does not inline them into other classes,
     * and each read goes to this class.
     */
    public static int valet_request_exit = 2131893813;
    public static int valet_request_exit_tooltip_type_airport = 2131893814;
    /**
     * The reservation group runs alphabetically from the airport type names to the visited-at
     * names.
     */
    public static int valet_reservation_airport_type_domestic = 2131893815;
    public static int valet_reservation_airport_type_international = 2131893816;
    public static int valet_reservation_airport_type_title = 2131893817;
    public static int valet_reservation_car_hint = 2131893818;
    public static int valet_reservation_car_title = 2131893819;
    public static int valet_reservation_complete_popup_content = 2131893820;
    public static int valet_reservation_complete_popup_title = 2131893821;
    public static int valet_reservation_confirm = 2131893822;
    public static int valet_reservation_days_api_error_message = 2131893823;
    public static int valet_reservation_days_api_error_title = 2131893824;
    public static int valet_reservation_payment_title = 2131893825;
    public static int valet_reservation_picker_not_selected_visited_at = 2131893826;
    public static int valet_reservation_picker_positive = 2131893827;
    public static int valet_reservation_picker_returned_at_error = 2131893828;
    public static int valet_reservation_picker_visited_at_error = 2131893829;
    public static int valet_reservation_price_discount = 2131893830;
    public static int valet_reservation_price_title = 2131893831;
    public static int valet_reservation_reserve_error = 2131893832;
    public static int valet_reservation_returned_at_hint = 2131893833;
    public static int valet_reservation_returned_at_title = 2131893834;
    public static int valet_reservation_title = 2131893835;
    public static int valet_reservation_visited_at_hint = 2131893836;
    public static int valet_reservation_visited_at_title = 2131893837;
    /**
     * The state group holds three fields with consecutive values.
     */
    public static int valet_state_exit_complete = 2131893838;
    public static int valet_state_exit_requested = 2131893839;
    public static int valet_state_parking = 2131893840;
    public static int valet_time = 2131893841;
    public static int valet_to_customer_center = 2131893842;
    public static int valet_to_t_driver = 2131893843;
    public static int valet_to_t_driver_when_parking = 2131893844;
    public static int valet_unpaid_content = 2131893845;
    public static int valet_unpaid_error = 2131893846;
    public static int valet_unpaid_final_fare = 2131893847;
    public static int valet_unpaid_title = 2131893848;
    /**
     * The last field ends the contiguous run that began with valet_additional_fare.
     */
    public static int valet_warning = 2131893849;
}
