/*
 * Renders an editable list of search histories where the user ticks entries and deletes them in
 * one action. One remembered set of selected histories drives every row checkbox, the select-all
 * row and the delete button. Each checkbox change replaces that set with a new one, so Compose
 * sees a new value and recomposes. The delete button hands the current selection to the caller as
 * a list, and the caller decides what happens next.
 */
package app.home.recentdest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.resources4.StringResourceIds
import app.search2.SearchHistory
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import ui.compose.screen.WarningButton

@Composable
fun EditSearchHistoryContent(
    histories: ImmutableList<SearchHistory>,
    onClickDelete: (List<SearchHistory>) -> Unit,
) {
    // With no histories nothing is drawn, not even the delete button, so any empty state has to
    // come from the caller.
    if (histories.isEmpty()) return

    // Selection is reset whenever the history list changes
    val selectedItems: MutableState<Set<SearchHistory>> = remember(histories) { mutableStateOf(mutableSetOf()) }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LazyColumn(
            modifier = Modifier.Companion.weight(1f),
            state = rememberLazyListState()
        ) {
            // The select-all row has a fixed key so it stays distinct from the index-based keys of
            // the history rows below.
            item(key = "SELECT_ALL") {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    CheckableItemContent(
                        modifier = Modifier.Companion
                            .fillMaxWidth()
                            .height(54.dp),
                        checked = selectedItems.value.size == histories.size,
                        text = stringResource(id = StringResourceIds.edit_history_select_all),
                        onCheckedChange = {
                            if (it) {
                                // Checking select-all replaces the selection with all histories,
                                // and unchecking clears it, whatever rows were picked one by one
                                // before.
                                selectedItems.value = histories.toSet()
                            } else {
                                selectedItems.value = emptySet()
                            }
                        }
                    )
                    Divider(
                        modifier = Modifier.Companion
                            .fillMaxWidth()
                            .height(1.dp),
                        color = DesignColorPalette.neutral6
                    )
                }
            }
            // Each row's key is its position in the list, so the third row gets HISTORY_LIST_2.
            itemsIndexed(
                items = histories,
                key = { index, _ -> "HISTORY_LIST_$index" }
            ) { _, history ->
                CheckableItemContent(
                    modifier = Modifier.Companion
                        .fillMaxWidth()
                        .height(54.dp),
                    checked = selectedItems.value.contains(history),
                    text = history.name,
                    onCheckedChange = {
                        val newSelectedItems: MutableSet<SearchHistory> = selectedItems.value.toMutableSet()
                        if (it) {
                            newSelectedItems.add(history)
                        } else {
                            newSelectedItems.remove(history)
                        }
                        selectedItems.value = newSelectedItems
                    }
                )
                Divider(
                    modifier = Modifier.Companion
                        .fillMaxWidth()
                        .height(1.dp),
                    color = DesignColorPalette.neutral6
                )
            }
        }
        // The label is formatted with the selected count, so it changes with every tick, for
        // example from 2 to 3 when another row is checked.
        val labelDeleteBtn = stringResource(StringResourceIds.text_remove_btn_with_count, selectedItems.value.size)
        Row(
            modifier = Modifier.Companion
                .height(76.dp)
                .padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Companion.CenterVertically
        ) {
            // Disabled while nothing is selected, so the delete callback is only invoked with at
            // least one history.
            WarningButton(
                onClick = {
                    onClickDelete(selectedItems.value.toList())
                },
                enabled = selectedItems.value.isNotEmpty(),
                text = labelDeleteBtn
            )
        }
    }
}

@Composable
private fun PreviewEditSearchHistory() {
    // The preview passes an empty list, so the content returns early and draws nothing inside the
    // theme.
    TDesignTheme {
        EditSearchHistoryContent(
            histories = persistentListOf(),
            onClickDelete = {}
        )
    }
}
