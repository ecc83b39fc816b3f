package app.route2

/**
 * [ChargerConnector] 전기 또는 수소 충전소의 연결 가능한 충전기 정보
 */
data class ChargerConnector(
    val id: String = "",
    val type: String = "",
    val status: Status = Status.UNKNOWN // 충전기 상태
) {
    /**
     * from() compares against value, not the enum name.
     */
    enum class Status(val value: String) {
        UNKNOWN("unknown"), // 알 수 없음
        UNUSED("unused"), // 사용 가능
        USED("used"), // 사용 중
        /**
         * The value is camel-case "canNot"; from() ignores case, so "cannot" also maps here.
         */
        CANNOT("canNot"); // 사용 불가

        companion object {
            // 대소문자 구분 없이 일치하는 상태를 찾고, 없으면 UNKNOWN
            fun from(value: String): Status {
                return Status.entries.firstOrNull { connectorStatus ->
                    connectorStatus.value.equals(value, ignoreCase = true)
                } ?: UNKNOWN
            }
        }
    }
}
