/*
 * Two composable lambdas each fill the screen with a 60%-opaque black Surface and draw
 * FolderListContent inside it. One passes dummyFolders and the other an empty list. Both pass an
 * empty set, the same long name string, an extra width taken from the current configuration, and
 * five callbacks that do nothing.
 */
package app.folder

import android.content.res.Configuration
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * The two lambdas differ only in the list passed as the first argument.
 */
internal object FolderListSingletons {
    // region Preview functions
    internal val `lambda-1`: @Composable () -> Unit = {
        val configuration = LocalConfiguration.current
        // In landscape, the width beyond 360dp is passed on to the content
        val extraWidth = if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) 0 else (configuration.screenWidthDp - 360f).toInt()
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Black.copy(alpha = 0.6f),
        ) {
            // For a 640dp-wide landscape screen, extraWidth is 640 - 360 = 280, while portrait
            // always passes 0. The five empty lambdas make every callback do nothing.
            FolderListContent(
                dummyFolders.toImmutableList(),
                emptySet(),
                "장소이름이 엄청길수도 있지 체크표시를 위한 우측 영역 남겨두기",
                extraWidth,
                { },
                { },
                { },
                { },
                { },
            )
        }
    }
    // endregion

    // region Lambda 2
    internal val `lambda-2`: @Composable () -> Unit = {
        val configuration = LocalConfiguration.current
        // In landscape, the width beyond 360dp is passed on to the content
        val extraWidth = if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) 0 else (configuration.screenWidthDp - 360f).toInt()
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Black.copy(alpha = 0.6f),
        ) {
            // An empty persistentListOf renders the content with no folders at all.
            FolderListContent(
                persistentListOf(),
                emptySet(),
                "장소이름이 엄청길수도 있지 체크표시를 위한 우측 영역 남겨두기",
                extraWidth,
                { },
                { },
                { },
                { },
                { },
            )
        }
    }
    // endregion
}
