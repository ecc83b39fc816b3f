package app.ui.scaffold

import androidx.compose.material.SnackbarHostState
import androidx.compose.material.DrawerState

/**
 * 整个 Scaffold 的状态
 */
class NaviScaffoldState(
    /**
     * 侧拉栏（Drawer）状态
     */
    val drawerState: DrawerState,

    /**
     * Bottom Sheet 状态
     */
    val bottomSheetState: NaviBottomSheetState,

    /**
     * SnackbarHost 状态
     */
    val snackbarHostState: SnackbarHostState,
) {

}
