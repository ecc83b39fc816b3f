/*
 * Realm record grouping FloorEntry items under an index, revision and md5 string, exposed through
 * FloorInfoModel.
 */
package app.map.model

import proxy.FloorInfoModel
import io.realm.RealmList
import io.realm.RealmModel

open class FloorInfo(
    override var index: Int = -1,
    override var revision: Int = -1,
    override var md5: String = "",
    override var floorMeshInfos: RealmList<FloorEntry> = RealmList()
) : RealmModel, FloorInfoModel
