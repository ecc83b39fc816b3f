package app.input

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.rotary.RotaryScrollEvent
import androidx.compose.ui.node.DelegatableNode

/**
 * A modifier node that handles rotary scroll events.
 */
interface RotaryScrollHandler : DelegatableNode{
    /**
     * Exposes the underlying Modifier.Node so this handler can be attached and delegated to like
     * any other node.
     */
    override val node: Modifier.Node

    /**
     * Handles a rotary scroll event before [onRotaryScrollEvent] is called.
     */
    fun onPreRotaryScrollEvent(event: RotaryScrollEvent): Boolean

    /**
     * Handles a rotary scroll event.
     */
    fun onRotaryScrollEvent(event: RotaryScrollEvent): Boolean
}
