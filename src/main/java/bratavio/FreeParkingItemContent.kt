package bratavio

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Content of the trailing list item: renders CompositeFreeParkingMore.
 */
internal fun FreeParkingItemContent(onClick: () -> Unit): @Composable LazyItemScope.() -> Unit = {
    CompositeFreeParkingMore(onClick)
}
