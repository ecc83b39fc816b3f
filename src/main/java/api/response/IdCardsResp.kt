package api.response

/**
 * The user's cards as the id-cards call returns them. Each card may be absent.
 */
data class IdCardsResp(
    val disabilityCard: DisabilityCard?,
    val driverLicenseCard: DriverLicenseCard?,
    val nationalMeritCard: NationalMeritCard?,
) {
    data class DisabilityCard(
        val name: String?,
        val grade: String?,
        val birthday: String?,
    )

    data class DriverLicenseCard(
        val licenseNumber: String?,
        val licenseTypes: String?,
        val productCode: String?,
        val valid: Boolean?,
        val name: String?,
        val residentRegistrationNumberPrefix: String?,
        val faceImgFileUrl: String?,
        val status: String?,
        val createdAt: String?,
        val updatedAt: String?,
    )

    data class NationalMeritCard(
        val name: String?,
        val status: String?,
        val grade: String?,
        val birthday: String?,
    )
}
