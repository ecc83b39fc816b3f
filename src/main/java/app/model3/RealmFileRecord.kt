/*
 * Realm-stored record of a version, a count, an md5 string, two optional float score lists and
 * optional StyleRule items. Its RouteFetcher getters and setters read and write these fields
 * directly, so interface callers and Realm see the same values.
 */
package app.model3

import realmproxy.RouteFetcher
import io.realm.RealmList
import io.realm.RealmModel

/**
 * The class is open and keeps a no-argument primary constructor, which Realm needs to build and
 * proxy its model objects.
 */
open class RealmFileRecord() :
    RealmModel,
    RouteFetcher {
    @JvmField
    var version: Int = -1
    @JvmField
    var count: Int = -1
    @JvmField
    var md5: String = ""
    @JvmField
    var minScores: RealmList<Float>? = null
    @JvmField
    var maxScores: RealmList<Float>? = null
    @JvmField
    var items: RealmList<StyleRule>? = null

    constructor(
        version: Int,
        count: Int,
        md5: String,
        minMatches: RealmList<Float>? = null,
        maxMatches: RealmList<Float>? = null,
        items: RealmList<StyleRule>? = null
    ) : this() {
        this.version = version
        this.count = count
        this.md5 = md5
        // The minMatches and maxMatches parameters fill minScores and maxScores.
        this.minScores = minMatches
        this.maxScores = maxMatches
        this.items = items
    }

    override fun realmGetVersion(): Int {
        return version
    }

    override fun realmGetCount(): Int {
        return count
    }

    override fun realmGetMd5(): String {
        return md5
    }

    override fun realmGetItems(): RealmList<StyleRule>? {
        return items
    }

    override fun realmGetMinScores(): RealmList<Float>? {
        return minScores
    }

    override fun realmGetMaxScores(): RealmList<Float>? {
        return maxScores
    }

    override fun realmSetVersion(value: Int) {
        version = value
    }

    override fun realmSetCount(value: Int) {
        count = value
    }

    override fun realmSetMaxScores(value: RealmList<Float>?) {
        maxScores = value
    }

    override fun realmSetItems(value: RealmList<StyleRule>?) {
        items = value
    }

    override fun realmSetMinScores(value: RealmList<Float>?) {
        minScores = value
    }

    override fun realmSetMd5(value: String) {
        md5 = value
    }
}
