/*
 * Holds a RealmList of TypeWiseAttr entries, empty by default; typeIds are not checked for
 * duplicates.
 */
package app.model3

import io.realm.RealmList
import io.realm.RealmModel

open class TypeWiseAttrsList(
        var typeWiseAttrs: RealmList<TypeWiseAttr> = RealmList()
): RealmModel
