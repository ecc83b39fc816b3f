/*
 * Realm model for one map's header: a code, a revision, md5 text, an IntRangeBounds coverage, a
 * scale and the level entries. It holds the same fields as MapRecord, plus scale.
 */
package app.model

import app.geo5.IntRangeBounds
import app.proxy.MapInfoSource
import io.realm.RealmList
import io.realm.RealmModel

open class MapInfo() : RealmModel, MapInfoSource {
    override var code: Int = -1
    override var revision: Int = -1
    override var md5: String = ""
    override var mapCoverage: IntRangeBounds = IntRangeBounds(0)
    override var scale: Float = 0f
    override var levelInfos: RealmList<LevelInfo> = RealmList()

    // The argument is ignored; every property keeps its default.
    constructor(code: Int) : this()

    /**
     * Delegates to this() so the defaults are set first, and then every field is overwritten;
     * levelInfos is assigned the passed RealmList object itself.
     */
    constructor(
        code: Int,
        revision: Int,
        md5: String,
        mapCoverage: IntRangeBounds,
        scale: Float,
        levelInfos: RealmList<LevelInfo>
    ) : this() {
        this.code = code
        this.revision = revision
        this.md5 = md5
        this.mapCoverage = mapCoverage
        this.scale = scale
        this.levelInfos = levelInfos
    }
}
