/*
 * Describes a parking area with its outline points, status, level and id, plus optional media
 * entries. The media setters silently drop oversized images instead of storing them.
 */
package parking2

import app.geom.FloatPoint
import map.symbol.SymbolType

@ExperimentalUnsignedTypes
open class ParkingArea : Item2() {

    var children:       List<AreaMedia>? = null
    var status:         SymbolType = SymbolType.UNKNOWN
    /**
     * Defaults to four points at the origin until real coordinates are assigned.
     */
    var points:         List<FloatPoint> = listOf(FloatPoint(0f,0f),FloatPoint(0f,0f),FloatPoint(0f,0f),FloatPoint(0f,0f))
    var level:          Int = -1
    var id:             Int = -1
    var isBuildingEnabled: Boolean = false

    class AreaMedia {
        var title:      String = ""
        var subtitle:   String = ""
        var summary:    String = ""
        var label:      String = ""
        var note:       String = ""
        var data:       ByteArray? = null
        var image:      ByteArray? = null
        var thumbnail:  ByteArray? = null
        var icon:       ByteArray? = null
        var logo:       ByteArray? = null
        var banner:     ByteArray? = null
            /**
             * An oversized banner becomes null rather than being truncated: a 70000-byte array
             * leaves banner null, while 1000 bytes are kept. Assigning null also stores null.
             */
            set     (value)  { field = value.takeIf { value?.size ?: 0 < 65535} }
        // a preview is only kept while a banner is present
        var preview:    ByteArray? = null
            /**
             * The banner is checked only at assignment time, so set the banner first. For example,
             * a 100000-byte preview is kept if banner is non-null and dropped otherwise.
             */
            set     (value)  { field = value.takeIf { value?.size ?: 0 < 163837.5 && banner != null}}
    }

}
