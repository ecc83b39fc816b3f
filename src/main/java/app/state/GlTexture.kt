/*
 * Wraps a Bitmap and the OpenGL texture uploaded from it, so the GL object and the pixels can be
 * freed separately: generateTexture uploads on the current GL context, deleteTexture frees the
 * texture name, and recycle frees the bitmap.
 */
package app.state

import android.graphics.Bitmap
import android.opengl.GLES20.*
import android.opengl.GLUtils

class GlTexture(
    val bitmap: Bitmap,
    private val repeat: Boolean = false
) {
    val textureIds: IntArray = IntArray(1)
    /** Set once the renderer has let go of the bitmap, just before it is recycled. */
    var released = false
    /**
     * Captured once at construction, so a bitmap that is already recycled gives (-1, -1), and
     * later recycling does not change it.
     */
    val size = if (!bitmap.isRecycled) Pair(bitmap.width, bitmap.height) else Pair(-1, -1)

    //Allocating GL Capable memory
    fun generateTexture(smooth: Boolean) {
        glGenTextures(1, textureIds, 0)
        glBindTexture(GL_TEXTURE_2D, textureIds[0])
        //Render Option
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, if (smooth) GL_LINEAR else GL_NEAREST)
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, if (smooth) GL_LINEAR else GL_NEAREST)
        //Loop Option
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, if (repeat) GL_REPEAT else GL_CLAMP_TO_EDGE)
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, if (repeat) GL_REPEAT else GL_CLAMP_TO_EDGE)
        //Bitmap -> OpenGL
        GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0)
        glGenerateMipmap(GL_TEXTURE_2D)
        glBindTexture(GL_TEXTURE_2D, 0)
    }

    fun isRecycled(): Boolean {
        return bitmap.isRecycled
    }

    fun recycle() {
        if (!bitmap.isRecycled) {
            bitmap.recycle()
        }
    }

    fun deleteTexture() {
        glDeleteTextures(1, textureIds, 0)
        // Zeroing the name makes a repeated delete harmless, since glDeleteTextures ignores the
        // name 0.
        textureIds[0] = 0
    }
}
