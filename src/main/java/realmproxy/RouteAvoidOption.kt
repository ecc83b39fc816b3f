package realmproxy

import app.model3.StyleRule
import io.realm.RealmList

/**
 * The field accessors that Realm's proxy of [app.model3.RealmPageRecord] reads and writes.
 */
interface RouteAvoidOption {
    fun realmGetVersion(): Int
    fun realmGetCount(): Int
    fun realmGetMd5(): String
    fun realmGetItems(): RealmList<StyleRule>?
    fun realmSetVersion(value: Int)
    fun realmSetCount(value: Int)
    fun realmSetItems(value: RealmList<StyleRule>?)
    fun realmSetMd5(value: String)
}
