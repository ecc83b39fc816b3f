/*
 * Maps 0 and 1 to the remaining-time and arrival-time settings.
 */
package app.lab

enum class RemainTimeType(val value: Int) {
    SettingRemainTimeType_RemainTime(0),
    SettingRemainTimeType_ArrivalTime(1),
    ;

    companion object {
        @JvmStatic
        public fun from(value: Int): RemainTimeType {
            // first throws NoSuchElementException for any other code, such as 2.
            return RemainTimeType.values().first { it.value == value }
        }
    }
}
