package ui.focus

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.node.DelegatableNode

internal interface FocusTarget : DelegatableNode {

    fun onFocusEvent(focusState: FocusState)

    /**
     * Overrides node from DelegatableNode, declared with type Modifier.Node.
     */
    override val node: Modifier.Node
}
