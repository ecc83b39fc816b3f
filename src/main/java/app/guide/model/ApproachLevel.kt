/*
 * Approach stages ordered from None (0) to AtPos (4); each value equals its ordinal.
 */
package app.guide.model

enum class ApproachLevel(val value: Int) {
    None(0),
    Far(1),
    Middle(2),
    Near(3),
    AtPos(4)
}
