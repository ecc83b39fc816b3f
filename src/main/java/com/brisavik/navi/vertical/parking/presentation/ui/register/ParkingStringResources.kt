package com.brisavik.navi.vertical.parking.presentation.ui.register

import vertical.R

/** The register screen's toast messages. */
object ParkingStringResources {
    val PARKING_REGIST_PASS_ERROR_SHORT = R.string.parking_regist_pass_error_short
    val PARKING_PICK_IN_OUT_LOG_FAIL_SHORT = R.string.parking_pick_in_out_log_fail_short
}
