/*
 * Realm-stored project record holding timing and state integers, lists of Elevation, Thumbnail,
 * PolygonRecord and BuildingRecord entries, and optional thumbnail bytes. Its constructors chain
 * from no arguments through the Int constructor to the full one.
 */
package app.model2

import io.realm.RealmList
import io.realm.RealmModel
import app.map.model2.BuildingRecord
import app.map.model2.Elevation
import app.map.model2.PolygonRecord
import map.symbol.SymbolType

open class Project : RealmModel {

    var startTime: Int = 0
    var state: Int = 0
    var clips: RealmList<Elevation>? = null
    /**
     * Unlike Session, tracks here holds Thumbnail objects, not Artwork.
     */
    var tracks: RealmList<Thumbnail>? = null
    var thumbnail: ByteArray? = null
    var revision: Int = 0
    var markers: RealmList<PolygonRecord>? = null
    var folders: RealmList<BuildingRecord>? = null

    /**
     * Example: Project() goes to this(0), then to the full constructor with -1,
     * SymbolType.UNKNOWN.id, -1 and nulls, so startTime and revision read -1 rather than 0.
     */
    constructor() : this(0)

    @Suppress("WeakerAccess")
    constructor(startTime: Int,
                state: Int,
                clips: RealmList<Elevation>?,
                tracks: RealmList<Thumbnail>?,
                thumbnail: ByteArray?,
                revision: Int,
                markers: RealmList<PolygonRecord>?,
                folders: RealmList<BuildingRecord>?) {

        this.startTime = startTime
        this.state = state
        this.clips = clips
        this.tracks = tracks
        this.thumbnail = thumbnail
        this.revision = revision
        this.markers = markers
        this.folders = folders
    }

    // Fills every field with its default value; the argument is ignored.
    constructor(startTime: Int) : this(
        -1, SymbolType.UNKNOWN.id, null, null, null,
        -1, null, null)
}
