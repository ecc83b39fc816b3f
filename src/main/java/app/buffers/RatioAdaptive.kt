/*
 * Overrides the max level: 4 when cacheBudgetKb is below 400, otherwise 3.
 */
package app.buffers

import app.camera.CacheBudget

class RatioAdaptive : MeshBuilder() {
    override fun getMaxLevel(): Float {
        return if (CacheBudget.cacheBudgetKb < 400L) {
            4f
        } else {
            3f
        }
    }
}
