/*
 * Holds a matched position together with its index and approach value.
 */
package app.download2

import app.geom.DoublePoint

data class PolyMatchingResult(
    val pos: DoublePoint,
    val idx: Int,
    val approach: Int
)
