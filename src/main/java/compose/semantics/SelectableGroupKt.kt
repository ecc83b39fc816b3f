package compose.semantics

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.selectableGroup
import androidx.compose.ui.semantics.semantics

/**
 * Marks this element as a selectable group in the semantics tree.
 */
fun Modifier.selectableGroup(): Modifier = semantics { selectableGroup() }
