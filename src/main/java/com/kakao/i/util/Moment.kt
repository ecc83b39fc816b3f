/*
 * Abstract point in time; UNDEFINED reports Long.MAX_VALUE elapsed and zero wall time, while
 * current() captures now as a RealtimeMoment.
 */
package com.kakao.i.util

import androidx.annotation.Keep

@Keep
abstract class Moment {
    abstract fun elapsedMillis(): Long
    abstract fun timeMillis(): Long

    companion object {
        val UNDEFINED: Moment = object : Moment() {
            override fun elapsedMillis(): Long = Long.MAX_VALUE
            override fun timeMillis(): Long = 0

            override fun toString(): String = "Moment(Undefined)"
        }

        fun current(): Moment =
            RealtimeMoment()
    }
}
