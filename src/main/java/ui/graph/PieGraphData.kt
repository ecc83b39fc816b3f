package ui.graph

import androidx.compose.ui.graphics.Color

/**
 * 파이 그래프 그릴 떄 구간을 나눠주는 클래스
 */
data class PieGraphData(
    val color: Color,
    val value: Int
)
