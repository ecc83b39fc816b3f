package app.parking.resources

import app.parking.R

/** String ids of the parking screens' content descriptions. */
object ParkingStringIds {
    val parking_content_description_search_empty = R.string.parking_content_description_search_empty
    val parking_content_description_my_car = R.string.parking_content_description_my_car
    val parking_content_description_product_request_close = R.string.parking_content_description_product_request_close
    val parking_content_description_parking_lot_empty = R.string.parking_content_description_parking_lot_empty
    val parking_content_description_parking_lot_main = R.string.parking_content_description_parking_lot_main
    val parking_content_description_parking_pass_register_check_on = R.string.parking_content_description_parking_pass_register_check_on
    val parking_content_description_term_check = R.string.parking_content_description_term_check
    val parking_content_description_term_all_check = R.string.parking_content_description_term_all_check
}
