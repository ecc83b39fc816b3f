/*
 * Realm-stored set of five optional image byte arrays, from small to original plus a placeholder,
 * referenced by Project's tracks list.
 */
package app.model2

import io.realm.RealmModel

open class Thumbnail : RealmModel {

    var small: ByteArray? = null
    var medium: ByteArray? = null
    var large: ByteArray? = null
    var original: ByteArray? = null
    var placeholder: ByteArray? = null

    /**
     * Reaches the full constructor through the Int one with a throwaway 0, so all five arrays end
     * null.
     */
    constructor() : this(0)

    @Suppress("WeakerAccess")
    constructor(small: ByteArray?,
                medium: ByteArray?,
                large: ByteArray?,
                original: ByteArray?,
                placeholder: ByteArray?) {

        this.small = small
        this.medium = medium
        this.large = large
        this.original = original
        this.placeholder = placeholder
    }

    // Fills every field with its default value; the argument is ignored.
    constructor(startTime: Int) : this(null, null, null, null, null)
}
