/*
 * Realm-stored record of a version, a count, an md5 string and optional StyleRule items, without
 * RealmFileRecord's score lists. Its RouteAvoidOption getters and setters pass straight through to
 * these fields.
 */
package app.model3

import realmproxy.RouteAvoidOption
import io.realm.RealmList
import io.realm.RealmModel

/**
 * Open, with a no-argument primary constructor, so Realm can instantiate and proxy it.
 */
open class RealmPageRecord() : RealmModel,
    RouteAvoidOption {
    @JvmField
    var version: Int = -1
    @JvmField
    var count: Int = -1
    @JvmField
    var md5: String = ""
    @JvmField
    var items: RealmList<StyleRule>? = null

    /**
     * Delegates to the empty constructor first, then overwrites every default with the given
     * values.
     */
    constructor(
        version: Int,
        count: Int,
        md5: String,
        items: RealmList<StyleRule>? = null
    ) : this(){
        this.version = version
        this.count = count
        this.md5 = md5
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

    override fun realmSetVersion(value: Int) {
        this.version = value
    }

    override fun realmSetCount(value: Int) {
        this.count = value
    }

    override fun realmSetItems(value: RealmList<StyleRule>?) {
        this.items = value
    }

    override fun realmSetMd5(value: String) {
        md5 = value
    }

}
