/*
 * Declares a node's two hooks, a pre step and a main step, for key events intercepted before the
 * soft keyboard, each returning a Boolean.
 */
package keyevent

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatableNode

interface SoftKeyboardKeyHandler : DelegatableNode {
    override val node: Modifier.Node

    fun onPreInterceptKeyBeforeSoftKeyboard(event: InlineKeyEvent): Boolean

    fun onInterceptKeyBeforeSoftKeyboard(event: InlineKeyEvent): Boolean
}
