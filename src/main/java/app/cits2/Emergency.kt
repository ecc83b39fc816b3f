/*
 * Holds one emergency event whose position can move, and refreshes it from EmergencyData.
 * updateEmergency treats a new update time, a changed integer position or a changed state code as
 * a change. It then copies the text fields and, if the position moved, builds a new Location2 on
 * the same route.
 */
package app.cits2

import app.geom.IntPoint
import app.location4.Location2
import belvovo.data.EmergencyData

class Emergency(aLocation: Location2, aHashKey: Long) : CitsObject(aLocation, aHashKey) {

    var eventId: Long = 0
    var title: String? = null
    var text: String? = null
    var roadName: String? = null
    var updateTime: String? = null
    var voiceMan: String? = null
    var voiceWoman: String? = null

    override fun citsType(): CitsType {
        return CitsType.BelvoVoType_Emergency
    }

    override fun toString(): String {
        return "Emergency(" + hashKey + ") : pos(" + location.pos.x + ", " + location.pos.y + ")"
    }

    internal fun updateEmergency(aEmergencyData: EmergencyData): Boolean {
        var isUpdated = false

        //updateTime이 null이거나 또는 다를 경우에 update필요
        if (updateTime == null || updateTime != aEmergencyData.updateTime) {
            isUpdated = true
        } else {
            // Coordinates are truncated with toInt before being compared with the integer incoming
            // pos. For example, a stored x of 10.7 becomes 10, so an incoming x of 10 is not a
            // change.
            val curPos = IntPoint(location.pos.x.toInt(), location.pos.y.toInt())
            if (curPos.x != aEmergencyData.pos.x || curPos.y != aEmergencyData.pos.y) {
                isUpdated = true
            }
        }

        // Unknown incoming state codes map to BelvoVoState_Unknown.
        if (state.value != aEmergencyData.state.value) {
            isUpdated = true
            var newState = CitsState.BelvoVoState_Unknown

            for (b in CitsState.values()) {
                if (b.value == aEmergencyData.state.value) {
                    newState = b
                    break
                }
            }

            state = newState
        }

        if (isUpdated) {
            eventId = aEmergencyData.eventId
            title = aEmergencyData.title
            text = aEmergencyData.text
            roadName = aEmergencyData.roadName
            updateTime = aEmergencyData.updateTime
            voiceMan = aEmergencyData.voiceMan
            voiceWoman = aEmergencyData.voiceWoman

            // Position is checked again here because the first check runs only when updateTime
            // matched. A new Location2 replaces the old one, keeping its route but taking
            // distFromS, linkIdx and polyIdx from the data.
            val curPos = IntPoint(location.pos.x.toInt(), location.pos.y.toInt())
            if (curPos.x != aEmergencyData.pos.x || curPos.y != aEmergencyData.pos.y) {
                location = Location2(aEmergencyData.pos, location.route, aEmergencyData.distFromS, aEmergencyData.linkIdx, aEmergencyData.polyIdx)
            }
        }

        return isUpdated

    }

}
