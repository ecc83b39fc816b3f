/*
 * Defines the page-view analytics events logged when a cruise ends. Each subtype extends
 * DriveLoggerPageView and shares the fixed "cruise_end" page, but supplies its own action label.
 * The data-class subtypes turn their constructor values into string props once, when the event is
 * built. The two objects carry only an action and keep the inherited empty props.
 */
package app.cruise

sealed class CruiseEndEvent2 : DriveLoggerPageView() {
    override val pageView: String = "cruise_end"

    /**
     * Default for subtypes that add no properties; CheckInEvent and CheckInReviewEvent rely on it.
     */
    override val props: Map<String, String> = emptyMap()

    data class SafetyGuideEndInfo(
        val drivingTime: Int
    ) : CruiseEndEvent2() {
        override val action = "안전운전_주행완료_주행정보"

        // driving_time is whole minutes by integer division, and the section label comes from the
        // bucketing helper below. For example, 3725 seconds gives "62" and falls in 3600 until
        // 7200. Negative inputs land in the first bucket, and 18000 or more in the last.
        // linkedMapOf keeps this key order.
        override val props: Map<String, String> =
            linkedMapOf(
                "driving_time_section" to drivingTime.toTimeRangeLabel(),
                "driving_time" to (drivingTime / 60).toString()
            )

        // Buckets a driving time in seconds into a duration label
        private fun Int.toTimeRangeLabel(): String = when (this) {
            in Int.MIN_VALUE until 1800 -> "30분 미만"
            in 1800 until 3600 -> "30분~1시간"
            in 3600 until 7200 -> "1시간~2시간"
            in 7200 until 10800 -> "2시간~3시간"
            in 10800 until 14400 -> "3시간~4시간"
            in 14400 until 18000 -> "4시간~5시간"
            else -> "5시간 이상"
        }
    }

    data class SafetyGuideResolution(
        val width: Int,
        val height: Int
    ) : CruiseEndEvent2() {
        override val action = "안전운전_주행완료_해상도"

        /**
         * Width and height are sent unchanged as decimal strings.
         */
        override val props: Map<String, String> = linkedMapOf(
            "resolution_width" to width.toString(),
            "resolution_height" to height.toString()
        )
    }

    data class SafetyGuideEndOrientation(val isPortrait: Boolean) : CruiseEndEvent2() {
        override val action = "안전운전_주행완료_화면상테"

        /**
         * Maps the boolean to one of two fixed labels instead of sending "true" or "false".
         */
        override val props: Map<String, String> = linkedMapOf(
            "screen_orientation" to if (isPortrait) "세로" else "가로"
        )
    }

    data class SafetyGuideCheckInSave(
        val isSaved: Boolean
    ) : CruiseEndEvent2() {
        override val action = "저장_버튼"

        /**
         * Reports the button's saved state at the time the event is built, as one of two labels.
         */
        override val props: Map<String, String> = linkedMapOf(
            "my_place_button" to if (isSaved) "저장됨" else "저장",
        )
    }

    data class SafetyGuideCheckInVerticalInfo(
        val type: VerticalInfoType
    ) : CruiseEndEvent2() {
        override val action = "버티컬정보_버튼"

        /**
         * Sends the enum's value string, not the constant's name.
         */
        override val props: Map<String, String> = linkedMapOf(
            "vertical_info_button" to type.value
        )

        /**
         * Each constant carries the label that is logged for it.
         */
        enum class VerticalInfoType(val value: String) {
            NONE("정보없음"),
            PARKING("주차장없음"),
            CHARGER_PLACE("충전소위치"),
            CHARGER_STATUS("충전소현황")
        }
    }

    /**
     * Singleton with no props, so every log of it is identical.
     */
    object CheckInEvent : CruiseEndEvent2() {
        override val action = "체크인팝업"
    }

    object CheckInReviewEvent : CruiseEndEvent2() {
        override val action = "체크인팝업_평가"
    }
}
