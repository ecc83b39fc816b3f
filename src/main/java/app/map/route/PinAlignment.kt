/*
 * Four corner alignments, used as roadPin by map route items.
 */
package app.map.route

enum class PinAlignment {
    LeftTop,
    RightTop,
    LeftBottom,
    RightBottom
}
