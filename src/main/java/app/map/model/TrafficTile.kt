/*
 * Realm tile carrying Timestamps traffic objects and an optional raw byte array.
 */
package app.map.model

import app.geo5.IntRangeBounds
import app.map.model2.Timestamps
import proxy.TrafficTileModel
import io.realm.RealmList
import io.realm.RealmModel

/**
 * Beside the Timestamps list and bytes it has the index, revision, md5 and mesh fields other tiles
 * carry.
 */
open class TrafficTile(
    override var index: Int = -1,
    override var revision: Int = -1,
    override var md5: String = "",
    override var mesh: IntRangeBounds?=null,
    override var trafficObjects: RealmList<Timestamps> = RealmList(),
    override var bytes: ByteArray? = null
) : RealmModel, TrafficTileModel
