/*
 * Lists the three color slots that TrafficColor.fromState can assign as an entry's draw target.
 */
package app.geom

enum class ColorSlot {
    FILL_COLOR,
    BORDER_COLOR,
    SHADOW_COLOR
}
