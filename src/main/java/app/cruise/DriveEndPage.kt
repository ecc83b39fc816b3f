/*
 * Builds the analytics page-view events sent when a guided drive ends. Every subclass shares the
 * pageView "direction_end" and supplies its own action label and props map. DriveGuideEndInfo
 * turns its four numbers into bucket labels plus exact kilometre and minute strings. The other
 * subclasses each turn one enum or boolean into a single prop. Each props map is built once, when
 * the object is constructed, and the events fit DriveGuideLogger.sendPageView.
 */
package app.cruise

sealed class DriveEndPage : DriveLoggerPageView() {
    override val pageView: String = "direction_end"

    /**
     * Distances are handled as metres and times as seconds. Each one is logged twice: once as a
     * range label and once as a converted number.
     */
    data class DriveGuideEndInfo(val expectedDistance: Int, val drivingDistance: Int, val expectedTime: Int, val drivingTime: Int) : DriveEndPage() {
        override val action: String = "길안내_주행완료_주행정보"
        override val props: Map<String, String> = buildMap {
            put("expected_distance_section", distanceRange(expectedDistance))
            put("driving_distance_section", distanceRange(drivingDistance))
            put("expected_time_section", timeRange(expectedTime))
            put("driving_time_section", timeRange(drivingTime))

            // Divides by 1000 and formats to one decimal place using the default locale, so 12340
            // becomes "12.3".
            put("expected_distance", String.format("%.1f", expectedDistance / 1000F))
            put("driving_distance", String.format("%.1f", drivingDistance / 1000F))
            // Integer division drops the remainder, so 3599 seconds logs as "59".
            put("expected_time", (expectedTime / 60).toString())
            put("driving_time", (drivingTime / 60).toString())
        }

        /**
         * Negative distances fall into the lowest bucket; 30000 m and above report 30km이상.
         */
        private fun distanceRange(distance: Int): String {
            // Each range includes both of its ends, so 4999 falls in the lowest bucket and 5000 in
            // the next.
            return when (distance) {
                in Int.MIN_VALUE..4999 -> {
                    "5km미만"
                }
                in 5000..9999 -> {
                    "5km~10km"
                }
                in 10000..29999 -> {
                    "10km~30km"
                }
                else -> {
                    "30km이상"
                }
            }
        }

        /**
         * Seconds are bucketed first at 1800, then in 3600-second steps; 3600 lands in the third
         * label. Negative values fall into the first bucket, and 18000 or more falls into the
         * last.
         */
        private fun timeRange(time: Int): String {
            return when (time) {
                in Int.MIN_VALUE..1799 -> {
                    "30분 미만"
                }
                in 1800..3599 -> {
                    "30분~1시간"
                }
                in 3600..7199 -> {
                    "1시간~2시간"
                }
                in 7200..10799 -> {
                    "2시간~3시간"
                }
                in 10800..14399 -> {
                    "3시간~4시간"
                }
                in 14400..17999 -> {
                    "4시간~5시간"
                }
                else -> {
                    "5시간 이상"
                }
            }
        }
    }

    /**
     * Logs the destination category as its enum value under "destin_type".
     */
    data class DriveGuideEndGoalType(val type: DestinationType) : DriveEndPage() {
        override val action: String = "길안내_도착지유형"
        override val props: Map<String, String> = buildMap {
            put("destin_type", type.value)
        }

        /**
         * The logged string is value, not the constant name, so changing value changes what gets
         * reported.
         */
        enum class DestinationType(val value: String) {
            HOME("우리집"), WORK("회사"), MY("내장소_집회사제외"), ETC("그 외")
        }
    }

    /**
     * Logs how the drive finished as the selected EndWayType value.
     */
    data class DriveEndWay(val type: EndWayType) : DriveEndPage() {
        override val action: String = "길안내_주행완료_종료방법"
        override val props: Map<String, String> = buildMap {
            put("end_way", type.value)
        }

        enum class EndWayType(val value: String) {
            ARRIVAL("목적지도착"), GUIDE_END("길안내종료"), CANCEL_ROUTE("경로취소"), TERMINATE_APP("앱종료"), ERROR_POPUP("오류팝업")
        }
    }

    /**
     * Uses the same orientation labels as DrivingScreen in DriveStartPage.
     */
    data class DriveGuideEndOrientation(val isPortrait: Boolean) : DriveEndPage() {
        override val action: String = "길안내_주행완료_화면상태"
        override val props: Map<String, String> = buildMap {
            put("screen_orientation", if (isPortrait) "세로" else "가로")
        }
    }
}
