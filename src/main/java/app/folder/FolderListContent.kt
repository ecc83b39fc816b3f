/*
 * Draws a bottom-anchored panel where the user checks folders, adds a new one, and then saves or
 * removes. FolderListContent keeps the checked folders in Compose state, seeded from
 * initialCheckSet. It reports every toggle through onCheckedChanged. At the positive button it
 * picks onClickSave or onClickRemove from the initial and current selections. FolderItemContent
 * draws each row's name and count, and dummyFolders feeds the two previews, which show the filled
 * and the loading states.
 */
package app.folder

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.typography.TDesignTheme
import app.design.typography.title2Bold
import app.drive.theme2.statusBarHeight
import app.folder.model.Folder
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import app.toast.ComposeUtil
import app.design.StyleRes
import compose.extension.singleClickable
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentSetOf
import kotlinx.collections.immutable.toImmutableList
import app.picker.PickerItem
import ui.compose.screen.ButtonScreen
import ui.compose.screen.PickerCheckBox

/**
 * Preview data for the filled state; the long second name shows how FolderItemContent ellipsizes
 * the name while keeping the count visible.
 */
internal val dummyFolders = listOf(
    Folder(name = "더미태그_A", count = 1),
    Folder(name = "폴더이름겁나긴거긴건이런거 왜하는거야야양", count = 137),
    Folder(name = "더미태그_C", count = 83),
    Folder(name = "_더미태그_D", count = 7),
    Folder(name = "_더미태그_E", count = 25),
    Folder(name = "더미태그_F", count = 374),
    Folder(name = "더미태그_G", count = 8),
    Folder(name = "더미태그_H", count = 6),
    Folder(name = "더미태그_I", count = 34),
    Folder(name = "_더미태그_J", count = 66),
    Folder(name = "_더미태그_K", count = 12),
    Folder(name = "_더미태그_L", count = 83),
    Folder(name = "_더미태그_M", count = 34),
    Folder(name = "_더미태그_N", count = 7),
)

/**
 * Places the folder's display name and its count next to each other inside the caller's Row.
 */
@Composable
fun RowScope.FolderItemContent(item: Folder) {
    // weight(1f, fill = false) lets the name shrink and ellipsize when the row is too narrow,
    // without stretching past its own text, so the count stays right after the name.
    val nameModifier = Modifier.weight(1f, fill = false)
    Text(
        modifier = nameModifier,
        text = item.displayName,
        fontSize = 16.sp,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        color = MaterialTheme.colors.onBackground,
    )
    Text(
        modifier = Modifier.padding(start = 2.dp, top = 1.dp),
        text = item.count.toString(),
        fontSize = 16.sp,
        maxLines = 1,
        color = MaterialTheme.colors.primary
    )
}

/**
 * An empty items list means the folders are still loading, so only the title and a spinner are
 * shown, with no list and no buttons; startPadding is read as dp.
 */
