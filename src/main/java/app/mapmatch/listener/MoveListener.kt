/*
 * Callback contract taking a float point and an integer object id.
 */
package app.mapmatch.listener

import app.geom.FloatPoint

interface MoveListener {
    fun onMove(point: FloatPoint, objectId: Int)
}
