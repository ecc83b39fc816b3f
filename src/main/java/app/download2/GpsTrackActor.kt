/*
 * Keeps a short recent GPS track in the list that each work item carries, and serves it as JSON.
 * Type 0 appends the point in obj under spacing and length limits, and type 1 reads the whole list
 * out. Items are handled one at a time in arrival order, so a read sent after an append sees that
 * append.
 */
package app.download2

import app.gps.GpsData
import kotlinx.coroutines.channels.ActorScope
import org.json.JSONArray
import org.json.JSONObject

internal class GpsTrackActor() {
    suspend fun run(channel: ActorScope<KNConcurrentArrayListWorkPool<GpsData, Any?>>) {
        for (work in channel) {
            when (work.workType) {
                // Appends a point. The first point is always taken. A later point is taken only if
                // x or y differs from the last point and it is more than 5.0 away.
                0 -> {
                    (work.obj as GpsData?)?.let {
                        work.bodyObj.apply {
                            if (isNotEmpty()) {
                                val lastItem = last()
                                if (
                                    (lastItem.pos.x != it.pos.x
                                    || lastItem.pos.y != it.pos.y)
                                    && GeometryUtils.preciseDistance(lastItem.pos, it.pos) > 5.0
                                ) {
                                    add(it)
                                    // drop the oldest points while they are too far away or the track is too long
                                    while (GeometryUtils.preciseDistance(
                                            first().pos,
                                            it.pos
                                        ) > 100.0 || size > 20
                                    ) {
                                        // The loop stops by the time only the new point is left,
                                        // because its distance to itself is 0 and size is 1. For
                                        // example, 21 nearby points drop to 20 after one removal.
                                        removeAt(0)
                                    }
                                }
                            } else {
                                add(it)
                            }
                        }
                    }
                    // This completes with true even when obj was null or the point was rejected,
                    // so the reply only signals that the item was handled.
                    work.response?.complete(true)
                }

                1 -> {
                    work.bodyObj.apply {
                        // The reply is null for an empty track; otherwise it is a JSONArray with
                        // one object per point, oldest first.
                        work.response?.complete(
                            takeIf { isNotEmpty() }?.let {
                                JSONArray().apply {
                                    it.forEach { gpsData ->
                                        JSONObject().apply {
                                            put("time", gpsData.timestamp.timeInMillis)
                                            // toInt truncates toward zero, so 12.9 becomes 12 and
                                            // -3.7 becomes -3.
                                            put("x", gpsData.pos.x.toInt())
                                            put("y", gpsData.pos.y.toInt())
                                            put("angle", gpsData.angle)
                                            put("speed", gpsData.speed)
                                            put("altitude", gpsData.altitude)
                                        }.also {
                                            put(it)
                                        }
                                    }
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}
