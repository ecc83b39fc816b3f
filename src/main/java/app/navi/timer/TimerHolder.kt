/*
 * Contract for an object that stores and exposes a single Long timer value.
 */
package app.navi.timer

interface TimerHolder {
    fun getTimer(): Long

    fun setTimer(timer: Long)
}
