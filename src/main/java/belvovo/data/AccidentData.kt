/*
 * Holds one accident event: the event id fixes the hash key at construction, and the nullable
 * text, time, voice and link fields are filled in later.
 */
package belvovo.data

import app.geom.IntPoint

class AccidentData(aEventId: Long) : CitsData() {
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

    init {
        // For eventId 42 the key is the Int hash of "Accident_42" widened to Long.
        hashKey = (("Accident_" + eventId).hashCode()).toLong()
    }

    override fun dataType(): DataType {
        return DataType.BelvoVoDataType_Accident
    }

    override fun toString(): String {
        return "AccidentData($hashKey, $state) : pos(${pos.x}, ${pos.y})"
    }
}
