/*
 * Gets the drive screen size from localDriveScreenSize, computes a UiMode from it with getUiMode,
 * and provides that mode to content through LocalDriveUIMode. Content with no provider above it
 * gets PORTRAIT.
 */
package app.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.guidance.image.UiMode
import navi.errormsg.getUiMode

val LocalDriveUIMode = compositionLocalOf { UiMode.PORTRAIT }
@get:JvmName("getLocalDriveUIModeAlias")
val localDriveUIMode = LocalDriveUIMode

@Composable
fun DriveUIModeProvider(
    content: @Composable () -> Unit
) {

    val size = localDriveScreenSize.current

    // UI 모드 판단
    val currentMode = remember { mutableStateOf(UiMode.PORTRAIT) }
    // Runs on every recomposition, so the provided mode follows each change in the screen size.
    currentMode.value = getUiMode(size.width, size.height)

    CompositionLocalProvider(
        LocalDriveUIMode provides currentMode.value
    ) {
        content()
    }
}
