/*
 * Holds a traffic signal and its list of per-movement phases (spats), refreshed from
 * TrafSignalData. updateTrafSignal maps the state code and rebuilds the spat list when the
 * incoming count differs. It then decodes each incoming triple of movement name, light name and
 * remaining time into enum values and passes them to the matching TrafSignalSpat. The result is
 * true when state, list size, or any spat's type or light changed.
 */
package app.cits2

import app.location4.Location2
import belvovo.data.TrafSignalData

class TrafSignal(aLocation: Location2, aHashKey: Long) : CitsObject(aLocation, aHashKey) {

    /**
     * Null until the first update, and exposed read-only through spats.
     */
    private var _spats: ArrayList<TrafSignalSpat>? = null

    val spats: List<TrafSignalSpat>?
        get() = _spats

    override fun citsType(): CitsType {
        return CitsType.BelvoVoType_TrafSignal
    }

    override fun toString(): String {
        return "TrafSignal(" + hashKey + ") : pos(" + location.pos.x + ", " + location.pos.y + "), " + _spats

    }

    internal fun updateTrafSignal(aTrafSignalData: TrafSignalData): Boolean {
        var isUpdated = false;

        // Unknown incoming state codes map to BelvoVoState_Unknown.
        if (state.value != aTrafSignalData.state.value) {
            isUpdated = true
            var newState = CitsState.BelvoVoState_Unknown

            for (b in CitsState.values()) {
                if (b.value == aTrafSignalData.state.value) {
                    newState = b
                    break;
                }
            }

            state = newState
        }

        // On a size mismatch the whole list is rebuilt with Unknown spats, and the loop below
        // fills each entry. When sizes are equal the existing objects are kept and updated in
        // place. A null incoming spats list throws through !!.
        if(_spats == null || _spats!!.size != aTrafSignalData.spats!!.size) {
            isUpdated = true;
            val newSpats = ArrayList<TrafSignalSpat>()

            for(i in aTrafSignalData.spats!!) {
                val newSpat = TrafSignalSpat()
                newSpats.add(newSpat)
            }

            _spats = newSpats
        }

        // Incoming entries are matched to stored spats by index. After the resize step both lists
        // have the same length, so the index is always in range.
        for((index, trafSignalSpat) in _spats!!.withIndex()) {
            var newSpatType: TrafSignalSpatType = TrafSignalSpatType.BelvoVoTrafSignalSpatType_Unknown
            var newSpatState:TrafSignalSpatState = TrafSignalSpatState.BelvoVoTrafSignalSpatState_Unknown

            val newTrafSignalData = aTrafSignalData.spats!![index]
            var strType: String = newTrafSignalData.first
            var strState: String = newTrafSignalData.second
            val remainTime = newTrafSignalData.third

            // An unrecognised movement name leaves the type Unknown, and matching is exact and
            // case-sensitive.
            when(strType){
                "STR" -> {
                    newSpatType = TrafSignalSpatType.BelvoVoTrafSignalSpatType_Straight
                }
                "LEFT" -> {
                    newSpatType = TrafSignalSpatType.BelvoVoTrafSignalSpatType_Left
                }
                "RIGHT" -> {
                    newSpatType = TrafSignalSpatType.BelvoVoTrafSignalSpatType_Right
                }
                "U-TURN" -> {
                    newSpatType = TrafSignalSpatType.BelvoVoTrafSignalSpatType_UTurn
                }
                "PED" -> {
                    newSpatType = TrafSignalSpatType.BelvoVoTrafSignalSpatType_Ped
                }
                "BYC" -> {
                    newSpatType = TrafSignalSpatType.BelvoVoTrafSignalSpatType_Bycycle
                }
                "BUS" -> {
                    newSpatType = TrafSignalSpatType.BelvoVoTrafSignalSpatType_Bus
                }
            }

            // Light names map to states the same way. For example
            // "PERMISSIVE_MOVEMENT_ALLOWED_GREENS" becomes FlashingGreen, and any other text stays
            // Unknown.
            when(strState) {
                "STOP_AND_REMAIN_REDS" -> {
                    newSpatState = TrafSignalSpatState.BelvoVoTrafSignalSpatState_Red
                }
                "PROTECTED_MOVEMENT_ALLOWED_GREENS" -> {
                    newSpatState = TrafSignalSpatState.BelvoVoTrafSignalSpatState_Green
                }
                "PROTECTED_CLEARANCE_YELLOWS_AMBERS" -> {
                    newSpatState = TrafSignalSpatState.BelvoVoTrafSignalSpatState_Yellow
                }
                "PERMISSIVE_CLEARANCE_YELLOWS_AMBERS" -> {
                    newSpatState = TrafSignalSpatState.BelvoVoTrafSignalSpatState_FlashingYellow
                }
                "PERMISSIVE_MOVEMENT_ALLOWED_GREENS" -> {
                    newSpatState = TrafSignalSpatState.BelvoVoTrafSignalSpatState_FlashingGreen
                }
                "STOP_THEN_PROCEED_REDS" -> {
                    newSpatState = TrafSignalSpatState.BelvoVoTrafSignalSpatState_FlashingRed
                }
                "DARK" -> {
                    newSpatState = TrafSignalSpatState.BelvoVoTrafSignalSpatState_Dark
                }
            }
            // A change in remainTime alone does not set isUpdated, because updateWithType reports
            // only type or state changes.
            var isSpatUpdated = trafSignalSpat.updateWithType(newSpatType, newSpatState, remainTime)
            isUpdated = isUpdated || isSpatUpdated
        }

        return isUpdated

    }

}
