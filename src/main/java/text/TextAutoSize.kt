package text

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * 자동 폰트 크기 조절 설정.
 */
sealed class TextAutoSize {

    /** 일반 텍스트 - 자동 크기 조절 비활성화 */
    data object Normal : TextAutoSize()

    /**
     * 자동 크기 조절 활성화
     *
     * @param minFontSize 최소 폰트 크기 (기본값: 0.sp)
     */
    data class AutoSize(
        val minFontSize: TextUnit = 0.sp
    ) : TextAutoSize()
}

/**
 * 글자 크기 모드: [Shrink]는 넓이에 맞춰 [minFontSize]까지 줄인다 ([TextAutoSize.AutoSize]와 같다).
 */
object TextSizeMode {
    @Suppress("FunctionName")
    fun Shrink(minFontSize: TextUnit = 0.sp): TextAutoSize = TextAutoSize.AutoSize(minFontSize)
}
