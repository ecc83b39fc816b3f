package renbeza.text

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import unnamed.ThemeTokens

/**
 * 크기와 굵기가 정해진 글자: B18은 굵은 18sp (headlineB).
 */
object RenbezaText {

    @Composable
    fun B18(
        text: String,
        modifier: Modifier = Modifier,
        color: Color = Color.Unspecified,
        textAlign: TextAlign? = null,
        maxLines: Int = Int.MAX_VALUE,
    ) {
        Text(
            text = text,
            modifier = modifier,
            color = color,
            textAlign = textAlign,
            maxLines = maxLines,
            style = ThemeTokens.typography.headlineB,
        )
    }
}
