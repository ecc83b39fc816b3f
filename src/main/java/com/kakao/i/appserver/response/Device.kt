/*
 * Models a device record read from JSON with Gson, where each SerializedName maps a snake_case key
 * to a property. Nested ProductType, DeviceProfile and Version types hold the product category,
 * the device's profile settings and its firmware and middleware versions. Device overrides the
 * data-class equals and hashCode so that two devices match on idString and serialNumber alone,
 * while status, isAlive, profile and the other fields are ignored.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class Device(
    /**
     * 디바이스 id
     */
    @SerializedName("id_string")
    var idString: String,

    /**
     * 단말별 고유 키
     */
    @SerializedName("serial_number")
    var serialNumber: String,

    @SerializedName("product_type_id")
    var productTypeId: Long = 0L,

    @SerializedName("product_type")
    var productType: ProductType,

    /**
     * 등록상태
     */
    @SerializedName("status")
    var status: Int = 0,

    /**
     * 등록된 시간
     */
    @SerializedName("registered_at")
    var registeredAt: Long = 0L,

    /**
     * 단말 정보
     */
    @SerializedName("profile")
    var deviceProfile: DeviceProfile,

    /**
     * 대표 디바이스
     */
    @SerializedName("is_default")
    var isDefault: Boolean = false,


    /**
     * 온라인 여부
     */
    @SerializedName("is_alive")
    var isAlive: Boolean = false
) : ApiResult(){

    // 동일성은 idString 과 serialNumber 로만 판단한다
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes returns false for a null other, since other?.javaClass is then
        // null, and for any object of another class.
        if (javaClass != other?.javaClass) return false

        // The cast cannot fail here because the class check above has already passed.
        other as Device

        if (idString != other.idString) return false
        if (serialNumber != other.serialNumber) return false

        return true
    }

    override fun hashCode(): Int {
        // Built from the same two fields as equals, so equal devices always hash alike. For
        // example, if the two string hashes are 1 and 2, the result is 1 * 31 + 2 = 33; larger
        // values wrap around on Int overflow without error.
        return idString.hashCode() * 31 + serialNumber.hashCode()
    }

    /**
     * Unlike Device, this keeps the generated equals, which compares every field.
     */
    data class ProductType(
        /**
         * 제품분류 id
         */
        @SerializedName("id")
        var id: Long = 0L,

        /**
         * 제품분류명
         */
        @SerializedName("name")
        var name: String,

        /**
         * 등록시간
         */
        @SerializedName("created_at")
        var createdAt: Long = 0L,

        /**
         * 제품 이미지 url
         */
        @SerializedName("photo_url")
        var photoUrl: String? = null
    )

    data class DeviceProfile(
        /**
         * 디바이스 명
         */
        @SerializedName("name")
        var name: String,

        /**
         * 웨이크워드
         */
        @SerializedName("wuw")
        var wuw: String,

        /**
         * 웨이크워드 표시 이름
         */
        @SerializedName("wuw_display_name")
        var wuwDisplayName: String? = null,

        /**
         * 타임존
         */
        @SerializedName("timezone_code")
        var timezoneCode: String? = null,

        /**
         * 최근 업데이트
         */
        @SerializedName("updated_at")
        var updatedAt: Long = 0L,

        /**
         * 펌웨어 버전
         */
        @SerializedName("firmware_version")
        var firmwareVersion: Version,

        /**
         * 미들웨어 버전
         */
        @SerializedName("middleware_version")
        var middlewareVersion: Version,

        /**
         * 웨이크업 감도
         */
        @SerializedName("wu_sensitivity")
        var wuSensitivity: Int = 0,

        /**
         * 단말 사진
         */
        @SerializedName("photo_url")
        var photoUrl: String? = null,

        /**
         * 키즈모드
         */
        @SerializedName("kids_mode_enabled")
        var isKidsModeEnabled: Boolean = false,

        /**
         * 전화 응답해도 되는지
         */
        @SerializedName("phonecall_allowed")
        var isPhoneCallEnabled: Boolean = false
    )

    /**
     * The same numbered version type serves both firmwareVersion and middlewareVersion in
     * DeviceProfile.
     */
    data class Version(
        @SerializedName("version_code")
        var versionCode: Int = 0,

        @SerializedName("version_string")
        var versionName: String? = null,

        /**
         * 더이상 지원되지 않는 버전이면 true
         */
        @SerializedName("deprecated")
        var deprecated: Boolean = false
    )

}
