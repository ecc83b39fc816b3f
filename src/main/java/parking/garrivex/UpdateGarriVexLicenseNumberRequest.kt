package parking.garrivex

import com.google.gson.annotations.SerializedName

/**
 * 정기권 차량번호 등록 요청
 */
data class UpdateGarriVexLicenseNumberRequest(
    @SerializedName("car_id") val carId: Int,
    @SerializedName("license_number") val licenseNumber: String)
