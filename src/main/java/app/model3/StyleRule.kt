/*
 * Ties an integer index, default -1, to a Style, which defaults to a new empty one.
 */
package app.model3

import io.realm.RealmModel

open class StyleRule(open var index: Int = -1, open var style: Style = Style()) : RealmModel
