/*
 * Holds one emergency event with the same fields as an accident entry, plus an optional expiry
 * timer. setExpireTimeInterval replaces any running timer under the object lock. For a positive
 * interval it starts a new timer that fires once and hands this entry to the callback. stop
 * cancels the timer without calling back.
 */
package belvovo.data

import app.car3.KNLog
import app.geom.IntPoint
import java.util.Timer
import kotlin.concurrent.timer
import kotlin.concurrent.schedule

class EmergencyData(aEventId: Long) : CitsData() {
    var eventId = aEventId
    var title: String? = null
    var text: String? = null
    var roadName: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var updateTime: String? = null
    var voiceMan: String? = null
    var voiceWoman: String? = null

    var linkId: Long? = null
    var posOrigin = IntPoint(0, 0)

    var expierTimer: Timer? = null

    init {
        hashKey = (("Emergency_" + eventId).hashCode()).toLong()
    }

    override fun dataType(): DataType {
        return DataType.BelvoVoDataType_Emergency
    }

    /**
     * A zero or negative interval only cancels the current timer; for 5000 the callback runs once,
     * about five seconds later.
     */
    fun setExpireTimeInterval(aTimeInterval: Long, aCompletion: (emergency: EmergencyData) -> Unit) {
        synchronized(this) {
            if(expierTimer != null) {
                KNLog("====> res_emergency 타이머 리셋.")
                expierTimer!!.cancel()
                expierTimer = null
            }

            if(aTimeInterval > 0) {
                val newTimer = Timer()
                expierTimer = newTimer
                newTimer.schedule(aTimeInterval, aTimeInterval) {
                    // Cancelling inside the task ends the periodic schedule after its first run.
                    newTimer.cancel()
                    KNLog("====> res_emergency Emergency destroy $this,    $this@BelvoVoData_Emergency")
                    aCompletion(this@EmergencyData)
                    // Clears the field only if no newer timer replaced this one while the callback
                    // ran.
                    synchronized(this@EmergencyData) {
                        if (expierTimer === newTimer) expierTimer = null
                    }
                }
            }
        }
    }

    fun stop() {
        expierTimer?.let {
            it.cancel()
            expierTimer = null
        }
    }

    override fun toString(): String {
        return "EmergencyData($hashKey, $state) : pos(${pos.x}, ${pos.y})"
    }
}
