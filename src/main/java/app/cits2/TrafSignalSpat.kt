/*
 * One signal movement with its light and countdown; the setters are private, so only
 * updateWithType changes them.
 */
package app.cits2

class TrafSignalSpat(aType: TrafSignalSpatType = TrafSignalSpatType.BelvoVoTrafSignalSpatType_Unknown,
                     aState: TrafSignalSpatState = TrafSignalSpatState.BelvoVoTrafSignalSpatState_Unknown,
                     aRemainTime: Int = 0) {

    var type: TrafSignalSpatType = aType
        private set
    var state: TrafSignalSpatState = aState
        private set
    var remainTime: Int = aRemainTime
        private set

    override fun toString(): String {
        return "TrafSignalSpat : " + type + ", " + state + ", " + remainTime
    }

    /**
     * Returns true only when type or light differs. remainTime is always overwritten but never
     * counts, so a countdown from 30 to 29 with the same light returns false.
     */
    internal fun updateWithType(aType: TrafSignalSpatType, aState: TrafSignalSpatState, aRemainTime: Int): Boolean {
        val isUpdated = (type != aType) || (state != aState)
        type = aType
        state = aState
        remainTime = aRemainTime
        return isUpdated
    }

}
