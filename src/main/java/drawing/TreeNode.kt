package drawing

import java.io.Serializable
import texture.TextureAtlas

/**
 * occupyingInfo is stored as T by unchecked cast, so a mismatched T fails only where value is
 * read.
 */
class TreeNode<T>(occupyingInfo: TextureAtlas.OccupyingInfo): Serializable {
    @JvmField
    val value: T = occupyingInfo as T
    @JvmField
    var next: TreeNode<T>? = null
    @JvmField
    var previous: TreeNode<T>? = null
}
