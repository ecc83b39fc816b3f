package text

import androidx.compose.ui.unit.TextUnit

/**
 * 줄 간격 설정: 글자 크기 위에 더하는 줄 사이 간격.
 */
sealed class LineSpacing {

    /** 줄마다 [spacing]만큼 띄운다 (줄 높이 = 글자 크기 + spacing). */
    data class Fixed(val spacing: TextUnit) : LineSpacing()
}
