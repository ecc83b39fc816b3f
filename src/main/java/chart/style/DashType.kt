/*
 * Dash patterns; LineOverlay maps each to an integer code, NORMAL_LINE to 0.
 */
package chart.style

enum class DashType {
    BASE_DASH,
    DOT_DASH,
    LONG_DASH_DOT,
    LONG_DASH_DOT_DOT,
    NORMAL_LINE
}
