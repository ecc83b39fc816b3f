/*
 * Holds up to three card records. Each card may be null, and so may every field in it, so callers
 * must check each value before use.
 */
package app.identity

data class IdCards(
    val disabilityCard: DisabilityCard?,
    val driverLicenseCard: DriverLicenseCard?,
    val nationalMeritCard: NationalMeritCard?,
) {
    data class NationalMeritCard(
        val name: String?,
        val status: String?,
        val grade: String?,
        val birthday: String?,
    )

    data class DisabilityCard(
        val name: String?,
        val grade: String?,
        val birthday: String?,
    )

    /**
     * valid is a nullable Boolean, so a missing value differs from false. Dates stay plain
     * strings.
     */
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
}
