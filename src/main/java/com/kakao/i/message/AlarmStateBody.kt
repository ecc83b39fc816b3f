/*
 * Carries two nullable alarm arrays, active and all; each list setter copies a list into an array
 * and keeps null as null.
 */
package com.kakao.i.message

class AlarmStateBody : DefaultBody() {

    var activeAlarms: Array<AlarmBody>? = null
    var allAlarms: Array<AlarmBody>? = null

    fun setActiveAlarms(activeAlarms: List<AlarmBody>?) {
        this.activeAlarms = activeAlarms?.toTypedArray()
    }

    fun setAllAlarms(allAlarms: List<AlarmBody>?) {
        this.allAlarms = allAlarms?.toTypedArray()
    }
}
