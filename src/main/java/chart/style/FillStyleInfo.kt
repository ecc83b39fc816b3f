/*
 * Pairs a line style with a fill color string, defaulting to "ffffff".
 */
package chart.style

data class FillStyleInfo(
    val lineStyleInfo: LineStyleInfo,
    var fillColor: String = "ffffff"
) {
}
