/*
 * Supplies the same FixedThreshold of 56.dp for any pair of SheetValue arguments.
 */
package app.bottomsheet

import androidx.compose.ui.unit.dp

private val DefaultBottomSheetSize = { _: SheetValue, _: SheetValue -> FixedThreshold(56.dp) }
