/*
 * Holds an ordered RealmList of AttrEntry records, empty by default, which fills Style's attrs and
 * highlightAttrs slots.
 */
package app.model3

import io.realm.RealmList
import io.realm.RealmModel

open class AttrsList(var typeWiseAttrs: RealmList<AttrEntry> = RealmList()) : RealmModel
