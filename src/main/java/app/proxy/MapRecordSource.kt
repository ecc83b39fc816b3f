package app.proxy

import app.geo5.IntRangeBounds
import app.model.LevelInfo
import io.realm.RealmList

/**
 * The stored fields of the Realm model app.model.MapRecord.
 */
interface MapRecordSource {
    var code: Int
    var revision: Int
    var md5: String
    var mapCoverage: IntRangeBounds
    var levelInfos: RealmList<LevelInfo>
}
