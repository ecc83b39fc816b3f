/*
 * Holds one composable lambda that stacks four Text lines top to bottom, aligned to the start: one
 * plain string, then three strings passed to toStyledText with one, two or three StyleDecorator
 * values.
 */
package text

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import unnamed.ThemeTokens

internal object StyledTextSingletons {
    internal val `lambda-1` : (@Composable () -> Unit) = {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(text = "기본 텍스트")
            Text(text = "단일 **스타일** 텍스트".toStyledText(StyleDecorator.Color(ThemeTokens.colors.primary1)))
            // Color sets the span color through copy, and Bold delegates to toBold.
            Text(text = "멀티 **스타일** 텍스트".toStyledText(StyleDecorator.Color(ThemeTokens.colors.primary3), StyleDecorator.Bold))
            // This string has two ** pairs and three decorators, using ColorWarning in place of a
            // custom Color.
            Text(
                text = "**다중** 멀티 **스타일** 텍스트".toStyledText(
                    StyleDecorator.Bold,
                    StyleDecorator.ColorWarning,
                    StyleDecorator.Underline
                )
            )
        }
    }
}
