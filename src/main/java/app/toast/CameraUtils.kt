/*
 * Runs a block between save and restore on a graphics Camera; restore is not reached if the block
 * throws.
 */
package app.toast

import android.graphics.Camera

object CameraUtils {
    fun Camera.withSave(block: () -> Unit) {
        save()
        block()
        restore()
    }
}
