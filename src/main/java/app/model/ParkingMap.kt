/*
 * Realm model for a parking map: a code, a revision, md5 text, its lots as ParkingLotInfo entries,
 * IndexedRange logical levels, a capacity and AreaTypeDesc entries. Unlike the other Int fields
 * here, capacity starts at 0 rather than -1.
 */
package app.model

import app.geo5.IndexedRange
import app.proxy.ParkingMapSource
import io.realm.RealmList
import io.realm.RealmModel

open class ParkingMap() : RealmModel, ParkingMapSource {
    override var code: Int = -1
    override var revision: Int = -1
    override var md5: String = ""
    override var parkingLotInfos: RealmList<ParkingLotInfo> = RealmList()
    override var logicalLevels: RealmList<IndexedRange> = RealmList()
    override var capacity: Int = 0
    override var areaTypeDescs: RealmList<AreaTypeDesc> = RealmList()

    // The argument is ignored; every property keeps its default.
    constructor(code: Int) : this()

    /**
     * Calls this() first so that every field has its default, then overwrites all seven fields
     * with the arguments in parameter order.
     */
    constructor(code: Int,
         revision: Int,
         md5: String,
         parkingLotInfos: RealmList<ParkingLotInfo>,
         logicalLevels: RealmList<IndexedRange>,
         capacity: Int,
         areaTypeDescs: RealmList<AreaTypeDesc>
    ) : this() {
        this.code = code
        this.revision = revision
        this.md5 = md5
        this.parkingLotInfos = parkingLotInfos
        this.logicalLevels = logicalLevels
        this.capacity = capacity
        this.areaTypeDescs = areaTypeDescs
    }
}
