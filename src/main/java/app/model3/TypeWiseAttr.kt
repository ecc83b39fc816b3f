/*
 * Maps a typeId, default -1, to the FillAttributes used for that type.
 */
package app.model3

import io.realm.RealmModel

open class TypeWiseAttr(var typeId: Int = -1, var typeWiseAttr: FillAttributes = FillAttributes()) : RealmModel