@Composable
fun FolderListContent(
    items: ImmutableList<Folder>,
    initialCheckSet: Set<Folder>,
    title: String,
    startPadding: Int,
    onCheckedChanged: (Set<Folder>) -> Unit,
    onClickNewFolder: () -> Unit,
    onClickCancel: () -> Unit,
    onClickSave: (List<Folder>) -> Unit,
    onClickRemove: () -> Unit,
) {
    val configuration = LocalConfiguration.current
    // Orientation only decides the panel's top offset below.
    val isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    val lazyListState = rememberLazyListState()
    // Keyed on items, so a new list recreates this state from initialCheckSet. The effect below
    // also refills it when initialCheckSet itself changes.
    var checkSet = remember(items) { mutableStateOf<Set<Folder>>(initialCheckSet) }
    // Whether the caller opened the panel with folders already checked; the positive button reads
    // it for both its label and its enabled state.
    val hasInitialCheckSet = rememberUpdatedState(initialCheckSet.isNotEmpty())
    // Runs after the first composition and again whenever initialCheckSet changes.
    LaunchedEffect(initialCheckSet) {
        // Any toggles the user made are overwritten whenever a different initialCheckSet arrives.
        checkSet.value = initialCheckSet
    }
    // Portrait uses a fixed 80.dp gap above the panel, while landscape uses statusBarHeight(); the
    // local name shadows that function from here on.
    val statusBarHeight = if (isPortrait) 80.dp else statusBarHeight()
    // The clip comes before background so the background is painted inside the rounded top
    // corners.
    val modifier = Modifier
        .padding(start = startPadding.dp, top = statusBarHeight)
        .fillMaxWidth()
        .wrapContentHeight()
        .clip(
            RoundedCornerShape(
                topStart = 16.dp,
                topEnd = 16.dp
            )
        )
        .background(MaterialTheme.colors.background)
        // Consumes taps on the panel so they do not pass through it.
        .pointerInput(Unit) { detectTapGestures { } }
    // The outer column only positions the panel; the weighted Spacer takes whatever height is left
    // above it, pushing the panel down.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(
            modifier = Modifier.weight(1f),
        )
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(
                modifier = Modifier.height(24.dp),
            )
            Text(
                text = title,
                modifier = Modifier
                    .height(42.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 44.dp, vertical = 8.dp),
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = title2Bold
            )

            // No folders yet: show a loading indicator instead of the list.
            if (items.isEmpty()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 208.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CircularProgressIndicator()
                }
            } else {
                // With weight(1f, fill = false), a long list shrinks and scrolls so the
                // ButtonScreen below stays on screen, while a short list keeps its natural height.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, fill = false),
                    state = lazyListState,
                    verticalArrangement = Arrangement.Center,
                ) {
                    // The "new folder" row is always first and has a fixed key, separate from the
                    // folder rows.
                    item(key = "NEW_FOLDER") {
                        val modifierNewTag = Modifier
                            .fillMaxWidth()
                            .height(56.dp)
                            .semantics(mergeDescendants = false) {
                                role = Role.Button
                            }
                        Row(
                            modifier = modifierNewTag.singleClickable {
                                onClickNewFolder()
                            }
                                .padding(horizontal = 24.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            Image(
                                painter = painterResource(id = DrawableIds.ic_24_add),
                                contentDescription = "더하기 이미지"
                            )
                            Spacer(modifier = Modifier.width(18.dp))
                            Text(
                                text = stringResource(id = StringResourceIds.tag_new_tag),
                                overflow = TextOverflow.Ellipsis,
                                fontSize = ComposeUtil.getSpDimension(StyleRes.navi_ui_body1),
                                maxLines = 1,
                                color = MaterialTheme.colors.onBackground,
                            )
                        }
                    }
                    // Keys come from position, not from the folder, so a reordered list gives a
                    // row at the same index the same key.
                    itemsIndexed(
                        items = items,
                        key = { index, _ -> "FOLDER_$index" },
                    ) { index, item ->
                        val isCheck = checkSet.value.contains(item)
                        PickerCheckBox(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(54.dp),
                            textContent = { FolderItemContent(item = item) },
                            item = PickerItem(name = "${item.displayName} ${item.count}", checked = isCheck),
                            checked = isCheck
                        ) {
                            // A copy is made and then assigned so that mutableStateOf sees a new
                            // Set and recomposes; changing the old set in place would not be
                            // noticed. For example, {A} plus a tap that checks B gives {A, B}.
                            val newSet = checkSet.value.toMutableSet()
                            if (it.checked) {
                                newSet.add(item)
                            } else {
                                newSet.remove(item)
                            }
                            checkSet.value = newSet
                            // The caller gets the whole new selection after each toggle, not just
                            // the changed folder.
                            onCheckedChanged(checkSet.value)
                        }
                        // Adds bottom space after the last folder row only.
                        if (index == items.size - 1) {
                            Spacer(modifier = Modifier.height(24.dp))
                        }
                    }
                }
                val modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 20.dp)
                // Cancel always calls onClickCancel, while the positive button's label and action
                // depend on the selection.
                ButtonScreen(
                    modifier = modifier,
                    negativeTxt = stringResource(id = StringResourceIds.text_cancel_btn),
                    positiveTxt = stringResource(id = if (hasInitialCheckSet.value && checkSet.value.isEmpty()) StringResourceIds.text_delete_my_place_btn else StringResourceIds.text_save_btn),
                    onNegativeClick = onClickCancel,
                    onPositiveClick = {
                        if (hasInitialCheckSet.value && checkSet.value.isEmpty()) {
                            // Removal happens through onClickRemove, with no folder list passed.
                            onClickRemove()
                        } else {
                            // The selected set is handed over as a List; its order follows the
                            // set's iteration order, not the on-screen order.
                            onClickSave(checkSet.value.toList())
                        }
                    },
                    positiveEnabled = hasInitialCheckSet.value || checkSet.value.isNotEmpty(),
                )
            }
        }
    }
}

/**
 * Preview of the filled state, using dummyFolders and nothing checked.
 */
@Preview(showBackground = false)
@Composable
private fun PreviewBookMarkScreen() {
    TDesignTheme {
        FolderListContent(
            items = dummyFolders.toImmutableList(),
            initialCheckSet = persistentSetOf(),
            title = "마이플레이스 저장하기",
            startPadding = 10,
            onCheckedChanged = {},
            onClickNewFolder = {},
            onClickCancel = {},
            onClickSave = {},
            onClickRemove = {},
        )
    }
}

/**
 * Preview of the loading state: an empty items list shows only the title and the spinner.
 */
@Preview(showBackground = false)
@Composable
private fun PreviewLoading() {
    TDesignTheme {
        FolderListContent(
            items = persistentListOf(),
            initialCheckSet = persistentSetOf(),
            title = "마이플레이스 저장하기",
            startPadding = 10,
            onCheckedChanged = {},
            onClickNewFolder = {},
            onClickCancel = {},
            onClickSave = {},
            onClickRemove = {},
        )
    }
}
