/*
 * Stacks PushAlert's top and bottom content in a column aligned to the top-start corner.
 */
package renbeza.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

@Composable
fun RenbezaColumnContent(
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Call order sets layout order, so TopContent sits above BottomContent.
        PushAlert.TopContent()
        PushAlert.BottomContent()

    }
}
