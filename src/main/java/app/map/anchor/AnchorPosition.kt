/*
 * Lists five anchor positions: None plus each left/right, top/bottom pairing.
 */
package app.map.anchor

enum class AnchorPosition {
    None,
    LeftTop,
    RightTop,
    LeftBottom,
    RightBottom
}
