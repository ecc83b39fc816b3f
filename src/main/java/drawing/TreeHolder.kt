/*
 * Serializable wrapper for the root node of a TreeNode tree; the root starts as null.
 */
package drawing

import java.io.Serializable

class TreeHolder<T> : Serializable {
    @JvmField
    var root: TreeNode<T>? = null
}
