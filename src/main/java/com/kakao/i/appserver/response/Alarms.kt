/*
 * Wraps a list of alarms from the response. Each alarm carries labels for its time, meridiem and
 * days, a status string, a schedule time and an after-days count. Equality and hashing use only
 * the id, so two alarms with the same id match in sets and list lookups even when their other
 * fields differ.
 */
package com.kakao.i.appserver.response

import com.kakao.i.util.StringUtils
import com.google.gson.annotations.SerializedName

data class Alarms(
    @SerializedName("alarms")
    var alarms: List<Alarm> = emptyList()
) : ApiResult() {
    data class Alarm(

        @SerializedName("id")
        var id: Long = 0,

        @SerializedName("time_label")
        var timeLabel: String? = null,

        @SerializedName("am_pm")
        var meridiem: String? = null,

        @SerializedName("days_label")
        var daysLabel: String? = null,

        @SerializedName("status")
        var status: String? = null,

        @SerializedName("schedule_time")
        var scheduleTime: String? = null,

        @SerializedName("after_days")
        var afterDays: Int = 0
    ) {
        // An alarm is identified by its id alone
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Comparing runtime classes keeps an instance of another class from equaling an Alarm.
            if (javaClass != other?.javaClass) return false
            other as Alarm
            if (id != other.id) return false
            return true
        }

        override fun hashCode(): Int = id.hashCode()

        /**
         * True when status matches "ON" ignoring case, so "on" and "On" both count as active.
         */
        val isActive: Boolean
            get() = StringUtils.equalsIgnoreCase(status, "ON")
    }
}
