/*
 * Shows a screen for editing one of two saved lists, picked by the type argument: recent
 * destinations or search history. The top bar title and the list shown both follow that type, and
 * back presses go to the caller. Each list is read from a flow on the view model, and each delete
 * goes back through the matching view model method.
 */
package com.brisavik.navi.home.ui.search.history

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.home.recentdest.EditRecentDestContent
import app.home.recentdest.EditSearchHistoryContent
import app.resources4.StringResourceIds
import ui.compose.screen.TDesignTopAppBar
import com.brisavik.navi.home.ui.search.history.EditSearchHistoryActivity.EditSearchHistoryType

@Composable
fun EditSearchHistoryScreen(
    viewModel: HistoryViewModel,
    type: EditSearchHistoryType,
    onBackPressed: () -> Unit
) {
    // Both enum values are covered, so the when needs no else branch and always gives a title.
    val title = when(type) {
        EditSearchHistoryType.RECENT_DEST -> stringResource(StringResourceIds.text_edit_recent_destination)
        EditSearchHistoryType.SEARCH_HISTORY -> stringResource(StringResourceIds.edit_recent_search_history)
    }
    Scaffold(
        topBar = {
            TDesignTopAppBar(
                title = title,
                onBackPressed = onBackPressed,
                modifier = Modifier.fillMaxWidth(),
                elevation = 0.dp,
            )
        },
    ) { paddingValues ->
        Divider(modifier = Modifier.padding(paddingValues), color = Color.Transparent)

        // Only the branch for the current type collects its flow, so the other list is never
        // observed on this screen.
        when (type) {
            EditSearchHistoryType.RECENT_DEST -> {
                // The collection stops while the lifecycle is below STARTED, and a new list value
                // recomposes this branch.
                val recentDests by viewModel.recentDests.collectAsStateWithLifecycle()
                // The value the content passes to onClickDelete goes to the view model
                // unchanged.
                EditRecentDestContent(
                    destinations = recentDests,
                    onClickDelete = {
                        viewModel.deleteRecentDest(it)
                    }
                )
            }
            EditSearchHistoryType.SEARCH_HISTORY -> {
                val histories by viewModel.histories.collectAsStateWithLifecycle()
                // Deletes work the same way as for recent destinations, but go to deleteHistory.
                EditSearchHistoryContent(
                    histories = histories,
                    onClickDelete = {
                        viewModel.deleteHistory(it)
                    }
                )
            }
        }
    }
}
