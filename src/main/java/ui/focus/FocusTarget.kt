package ui.focus

import androidx.compose.ui.Modifier
import ui.layout.node.ModifierNodeOwner

internal interface FocusTarget : ModifierNodeOwner {

    fun onFocusEvent(focusState: FocusState)

    /**
     * Overrides node from ModifierNodeOwner, declared with type Modifier.Node.
     */
    override val node: Modifier.Node
}
