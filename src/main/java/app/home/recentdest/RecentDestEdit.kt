/*
 * Shows recent destinations as a checkable list headed by a select-all row, with a warning button
 * pinned below the list. The chosen destinations are kept in one remembered state set, which the
 * row checkboxes, the select-all row and the button label all read. Deleting happens in two steps:
 * the button opens a confirmation dialog on the hosting FragmentActivity, and only the dialog's
 * positive action passes the selection to onClickDelete. Selection starts empty and is reset
 * whenever a different destinations list is supplied.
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.resources4.StringResourceIds
import app.design.DrawableResources
import app.design.typography.DesignColorPalette
import app.place.RecentDestination
import app.toast.DialogUtil
import ui.compose.screen.WarningButton
import app.dialog2.findActivity
import java.util.LinkedHashSet

@Composable
fun EditRecentDestContent(
    destinations: List<RecentDestination>,
    onClickDelete: (List<RecentDestination>) -> Unit,
) {
    // Nothing to edit when there are no recent destinations
    if (destinations.isEmpty()) {
        return
    }
    // Null when the context does not resolve to a FragmentActivity; the delete button then does
    // nothing when clicked.
    val activity = LocalContext.current.findActivity() as? FragmentActivity
    // Keyed on destinations, so a new list (for example after a delete) starts with an empty
    // selection and rows that were removed cannot stay selected; a list equal to the previous one
    // keeps the current selection.
    val selectedDestinations = remember(destinations) {
        mutableStateOf<Set<RecentDestination>>(LinkedHashSet())
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val listState = rememberLazyListState()
        LazyColumn(
            modifier = Modifier.weight(1.0f),
            state = listState
        ) {
            item(key = "SELECT_ALL") {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Checked only when the selection is as large as the list, e.g. 3 of 3
                    // selected; at 2 of 3 it shows unchecked, and clicking it then selects all.
                    CheckableItemContent(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(54.dp),
                        checked = selectedDestinations.value.size == destinations.size,
                        text = stringResource(StringResourceIds.edit_history_select_all),
                        onCheckedChange = {
                            selectedDestinations.value =
                                if (it) {
                                    destinations.toSet()
                                } else {
                                    setOf()
                                }
                        },
                    )
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp),
                        color = DesignColorPalette.neutral6
                    )
                }
            }
            // Rows are keyed by position, not by destination, so after the list changes each key
            // refers to whatever destination now sits at that index.
            items(
                count = destinations.size,
                key = { index -> "DESTINATION_LIST_${index}" }) {
                val destination = destinations[it]
                CheckableItemContent(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(54.dp),
                    checked = selectedDestinations.value.contains(destination),
                    text = destination.name,
                    onCheckedChange = {
                        val newSelection = selectedDestinations.value.toMutableSet()
                        if (it) {
                            // The set is copied, changed and then assigned back as a whole,
                            // because the state only notices a new value; changing the held set in
                            // place would not redraw the checkboxes.
                            newSelection.add(destination)
                        } else {
                            newSelection.remove(destination)
                        }
                        selectedDestinations.value = newSelection
                    },
                )
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = DesignColorPalette.neutral6
                )
            }
        }
        Row(
            modifier = Modifier
                .height(76.dp)
                .padding(start = 20.dp, end = 20.dp, top = 8.dp, bottom = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            // Enabled only when at least one destination is selected; the label formats the
            // selection size into the string, e.g. 2 selected gives a count of 2.
            WarningButton(
                onClick = {
                    if (activity != null) {
                        activity.showDeleteConfirmDialog {
                            // The selection is read when the dialog is confirmed, not when the
                            // button is clicked, and is listed in the order the items were added
                            // to the set.
                            onClickDelete(selectedDestinations.value.toList())
                        }
                    }
                }, enabled = selectedDestinations.value.isNotEmpty(),
                text = stringResource(
                    StringResourceIds.text_remove_btn_with_count,
                    selectedDestinations.value.size
                )
            )
        }
    }
}

/**
 * Builds the confirmation from string and drawable resources. The cancel listener is empty, so
 * only the positive action runs the given callback.
 */
private fun FragmentActivity.showDeleteConfirmDialog(onClickDelete: () -> Unit) {
    with(DialogUtil) { showConfirmDialog(
        title = getString(StringResourceIds.title_dialog_delete_recent_destination),
        msg = getString(StringResourceIds.toast_msg_delete_recent_destination),
        cancelBtnString = getString(StringResourceIds.text_cancel_btn),
        okBtnString = getString(StringResourceIds.text_remove_btn),
        okBtnBgDrawable = DrawableResources.navi_selector_btn_warning,
        iconRes = DrawableResources.navi_ic_48_warning,
        negativeListener = {
        },
        positiveListener = {
            onClickDelete()
        }
    ) }
}
