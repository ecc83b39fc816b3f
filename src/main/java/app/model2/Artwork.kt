/*
 * Realm-stored holder for seven optional image byte arrays. The no-argument constructor runs
 * through the Int constructor into the full one, so a fresh instance has every array null.
 */
package app.model2

import io.realm.RealmModel

open class Artwork : RealmModel {

    /**
     * Each array may be null. The full constructor overwrites these initializers with its
     * arguments.
     */
    var cover: ByteArray? = null
    var banner: ByteArray? = null
    var icon: ByteArray? = null
    var preview: ByteArray? = null
    var poster: ByteArray? = null
    var sleeve: ByteArray? = null
    var booklet: ByteArray? = null

    constructor() : this(0)

    @Suppress("WeakerAccess")
    constructor(cover: ByteArray?,
                banner: ByteArray?,
                icon: ByteArray?,
                preview: ByteArray?,
                poster: ByteArray?,
                sleeve: ByteArray?,
                booklet: ByteArray?) {

        this.cover = cover
        this.banner = banner
        this.icon = icon
        this.preview = preview
        this.poster = poster
        this.sleeve = sleeve
        this.booklet = booklet
    }

    // Fills every field with its default value; the argument is ignored.
    constructor(startTime: Int) : this(null, null, null, null, null, null, null)
}
