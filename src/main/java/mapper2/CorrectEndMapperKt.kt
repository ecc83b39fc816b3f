/*
 * Maps a pre-route response to the domain model; correctEnd stays null when absent, otherwise its
 * name, rpflag and coordinates carry over.
 */
package mapper2

import app.parking9.PreRouteV2Resp
import app.route2.PreRouteV2

fun PreRouteV2Resp.toDomain(): PreRouteV2 {
    return PreRouteV2(
        correctEnd = this.correctEnd?.let { correctEnd ->
            PreRouteV2.PreRouteLocation(
                name = correctEnd.name,
                rpflag = correctEnd.rpflag,
                x = correctEnd.x,
                y = correctEnd.y
            )
        },
        poi = this.poi
    )
}
