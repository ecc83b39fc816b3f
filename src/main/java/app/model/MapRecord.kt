/*
 * Realm model with MapInfo's fields except scale: a code, a revision, md5 text, an IntRangeBounds
 * coverage and LevelInfo entries. These start at -1, empty text, IntRangeBounds(0) and an empty
 * list.
 */
package app.model

import app.geo5.IntRangeBounds
import app.proxy.MapRecordSource
import io.realm.RealmList
import io.realm.RealmModel

open class MapRecord() : RealmModel, MapRecordSource {
    override var code: Int = -1
    override var revision: Int = -1
    override var md5: String = ""
    override var mapCoverage: IntRangeBounds = IntRangeBounds(0)
    override var levelInfos: RealmList<LevelInfo> = RealmList()

    // The argument is ignored; every property keeps its default.
    constructor(code: Int) : this()

    /**
     * Unlike MapInfo's full constructor, this one takes no scale; all five fields are overwritten
     * after this() runs.
     */
    constructor(
        code: Int,
        revision: Int,
        md5: String,
        mapCoverage: IntRangeBounds,
        levelInfos: RealmList<LevelInfo>
    ) : this() {
        this.code = code
        this.revision = revision
        this.md5 = md5
        this.mapCoverage = mapCoverage
        this.levelInfos = levelInfos
    }
}
