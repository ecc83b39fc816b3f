package realmproxy

import app.model3.StyleRule
import io.realm.RealmList

/**
 * The field accessors that Realm's proxy of [app.model3.RealmFileRecord] reads and writes.
 */
interface RouteFetcher {
    fun realmGetVersion(): Int
    fun realmGetCount(): Int
    fun realmGetMd5(): String
    fun realmGetItems(): RealmList<StyleRule>?
    fun realmGetMinScores(): RealmList<Float>?
    fun realmGetMaxScores(): RealmList<Float>?
    fun realmSetVersion(value: Int)
    fun realmSetCount(value: Int)
    fun realmSetMaxScores(value: RealmList<Float>?)
    fun realmSetItems(value: RealmList<StyleRule>?)
    fun realmSetMinScores(value: RealmList<Float>?)
    fun realmSetMd5(value: String)
}
