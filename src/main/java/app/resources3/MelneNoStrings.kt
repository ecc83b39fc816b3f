package app.resources3

/**
 * String ids, named as in the resources.
 */
object MelneNoStrings {
    @JvmField val car_ins_off_toast = R.string.car_ins_off_toast
    @JvmField val car_ins_payment_result_fail_desc = R.string.car_ins_payment_result_fail_desc
    @JvmField val car_ins_payment_result_fail_title = R.string.car_ins_payment_result_fail_title
    @JvmField val car_ins_payment_result_success_title = R.string.car_ins_payment_result_success_title
    @JvmField val msg_car_ins_route_info_desc_driver = R.string.msg_car_ins_route_info_desc_driver
    @JvmField val msg_car_ins_route_info_title_accident = R.string.msg_car_ins_route_info_title_accident
    @JvmField val msg_car_ins_route_info_title_child = R.string.msg_car_ins_route_info_title_child
    @JvmField val msg_car_ins_route_info_title_driver = R.string.msg_car_ins_route_info_title_driver
}
