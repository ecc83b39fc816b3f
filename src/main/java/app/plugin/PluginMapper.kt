/*
 * Maps each Segment value to the NaviType constant of the same name.
 */
package app.plugin

import app.config5.Segment
import app.page.NaviType

fun Segment.toPlugin(): NaviType = when (this) {
    Segment.B2B -> NaviType.B2B
    Segment.NORMAL -> NaviType.NORMAL
    Segment.WIDGET -> NaviType.WIDGET
    Segment.BIZ -> NaviType.BIZ
}
