/*
 * Declares a node's two key callbacks, onPreKeyEvent and onKeyEvent, each returning a Boolean.
 */
package keyevent

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatableNode

interface KeyEventNode : DelegatableNode {
    override val node: Modifier.Node

    fun onPreKeyEvent(event: InlineKeyEvent): Boolean

    fun onKeyEvent(event: InlineKeyEvent): Boolean
}
