package parking.garrivex

import com.google.gson.annotations.SerializedName as c_2

/**
 * 정기권 차량번호 등록 요청
 */
data class UpdateGarriVexLicenseNumberRequest(
    @c_2("car_id") val carId: Int,
    @c_2("license_number") val licenseNumber: String)
