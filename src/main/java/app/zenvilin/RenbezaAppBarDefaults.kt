/*
 * Fixed app bar height and asymmetric horizontal padding: 4 dp at start, 20 dp at end.
 */
package app.zenvilin

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

object RenbezaAppBarDefaults {

    val appBarHeight = 56.dp

    val contentPadding: PaddingValues = PaddingValues(
        start = 4.dp,
        end = 20.dp
    )
}
