package keyevent

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatableNode as ModifierNodeOwner

/**
 * Owner of a modifier node with a pre and a main key event hook.
 */
interface KeyEventNode : ModifierNodeOwner {
    override val node: Modifier.Node

    fun onPreKeyEvent(event: InlineKeyEvent): Boolean

    fun onKeyEvent(event: InlineKeyEvent): Boolean
}
