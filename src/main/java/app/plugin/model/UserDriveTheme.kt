package app.plugin.model

data class UserDriveTheme(
    /**
     * 테마 코드
     */
    val code: DriveCode,
    /**
     * 결과 코드
     */
    val status: DriveStatus
) {
    enum class DriveCode { CHOONSIC, JORDY, LOVELY_APEACH, NOT_DEFINED }
    /**
     * Only OK marks a theme as displayable; every other status keeps it hidden.
     */
    enum class DriveStatus {
        /**
         * 더이상 사용되지 않습니다.
         */
        DEPRECATED,

        /**
         * 실패했습니다.
         */
        FAIL,

        /**
         * 화면에 노출되지 않습니다.
         */
        NOT_EXPOSED,

        /**
         * 화면에 노출 가능합니다.
         */
        OK
    }

}
