/*
 * Realm tile holding index, revision, md5 string, optional mesh bounds and a list of Session
 * layers, exposed through RealmObjectModel.
 */
package app.map.model

import app.geo5.IntRangeBounds
import app.model2.Session
import proxy.RealmObjectModel
import io.realm.RealmList
import io.realm.RealmModel

open class Tile(
    override var index: Int = -1,
    override var revision: Int = -1,
    override var md5: String = "",
    override var mesh: IntRangeBounds?=null,
    override var layers: RealmList<Session> = RealmList()
) : RealmModel, RealmObjectModel
