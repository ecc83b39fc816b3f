package drawing

import java.io.Serializable
import texture.TextureAtlas

/**
 * A node of the atlas tree: its payload (the atlas's TextureAtlas.OccupyingInfo) and two children.
 */
class TreeNode<T>(occupyingInfo: T): Serializable {
    @JvmField
    val value: T = occupyingInfo
    @JvmField
    var next: TreeNode<T>? = null
    @JvmField
    var previous: TreeNode<T>? = null
}
