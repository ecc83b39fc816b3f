package app.plugin.model

/**
 * 자격 유형
 * - 장애인
 * - 국가유공자
 * - 운전면허
 */
data class PluginIdCards(
    /**
     * 자격이 없을 수 있습니다.
     */
    val disabilityCard: DisabilityCard?,
    /**
     * 자격이 없을 수 있습니다.
     */
    val driverLicenseCard: DriverLicenseCard?,
    /**
     * 자격이 없을 수 있습니다.
     */
    val nationalMeritCard: NationalMeritCard?
) {


    /**
     * 장애인 자격
     */
    data class DisabilityCard(
        /**
         * 이름
         */
        val name: String?,
        /**
         * 장애 등급
         */
        val grade: String?,
        /**
         * 생년월일
         */
        val birthday: String?

    )

    /**
     * 국가유공자 자격
     */
    data class NationalMeritCard(
        /**
         * 이름
         */
        val name: String?,
        /**
         * 상태
         */
        val status: String?,
        /**
         * 등급
         */
        val grade: String?,
        /**
         * 생년월일
         */
        val birthday: String?
    )

    /**
     *  운전면허 자격
     */
    data class DriverLicenseCard(
        /**
         * 운전면허 번호
         */
        val licenseNumber: String?,
        /**
         * 운전면허 종류
         */
        val licenseTypes: String?,
        /**
         * 상품코드
         */
        val productCode: String?,
        /**
         * 유효기간 여부
         */
        val valid: Boolean?,
        /**
         * 이름
         */
        val name: String?,
        /**
         * 생년월일
         */
        val residentRegistrationNumberPrefix: String?,
        /**
         * 이미지
         */
        val faceImgFileUrl: String?,
        /**
         * 상태
         */
        val status: String?,
        /**
         * 생성일
         */
        val createdAt: String?,
        /**
         * 변경일
         */
        val updatedAt: String?,
    )
}
