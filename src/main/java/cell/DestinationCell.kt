package cell

import android.graphics.Color
import android.graphics.Point
import android.graphics.PointF
import app.destination.Destination2
import app.destination2.BeehiveAd

/**
 * One cell of the place beehive. type: 0 a saved destination (the presenter sets 4 for home and 5
 * for work), 1 the current position at the centre, 2 an add-destination placeholder, 3 an ad.
 * cellPos is the offset from the centre in cell steps. Cells that stand for no saved place get a
 * blank destination with an empty name, so they draw no label unless one is set.
 */
class DestinationCell private constructor(var type: Int, val destination: Destination2) {
    var cellPos = PointF(0f, 0f)

    /** A background drawable for the cell, or -1 for none. */
    var beehiveResourceId = -1

    /** The text colour over the background drawable. */
    var beehiveTextColor = Color.WHITE

    constructor(destination: Destination2) : this(0, destination)

    /** The centre cell, at the current position (KATEC). */
    constructor(position: Point?) : this(1, blankDestination().apply {
        position?.let {
            x = it.x
            y = it.y
        }
    })

    /** The index-th placeholder shown while nothing is saved, in the index-th slot of the first ring. */
    constructor(index: Int) : this(2, blankDestination()) {
        cellPos = ringSlot(index)
    }

    /** The index-th ad, drawn from its image, in the index-th slot of the first ring. */
    constructor(index: Int, ad: BeehiveAd) : this(3, blankDestination().apply { imageUrl = ad.imageUrl }) {
        cellPos = ringSlot(index)
    }

    private companion object {
        fun blankDestination() = Destination2().apply { poiName = "" }

        /** The six slots around the centre, as the presenter's getRingCellPosition(1, index) gives them. */
        fun ringSlot(index: Int) = PointF(
            floatArrayOf(0.5f, 1f, 0.5f, -0.5f, -1f, -0.5f)[index],
            floatArrayOf(-0.5f, 0f, 0.5f, 0.5f, 0f, -0.5f)[index],
        )
    }
}
