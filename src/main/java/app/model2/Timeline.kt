/*
 * Realm-stored timeline with a start time, a revision and a list of Folder objects.
 */
package app.model2

import io.realm.RealmList
import io.realm.RealmModel

open class Timeline : RealmModel {

    var startTime: Int = 0
    var revision: Int = 0
    var folders: RealmList<Folder>? = null

    /**
     * Via the Int constructor, startTime and revision become -1 instead of 0 and folders stays
     * null.
     */
    constructor() : this(0)

    @Suppress("WeakerAccess")
    constructor(startTime: Int,
                revision: Int,
                folders: RealmList<Folder>?) {

        this.startTime = startTime
        this.revision = revision
        this.folders = folders
    }

    // Fills every field with its default value; the argument is ignored.
    constructor(startTime: Int) : this(-1, -1, null)
}
