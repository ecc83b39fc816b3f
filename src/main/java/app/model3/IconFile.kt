/*
 * Wraps one icon file name, empty by default, so Style can store it as a Realm object.
 */
package app.model3

import io.realm.RealmModel

open class IconFile(var iconFileName: String = "") : RealmModel
