/*
 * Describes a map viewport as position, tilt, bearing, zoom and anchor, plus optional screen
 * bounds and coordinate region. equals and hashCode both take in all seven fields, so two
 * instances match only when every field matches. toString prints only the first five.
 */
package camera

import android.graphics.RectF
import app.geom.FloatPoint
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCoordinateRegion
import util.HashUtils

class MapViewport(
    @JvmField var position: FloatPoint,
    @JvmField var tilt: Float,
    @JvmField var bearing: Float,
    @JvmField var zoom: Float,
    @JvmField var anchor: FloatPoint,
    var bounds: RectF?,
    var region: KNMapCoordinateRegion?,

    ) {

    /**
     * Fills position and anchor with (-1, -1), tilt and zoom with -1 and bearing with -999; bounds
     * and region stay null.
     */
    constructor()
            : this(
        FloatPoint(-1f, -1f),
        -1f,
        -999f,
        -1f,
        FloatPoint(-1f, -1f),
        null,
        null,
    )

    fun getAnchor(): FloatPoint {
        return anchor
    }

    fun getBearing(): Float {
        return bearing
    }

    fun getPosition(): FloatPoint {
        return position
    }

    fun getTilt(): Float {
        return tilt
    }

    fun getZoom(): Float {
        return zoom
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is MapViewport) return false

        if (position == null) {
            if (o.position != null) return false
        } else if (position != o.position) return false

        // Float.compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        if (tilt.compareTo(o.tilt) != 0) return false
        if (bearing.compareTo(o.bearing) != 0) return false
        if (zoom.compareTo(o.zoom) != 0) return false

        if (anchor == null) {
            if (o.anchor != null) return false
        } else if (anchor != o.anchor) return false

        if (bounds == null) {
            if (o.bounds != null) return false
        } else if (bounds != o.bounds) return false

        if (region == null) {
            if (o.region != null) return false
        } else if (region != o.region) return false

        return true
    }

    override fun hashCode(): Int {
        // Each float is folded in through HashUtils.combineHash with multiplier 31, and a null
        // bounds or region adds 0 to the running hash.
        var hash = position.hashCode() * 31
        hash = HashUtils.combineHash(tilt, hash, 31)
        hash = HashUtils.combineHash(bearing, hash, 31)
        hash = HashUtils.combineHash(zoom, hash, 31)
        hash = (anchor.hashCode() + hash) * 31
        hash = (hash + if (bounds == null) 0 else bounds.hashCode()) * 31
        hash = hash + if (region == null) 0 else region.hashCode()
        return hash
    }

    override fun toString(): String {
        return "pos : " + position + ", \n tilt : " + tilt + ", " + " bearing : " + bearing + " \n zoom : " + zoom + ", anchor : " + anchor
    }
}
