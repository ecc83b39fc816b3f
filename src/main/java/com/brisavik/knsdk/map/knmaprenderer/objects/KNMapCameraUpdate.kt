/*
 * Builds a MapViewport by chained setters. Each xxxTo method writes one field of the held viewport
 * and returns the same instance. The Creator companion starts a fresh instance with one of those
 * setters. clone builds a second instance around a new viewport, with new FloatPoint and RectF
 * objects and the region passed through its own clone, so later setters on either instance write
 * to a different viewport.
 */
package com.brisavik.knsdk.map.knmaprenderer.objects

import android.graphics.RectF
import androidx.annotation.Keep
import camera.MapViewport
import app.geom.FloatPoint

class KNMapCameraUpdate {
    /**
     * This holds the whole state. setDeliver swaps it out, and every setter mutates it in place.
     */
    internal var camera: MapViewport = MapViewport()

    fun anchorTo(anchor: FloatPoint): KNMapCameraUpdate {
        // The vertical axis is flipped on the way in, so an anchor of (0.5, 0.2) is stored as
        // (0.5, 0.8).
        camera.anchor = FloatPoint(anchor.x, 1 - anchor.y)
        return this
    }

    fun bearingTo(degree: Float): KNMapCameraUpdate {
        camera.bearing = degree
        return this
    }

    internal fun clone(): KNMapCameraUpdate {
        return KNMapCameraUpdate().setDeliver(
            MapViewport(
                position = FloatPoint(camera.position.x, camera.position.y),
                tilt = camera.tilt,
                bearing = camera.bearing,
                zoom = camera.zoom,
                anchor = FloatPoint(camera.anchor.x, camera.anchor.y),
                bounds = camera.bounds?.let { RectF(it.left, it.top, it.right, it.bottom) },
                region = camera.region?.clone()
            )
        )
    }

    fun fitTo(
        regionMap: KNMapCoordinateRegion,
        fittingRect: RectF? = null
    ): KNMapCameraUpdate {
        // Passing no rect stores null and clears any bounds set earlier.
        camera.bounds = fittingRect
        camera.region = regionMap
        return this
    }

    internal fun setDeliver(deliver: MapViewport): KNMapCameraUpdate {
        // The viewport is stored as given, without a copy, so the caller must not keep editing it.
        this.camera = deliver
        return this
    }

    fun targetTo(position: FloatPoint): KNMapCameraUpdate {
        // The caller's point object is stored as passed, unlike anchorTo, which builds a new
        // point.
        camera.position = position
        return this
    }

    fun tiltTo(degree: Float): KNMapCameraUpdate {
        camera.tilt = degree
        return this
    }

    override fun toString(): String {
        return camera.toString()
    }

    fun zoomTo(zoom: Float): KNMapCameraUpdate {
        camera.zoom = zoom
        return this
    }

    /**
     * These entry points let a chain start without an explicit constructor call, e.g.
     * KNMapCameraUpdate.zoomTo(3f).tiltTo(30f).
     */
    @Keep
    companion object Creator {
        fun anchorTo(anchor: FloatPoint): KNMapCameraUpdate {
            return KNMapCameraUpdate().anchorTo(anchor)
        }

        fun bearingTo(bearing: Float): KNMapCameraUpdate {
            return KNMapCameraUpdate().bearingTo(bearing)
        }

        fun fitTo(
            regionMap: KNMapCoordinateRegion,
            fittingRect: RectF? = null
        ): KNMapCameraUpdate {
            return KNMapCameraUpdate().fitTo(regionMap, fittingRect)
        }

        fun targetTo(position: FloatPoint): KNMapCameraUpdate {
            return KNMapCameraUpdate().targetTo(position)
        }

        fun tiltTo(degree: Float): KNMapCameraUpdate {
            return KNMapCameraUpdate().tiltTo(degree)
        }

        fun zoomTo(zoom: Float): KNMapCameraUpdate {
            return KNMapCameraUpdate().zoomTo(zoom)
        }
    }
}
