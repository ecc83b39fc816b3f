/*
 * Line dash styles, each bound to a fixed integer from 0 to 4.
 */
package app.linestyle

enum class LineDashType(val value: Int) {
    KNLineDashType_Solid(0),
    KNLineDashType_Dashed(1),
    KNLineDashType_Dotted(2),
    KNLineDashType_Dash_Dotted(3),
    KNLineDashType_Dash_Dotted_Dotted(4)
}
