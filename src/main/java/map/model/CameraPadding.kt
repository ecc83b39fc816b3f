/*
 * Camera padding in pixels on four sides, each defaulting to zero.
 */
package map.model

data class CameraPadding(
    val left: Int = 0,
    val top: Int = 0,
    val right: Int = 0,
    val bottom: Int = 0,
)
