/*
 * Captures elapsedRealtime at construction; timeMillis returns the wall time of that moment: wall
 * 10000, elapsed 4000 and start 1000 give 7000.
 */
package com.kakao.i.util

import android.os.SystemClock

internal class RealtimeMoment : Moment() {
    private val startElapsedMillis = SystemClock.elapsedRealtime()

    override fun elapsedMillis(): Long = SystemClock.elapsedRealtime() - startElapsedMillis
    override fun timeMillis(): Long = System.currentTimeMillis() - SystemClock.elapsedRealtime() + startElapsedMillis

    override fun toString(): String = "Moment(Current){" +
            "timeMillis()=" + timeMillis() +
            '}'
}
