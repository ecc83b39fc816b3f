package com.kakao.adfit.stats

/**
 * [CalendarDay] 일자에 대한 [Action2] 카운팅 정보를 담은 데이터입니다.
 */
class ActionReport private constructor(
    val date: CalendarDay,
    val sdkVersion: String,
    val data: ActionCounts = ActionCounts()
) {

    companion object {
        /**
         * [CalendarDay.today] 에 대한 [ActionReport]를 생성합니다.
         */
        fun createDefault(): ActionReport = create(CalendarDay.today(), "3.13.5")

        fun create(date: CalendarDay, sdkVersion: String): ActionReport = ActionReport(date, sdkVersion)
    }

    /**
     * sdkVersion is left out of hashing and equality, so reports with the same day and counts are
     * equal across versions.
     */
    override fun hashCode(): Int {
        var result = date.hashCode()
        result = 31 * result + data.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionReport) return false
        return date == other.date && data == other.data
    }

    /**
     * 광고 단위에서 어떤 action 이 수행되었는지를 저장하는 map 입니다.
     */
    class ActionCounts: HashMap<Action2, Int>() {
        /**
         * 기록되지 않은 action 은 0 을 반환합니다.
         */
        override fun get(key: Action2): Int = super.get(key) ?: 0

        fun put(adUnitId: String, actionId: String, value: Int) {
            put(Action2(adUnitId, actionId), value)
        }

        /**
         * 광고 단위 ID 별로 action ID 와 카운트를 묶은 map 을 반환합니다.
         */
        fun toMapByAdUnitId(): Map<String, Map<String, Int>> {
            val map = HashMap<String, MutableMap<String, Int>>()
            for ((key, value) in entries) {
                // Groups flat entries, e.g. (u1, a)=3 and (u1, b)=1 become u1 -> {a=3, b=1}.
                map.getOrPut(key.adUnitId) { HashMap() }[key.actionId] = value
            }
            return map
        }
    }
}
