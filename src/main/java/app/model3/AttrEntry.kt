/*
 * Pairs an integer attrId, default -1, with one IconAttributes record for Realm storage.
 */
package app.model3

import io.realm.RealmModel

open class AttrEntry(var attrId: Int = -1, var attr: IconAttributes = IconAttributes()) : RealmModel
