/*
 * Modifier local carrying the nearest bring-into-view parent, null by default.
 */
package ui.bringintoview

import androidx.compose.ui.modifier.modifierLocalOf

val ModifierLocalBringIntoViewParent = modifierLocalOf<BringIntoViewParent?> { null }
