/*
 * Base record shared by the three data kinds: key, lifecycle state and map position, with -1 index
 * defaults.
 */
package belvovo.data

import app.geom.IntPoint

open class CitsData {
    var hashKey: Long = 0
    var state: DataState = DataState.BelvoVoDataState_Init
    var linkIdx: Int = -1
    var polyIdx: Int = -1
    var distFromS: Int = -1
    var pos: IntPoint = IntPoint(0, 0)

    open fun dataType(): DataType {
        return DataType.BelvoVoDataType_TrafSignal
    }
}
