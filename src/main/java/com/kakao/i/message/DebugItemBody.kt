/*
 * Builds a timed debug entry. create formats the Long start time with defaultFormat into text,
 * which is serialized under the key starttime, and stores the duration in nanoseconds. The
 * three-argument overload leaves desc null.
 */
package com.kakao.i.message

import app.launch.defaultFormat
import com.google.gson.annotations.SerializedName
import java.util.concurrent.TimeUnit

class DebugItemBody : DefaultBody() {
    var name: String? = null
    var desc: String? = null
    @SerializedName("starttime")
    var startTime: String? = null
    var duration: Long = 0

    companion object {

        fun create(name: String?, startTime: Long, duration: Long): DebugItemBody {
            return create(name, null, startTime, duration)
        }

        fun create(name: String?, desc: String?, startTime: Long, duration: Long): DebugItemBody {
            return DebugItemBody().also {
                it.name = name
                it.desc = desc
                it.startTime = defaultFormat.format(startTime)
                // The input is in milliseconds, so 250 becomes 250,000,000 nanoseconds.
                it.duration = TimeUnit.MILLISECONDS.toNanos(duration)
            }
        }
    }
}
