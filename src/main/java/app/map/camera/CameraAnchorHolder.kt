/*
 * Keeps one shared, mutable anchor point, null until something assigns it.
 */
package app.map.camera

import app.geom.FloatPoint

object CameraAnchorHolder {
    var currentAnchor: FloatPoint? = null
}
