/*
 * Preview-style composable that places a search filter card at the top-start of a full-size box.
 * The card is fed a mock successful search state and empty handlers, so only its expand callback
 * has any effect.
 */
package vertical.common.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import search.ui.SearchState

@Composable
private fun SearchFilterCardContent() {
    // Flag flipped by the card's expand callback, which ignores both of its arguments.
    var expanded by remember { mutableStateOf(false) }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Every handler except onExpandedChange is a no-op, so actions, typing, selection,
        // clearing and dismissal change nothing here.
        SearchFilterCard(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            borderWidth = 3.dp,
            color = DesignColorPalette.primary2,
            state = SearchState.Success.mock(),
            onAction = {},
            onQueryChange = {},
            onDismiss = {},
            onItemSelect = {},
            onItemClear = {},
            onExpandedChange = { _, _ -> expanded = !expanded },
        )
    }
}
