package parkingresources

import app.parking.R

/** Drawable ids of the my-parking sheet's pass images. */
object ParkingImageIds {
    val navi_img_my_parking_car_none = R.drawable.navi_img_my_parking_car_none
    val navi_img_my_parking_pass_not_registerd = R.drawable.navi_img_my_parking_pass_not_registerd
    val navi_img_my_parking_pass_registerd = R.drawable.navi_img_my_parking_pass_registerd
    val navi_img_my_parking_pass_payment_warning = R.drawable.navi_img_my_parking_pass_payment_warning
}
