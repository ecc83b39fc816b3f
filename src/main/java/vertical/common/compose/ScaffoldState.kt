/*
 * Bundles the drawer, bottom-sheet and snackbar host states so they are passed together as one
 * object.
 */
package vertical.common.compose

import androidx.compose.material.DrawerState
import androidx.compose.material.SnackbarHostState

class ScaffoldState constructor(
    val drawerState: DrawerState,
    val bottomSheetState: BottomSheetState,
    val snackbarHostState: SnackbarHostState
)
