/*
 * Puts time reads behind one interface, so callers can choose wall-clock time, time since boot or
 * a fixed value; ClockProvider hands out the shared instances.
 */
package com.kakao.adfit.core

import android.os.SystemClock

internal interface Clock {

    val time: Long

    /**
     * Defaults to time, so on ElapsedRealtimeClock it returns milliseconds since boot, not
     * wall-clock time.
     */
    fun currentTimeMillis(): Long = time

    object SystemTimeClock : Clock {
        override val time: Long
            get() = System.currentTimeMillis()
    }

    object ElapsedRealtimeClock : Clock {
        override val time: Long
            get() = SystemClock.elapsedRealtime()
    }

    class FixedClock : Clock {
        override var time: Long = 0
            private set
    }

    companion object ClockProvider {
        val systemClock: Clock
            get() = SystemTimeClock

        val elapsedClock: Clock
            get() = ElapsedRealtimeClock

        private val fixedClock by lazy { FixedClock() }

        /** The wall clock, which the stats and crash reports stamp their times with. */
        fun getInstance(): Clock = systemClock
    }
}
