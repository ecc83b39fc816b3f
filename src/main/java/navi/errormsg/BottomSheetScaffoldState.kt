package navi.errormsg

import app.map.pin.MapPin

/**
 * Places the route progress bar's pins so that no two icons cover each other. A pin sits at
 * unitWidth * displayDistFromS along the bar, centred on its icon.
 */
class BottomSheetScaffoldState {

    /**
     * The groups are taken in the order given, so an earlier group wins a place over a later one
     * (via points, then road events, then cameras). Within a group the nearer pin comes first. A
     * pin whose icon would overlap an icon already placed is left out.
     */
    fun merge(
        vararg groups: List<MapPin>,
        iconWidth: Float,
        iconHeight: Float,
        unitWidth: Float
    ): List<MapPin> {
        val placed = ArrayList<MapPin>()
        val spans = ArrayList<ClosedFloatingPointRange<Float>>()
        groups.forEach { group ->
            group.sortedBy { it.displayDistFromS }.forEach { pin ->
                val center = unitWidth * pin.displayDistFromS
                val span = (center - iconWidth / 2)..(center + iconWidth / 2)
                if (spans.none { it.start < span.endInclusive && span.start < it.endInclusive }) {
                    placed.add(pin)
                    spans.add(span)
                }
            }
        }
        return placed
    }
}
