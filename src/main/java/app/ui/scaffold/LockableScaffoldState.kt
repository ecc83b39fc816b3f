package app.ui.scaffold

import l2.s2_2
import l2.u0_2

/**
 * 整个 Scaffold 的状态
 */
class LockableScaffoldState(
    /**
     * 侧拉栏（Drawer）状态
     */
    val drawerState: u0_2,

    /**
     * Bottom Sheet 状态
     */
    val bottomSheetState: LockableBottomSheetState,

    /**
     * SnackbarHost 状态
     */
    val snackbarHostState: s2_2,
) {

}
