package navi.errormsg

import app.guidance.image.PinBase

/**
 * Places the route progress bar's pins so that no two icons cover each other. A pin sits at
 * unitWidth * displayDistFromS along the bar, centred on its icon.
 */
class IconMerger {

    /**
     * The groups are taken in the order given, so an earlier group wins a place over a later one
     * (via points, then road events, then cameras). Within a group the nearer pin comes first. A
     * pin whose icon would overlap an icon already placed is left out.
     */
    fun <T : PinBase> merge(
        vararg groups: List<T>,
        iconWidth: Float,
        iconHeight: Float,
        unitWidth: Float
    ): List<T> {
        val placed = ArrayList<T>()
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

    /**
     * The car screen's form: via points, road events and cameras as three lists, then the icon
     * size and the scale in order. The same placing as above.
     */
    fun <T : PinBase> merge(
        vias: List<T>,
        yugos: List<T>,
        cameras: List<T>,
        iconWidth: Float,
        iconHeight: Float,
        unitWidth: Float
    ): List<T> = merge(*arrayOf(vias, yugos, cameras), iconWidth = iconWidth, iconHeight = iconHeight, unitWidth = unitWidth)
}
