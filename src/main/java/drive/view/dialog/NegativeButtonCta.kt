/*
 * Composable button face for the negative choice, showing only the given label. It draws a
 * full-width row with the label centred in the primary1 colour. It handles no clicks itself, so
 * any click behaviour has to come from whatever places it.
 */
package drive.view.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.design.typography.primary1

internal class NegativeButtonCta(private val label: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The Material button style becomes the default text style here, so the Text below
        // inherits it; only its colour is overridden with primary1.
        ProvideTextStyle(value = MaterialTheme.typography.button) {
            // The row takes the full width and centres its content, so a short or long label stays
            // in the middle; the 15dp top and bottom padding set the height around the text.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp, top = 15.dp, end = 10.dp, bottom = 15.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = label,
                    color = primary1,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
