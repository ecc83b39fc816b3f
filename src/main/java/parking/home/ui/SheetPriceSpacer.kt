/*
 * Adds an empty gap to a lazy list whose height follows a Dp state. Reading the value during
 * composition makes a height change recompose the spacer.
 */
package parking.home.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

private class SheetPriceSpacer(
    private val height: State<Dp>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Spacer(modifier = Modifier.height(this.height.value))
    }
}
