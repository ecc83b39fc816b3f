/*
 * Models a JSON response that holds up to three identity cards, each mapped by Gson into a nested
 * data class. Each card and each of its fields is nullable, so a card or key missing from the JSON
 * reads as null, and callers must check before use.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class IDCardsResp(
    @SerializedName("disability_card") val disabilityCard: DisabilityCardResp?,
    @SerializedName("driver_license_card") val driverLicenseCard: DriverLicenseCardResp?,
    @SerializedName("national_merit_card") val nationalMeritCard: NationalMeritCardResp?,
) {
    data class DisabilityCardResp(
        @SerializedName("name") val name: String?,
        @SerializedName("grade") val grade: String?,
        @SerializedName("birthday") val birthday: String?,
    )

    /**
     * Timestamps and status stay raw strings here; nothing parses or validates them.
     */
    data class DriverLicenseCardResp(
        @SerializedName("license_number") val licenseNumber: String?,
        @SerializedName("license_types") val licenseTypes: String?,
        @SerializedName("product_code") val productCode: String?,
        @SerializedName("valid") val valid: Boolean?,
        @SerializedName("name") val name: String?,
        @SerializedName("resident_registration_number_prefix") val residentRegistrationNumberPrefix: String?,
        @SerializedName("face_img_file_url") val faceImgFileUrl: String?,
        @SerializedName("status") val status: String?,
        @SerializedName("created_at") val createdAt: String?,
        @SerializedName("updated_at") val updatedAt: String?,
    )

    data class NationalMeritCardResp(
        @SerializedName("name") val name: String?,
        @SerializedName("status") val status: String?,
        @SerializedName("grade") val grade: String?,
        @SerializedName("birthday") val birthday: String?,
    )
}
