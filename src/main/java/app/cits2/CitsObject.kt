/*
 * Base for located road objects; isSameToCits compares only hashKey, so location and state play no
 * part in identity.
 */
package app.cits2

import app.location4.Location2

open class CitsObject internal constructor( var location: Location2, val hashKey: Long) {

    var state: CitsState = CitsState.BelvoVoState_Unknown

    open fun  citsType(): CitsType {
        return CitsType.BelvoVoType_TrafSignal
    }

    fun isSameToCits(aCits: CitsObject): Boolean {
        return hashKey == aCits.hashKey
    }

}
