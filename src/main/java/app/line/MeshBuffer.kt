/*
 * Holds a quad's vertex array with position and mesh bookkeeping; makeVtx fills the vertices once,
 * and updateHashCode derives a key string from them.
 */
package app.line

import android.graphics.RectF
import app.geom.FloatPoint

class MeshBuffer {
    var vtx: FloatArray? = null
    /**
     * Starts from the object's identity hash until updateHashCode replaces it.
     */
    var hashCode: String = "2_${hashCode()}"
    val convPos = FloatPoint()
    var position = FloatPoint()
    var meshId = -1
    var meshVersion: Long = -1L

    // Builds a quad centred on x = 0, spanning 0..height vertically; only once.
    fun makeVtx(width: Float, height: Float) {
        if (vtx != null) return
        val rect = RectF().apply {
            top = 0f
            bottom = height
            left = -width / 2
            right = -width / 2 + width
        }
        // Packs x,y pairs counter-clockwise from bottom-left; width 4 gives x from -2 to 2.
        vtx = floatArrayOf(
            rect.left, rect.bottom,
            rect.right, rect.bottom,
            rect.right, rect.top,
            rect.left, rect.top
        )
    }

    fun updateHashCode(): String {
        hashCode = "2_${vtx?.contentHashCode() ?: -1}"
        return hashCode
    }
}
