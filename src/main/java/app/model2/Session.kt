/*
 * Realm-stored session record with start time, state, Elevation clips, Artwork tracks and optional
 * thumbnail bytes, built through a chain of three constructors.
 */
package app.model2

import io.realm.RealmList
import io.realm.RealmModel
import app.map.model2.Elevation
import map.symbol.SymbolType

open class Session : RealmModel {

    var startTime: Int = 0
    var state: Int = 0
    var clips: RealmList<Elevation>? = null
    var tracks: RealmList<Artwork>? = null
    var thumbnail: ByteArray? = null

    /**
     * An argument-free instance ends with startTime -1 and state SymbolType.UNKNOWN.id, overriding
     * the 0 initializers, and with null lists and thumbnail.
     */
    constructor() : this(0)

    @Suppress("WeakerAccess")
    constructor(startTime: Int,
                state: Int,
                clips: RealmList<Elevation>?,
                tracks: RealmList<Artwork>?,
                thumbnail: ByteArray?) {

        this.startTime = startTime
        this.state = state
        this.clips = clips
        this.tracks = tracks
        this.thumbnail = thumbnail
    }

    // Fills every field with its default value; the argument is ignored.
    constructor(startTime: Int) : this(-1, SymbolType.UNKNOWN.id, null, null, null)
}
