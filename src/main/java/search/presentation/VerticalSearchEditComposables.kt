package search.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Composable lambda used as the bottom spacer item of the edit list.
 */
object VerticalSearchEditComposables {
    /**
     * An 84 dp empty last item lets the list scroll that far past its final entry.
     */
    internal val lambda1: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(84.dp))
    }

}
