/*
 * Wraps caller content in a rounded, elevated white card of fixed height, made clickable only when
 * a handler is given; the preview draws the sample row held in RenbezaFloatingCardSingletons.
 */
package card

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.RenbezaTheme
import unnamed.ThemeTokens

@Composable
fun RenbezaFloatingCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    var floatModifier = modifier
        .height(48.dp)
    // Clickable is chained before the padding, so the 4dp margin around the card also takes taps.
    onClick?.let { floatModifier = floatModifier.clickable(onClick = { it() }) }

    // Of the 48dp height, 4dp padding on each side leaves a 40dp tall card.
    Card(
        modifier = floatModifier
            .padding(all = 4.dp),
        shape = RoundedCornerShape(20.dp),
        backgroundColor = ThemeTokens.colors.white1,
        elevation = 3.dp,
        content = { content() }
    )
}

@Composable
private fun Preview() {
    RenbezaTheme {
        RenbezaFloatingCardSingletons.previewContentLambda()
    }
}
