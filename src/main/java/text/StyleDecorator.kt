package text

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle

/**
 * 텍스트 스타일 데코레이터.
 */
sealed interface StyleDecorator {

    /**
     * 스타일 적용.
     *
     * @param spanStyle 기존 SpanStyle
     * @return 수정된 SpanStyle
     */
    @Composable
    fun applyStyle(spanStyle: SpanStyle): SpanStyle

    /** 굵은 텍스트 스타일 */
    data object Bold : StyleDecorator {
        /**
         * Takes the style built so far and returns a new one, so decorators can be chained.
         */
        @Composable
        override fun applyStyle(spanStyle: SpanStyle): SpanStyle = spanStyle.toBold()
    }

    /** 밑줄 스타일 */
    data object Underline : StyleDecorator {
        @Composable
        override fun applyStyle(spanStyle: SpanStyle): SpanStyle = spanStyle.toUnderline()
    }

    /** 하이라이트 색상 (간편 설정용) */
    data object ColorHighlight : StyleDecorator {
        /**
         * Fixed-color shortcuts; use Color for any other value.
         */
        @Composable
        override fun applyStyle(spanStyle: SpanStyle): SpanStyle = spanStyle.toColorHighlight()
    }

    /** 경고 색상 (간편 설정용) */
    data object ColorWarning : StyleDecorator {
        @Composable
        override fun applyStyle(spanStyle: SpanStyle): SpanStyle = spanStyle.toColorWarning()
    }

    /** 노란색 색상 (간편 설정용) */
    data object ColorYellow : StyleDecorator {
        @Composable
        override fun applyStyle(spanStyle: SpanStyle): SpanStyle = spanStyle.toColorYellow()
    }

    /**
     * 커스텀 색상 설정 데코레이터.
     *
     * @property color 적용할 색상
     */
    data class Color(
        val color: androidx.compose.ui.graphics.Color
    ) : StyleDecorator {
        /**
         * Replaces only the color; every other field of the incoming style is kept. Equal colors
         * give equal decorators.
         */
        @Composable
        override fun applyStyle(spanStyle: SpanStyle): SpanStyle = spanStyle.copy(color = color)
    }
}
