package scaffold

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.material.DrawerDefaults
import androidx.compose.material.FabPosition
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.ui.graphics.Shape
import unnamed.RenbezaTheme
import unnamed.ThemeTokens
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues

/**
 * Wraps Scaffold with ThemeTokens defaults for shape and colors and forwards every argument
 * unchanged.
 */
@Composable
fun RenbezaScaffold(
    modifier: Modifier = Modifier,
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    snackbarHost: @Composable (SnackbarHostState) -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    isFabDocked: Boolean = false,
    sheetContent: @Composable (ColumnScope.() -> Unit)? = null,
    isDrawerEnabled: Boolean = true,
    shape: Shape = ThemeTokens.shapes.shape16,
    elevation: Dp = DrawerDefaults.Elevation,
    containerColor: Color = ThemeTokens.colors.primary2,
    contentColor: Color = ThemeTokens.colors.neutral1,
    scrimColor: Color = DrawerDefaults.scrimColor,
    sheetContainerColor: Color = ThemeTokens.colors.primary2,
    sheetContentColor: Color = ThemeTokens.colors.neutral1,
    content: @Composable (PaddingValues) -> Unit
) {
    // Arguments are passed by position, so this order must match Scaffold's parameter order
    // exactly. The five Color arguments share one type, so a swap among them would still compile
    // and silently mix up the colors.
    Scaffold(
        modifier,
        scaffoldState,
        topBar,
        bottomBar,
        snackbarHost,
        floatingActionButton,
        floatingActionButtonPosition,
        isFabDocked,
        sheetContent,
        isDrawerEnabled,
        shape,
        elevation,
        containerColor,
        contentColor,
        scrimColor,
        sheetContainerColor,
        sheetContentColor,
        content,
    )
}

@Preview(showBackground = true)
@Composable
private fun Preview() {
    RenbezaTheme {
        // Empty content previews the bare scaffold with its default colors and shape.
        RenbezaScaffold {

        }
    }
}
