/*
 * Overrides the MeshBuilder max level with a fixed value of 6.
 */
package app.buffers

class RatioSix : MeshBuilder() {
    override fun getMaxLevel(): Float = 6f
}
