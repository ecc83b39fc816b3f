package strings

import app.resources4.R

/**
 * The string ids of the unpaid-booking payment screen.
 */
object StringResources {
    val un_paid_title = R.string.un_paid_title
    val un_paid_title_highlight = R.string.un_paid_title_highlight
    val un_paid_bookin_fare = R.string.un_paid_bookin_fare
    val un_paid_error_title = R.string.un_paid_error_title
    val un_paid_error_confirm = R.string.un_paid_error_confirm
    val un_paid_payment_error_title = R.string.un_paid_payment_error_title
    val un_paid_payment_error_title_p204 = R.string.un_paid_payment_error_title_p204
    val un_paid_vertical_car_electro = R.string.un_paid_vertical_car_electro
    val un_paid_vertical_parking = R.string.un_paid_vertical_parking
    val un_paid_vertical_valet = R.string.un_paid_vertical_valet
    val un_paid_vertical_car_ins = R.string.un_paid_vertical_car_ins
}
