package editor

import android.widget.FrameLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Checkbox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.analytics3.TiaraTracker
import favorite.FavoritePlace
import homeresources.R

/**
 * The favourite editor: the map of the place (the activity's wired map container), the name, the
 * user's folders to keep the place in, and cancel/save. Save goes through [FolderViewModel].
 */
@Composable
fun EditFavoriteScreen(
    mapViewContainer: FrameLayout,
    folderViewModel: FolderViewModel,
    favoritePlace: FavoritePlace,
    analytics: TiaraTracker,
    onCancel: () -> Unit,
    onSave: () -> Unit,
) {
    val folderState by folderViewModel.folderState.collectAsState()
    var name by rememberSaveable { mutableStateOf(favoritePlace.nickname ?: favoritePlace.name) }

    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
        Column(modifier = Modifier.fillMaxSize()) {
            Row(modifier = Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = {
                    analytics.trackClickEvent(page = PAGE, actionName = ACTION_CLICK, clickLayer1 = "취소")
                    onCancel()
                }) {
                    Text(text = stringResource(R.string.label_cancel))
                }
                Text(
                    text = stringResource(R.string.favorite_edit_title),
                    style = MaterialTheme.typography.h6,
                    modifier = Modifier.weight(1f),
                )
                TextButton(
                    enabled = name.isNotBlank() && !folderState.isSaving,
                    onClick = {
                        analytics.trackClickEvent(page = PAGE, actionName = ACTION_CLICK, clickLayer1 = "저장")
                        folderViewModel.saveFavorite(favoritePlace, name.trim(), onSave)
                    },
                ) {
                    Text(text = stringResource(R.string.label_save))
                }
            }
            AndroidView(
                factory = { mapViewContainer },
                modifier = Modifier.fillMaxWidth().height(200.dp),
            )
            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                label = { Text(text = stringResource(R.string.favorite_edit_name_hint)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(16.dp),
            )
            favoritePlace.placeInfo.addrTxt?.let { address ->
                Text(text = address, modifier = Modifier.padding(horizontal = 16.dp))
            }
            if (folderState.isSaveFailed) {
                Text(
                    text = stringResource(R.string.favorite_edit_save_fail),
                    color = MaterialTheme.colors.error,
                    modifier = Modifier.padding(16.dp),
                )
            }
            LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f)) {
                items(folderState.folders) { folder ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { folderViewModel.toggleFolder(folder.name) }
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Checkbox(
                            checked = folder.name in folderState.selectedFolders,
                            onCheckedChange = { folderViewModel.toggleFolder(folder.name) },
                        )
                        Text(text = "${folder.displayName} (${folder.count})", modifier = Modifier.padding(start = 8.dp))
                    }
                }
            }
        }
    }
}

private const val PAGE = "내장소_장소수정"
private const val ACTION_CLICK = "내장소_장소수정_클릭"
