/*
 * Defines a fixed 360 dp width for the bottom sheet in landscape.
 */
package app.drive.modal

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val BottomSheetLandscapeWidth: Dp = 360.dp
