package myfolder

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics3.TiaraTracker
import app.tortedex.Toolbar
import com.brisavik.navi.home.ui.folder.detail.FolderDetailActivity
import k60.FolderModel
import resources.R

/**
 * The list of the user's folders: each row shows the folder's name and how many places it holds,
 * and opens the folder's places on a map (FolderDetailActivity).
 */
@Composable
fun MyFolderScreen(
    analyticsTracker: TiaraTracker,
    allFoldersName: String,
    viewModel: MyFolderViewModel,
    onClickBack: () -> Unit,
) {
    val context = LocalContext.current
    val uiState by viewModel.uiState.collectAsState()

    LaunchedEffect(Unit) {
        analyticsTracker.trackPageView("내장소_폴더목록", "내장소_폴더목록_페이지뷰")
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        Toolbar(Modifier, allFoldersName, onClickBack)
        Box(modifier = Modifier.fillMaxSize()) {
            when {
                uiState.isLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                uiState.isLoadFailed -> FolderMessage(stringResource(R.string.txt_folder_load_failed), Modifier.align(Alignment.Center))
                uiState.folders.isEmpty() -> FolderMessage(stringResource(R.string.txt_folder_list_empty), Modifier.align(Alignment.Center))
                else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                    items(uiState.folders, key = { it.id }) { folder ->
                        FolderRow(folder) { openFolder(context, analyticsTracker, folder) }
                        Divider(color = Color(0xFFEEEEEE))
                    }
                }
            }
        }
    }
}

private fun openFolder(context: Context, analyticsTracker: TiaraTracker, folder: FolderModel) {
    analyticsTracker.trackEventMeta(
        "내장소_폴더목록",
        "내장소_폴더목록_폴더선택",
        mapOf("id" to "folder")
    )
    context.startActivity(FolderDetailActivity.getIntent(context, folder))
}

@Composable
private fun FolderRow(folder: FolderModel, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(12.dp)
                .background(folder.colorOrDefault(), CircleShape)
        )
        Spacer(modifier = Modifier.size(12.dp))
        Text(
            text = folder.displayName,
            modifier = Modifier.weight(1f),
            fontSize = 16.sp,
            color = Color(0xFF222222)
        )
        Text(
            text = stringResource(R.string.txt_folder_place_count, folder.count),
            fontSize = 14.sp,
            color = Color(0xFF8B919A)
        )
    }
}

@Composable
private fun FolderMessage(text: String, modifier: Modifier) {
    Text(
        text = text,
        modifier = modifier.padding(20.dp),
        fontSize = 15.sp,
        color = Color(0xFF8B919A)
    )
}

/** The folder's colour; a colour that does not parse falls back to the default folder colour. */
internal fun FolderModel.colorOrDefault(): Color {
    val parsed = runCatching { android.graphics.Color.parseColor(color) }
        .getOrElse { android.graphics.Color.parseColor(FolderModel.DEFAULT_COLOR_HEX) }
    return Color(parsed)
}
