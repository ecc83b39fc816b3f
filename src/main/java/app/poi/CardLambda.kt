/*
 * Draws a full-width card of fixed height with rounded top corners and the theme's background
 * colour, filled with whatever lambda1 holds.
 */
package app.poi

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Reads lambda1 each time the card composes, not at declaration, so reassigning it changes the
 * card's content.
 */
internal val CardLambda: @Composable () -> Unit = {
    Card(
        modifier =
            Modifier
                .height(68.dp)
                .fillMaxWidth(),
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        backgroundColor = MaterialTheme.colors.background,
        content = DefaultMenuSingletons.lambda1,
    )
}
