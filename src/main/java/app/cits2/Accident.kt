/*
 * Holds one accident event at a fixed road location and refreshes it from an AccidentData record.
 * updateAccident compares the stored update time and state code with the incoming record and maps
 * the state code to a CitsState. It copies every text and time field only when something differs,
 * and its Boolean result tells the caller whether anything changed.
 */
package app.cits2

import app.location4.Location2
import belvovo.data.AccidentData

class Accident internal constructor(aLocation: Location2, hashKey: Long) : CitsObject(aLocation, hashKey) {

    var eventId: Long = 0
    var title: String? = null
    var text: String? = null
    var roadName: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var updateTime: String? = null
    var voiceMan: String? = null
    var voiceWoman: String? = null

    override fun citsType(): CitsType {
        return CitsType.BelvoVoType_Accident
    }

    override fun toString(): String {
        return "Accident(" + hashKey + ") : pos(" + location.pos.x + ", " + location.pos.y + ")"
    }

    /**
     * A null stored updateTime, as on the first call, always counts as a change, so a new Accident
     * takes all its fields from its first record.
     */
    internal fun updateAccident(aAccidentData: AccidentData): Boolean {

        var isUpdated = false

        //updateTime이 null이거나 또는 다를 경우에 update필요
        if (updateTime == null || updateTime != aAccidentData.updateTime) {
            isUpdated = true
        }

        if (state.value != aAccidentData.state.value) {
            isUpdated = true
            var newState = CitsState.BelvoVoState_Unknown

            // Linear scan maps the incoming code to CitsState; unknown codes become
            // BelvoVoState_Unknown.
            for (b in CitsState.values()) {
                if (b.value == aAccidentData.state.value) {
                    newState = b
                    break
                }
            }

            state = newState
        }

        // Fields are copied only as a group, so a change in state alone still refreshes title,
        // text, times and voices together.
        if (isUpdated) {
            eventId = aAccidentData.eventId
            title = aAccidentData.title
            text = aAccidentData.text
            roadName = aAccidentData.roadName
            startTime = aAccidentData.startTime
            endTime = aAccidentData.endTime
            updateTime = aAccidentData.updateTime
            voiceMan = aAccidentData.voiceMan
            voiceWoman = aAccidentData.voiceWoman
        }

        return isUpdated

    }

}
