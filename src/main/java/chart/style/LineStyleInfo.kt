/*
 * Holds a chart line's styling: colours as strings, a dash type and two widths, each with a
 * default.
 */
package chart.style

data class LineStyleInfo(
    val lineColor: String = "ffffff",
    val borderLineColor: String = "",
    val lineDotType: DashType = DashType.NORMAL_LINE, // 기본으로 실선을 사용
    val lineWidth: Float = 0f,
    val borderLineWidth: Float = 0f
)
