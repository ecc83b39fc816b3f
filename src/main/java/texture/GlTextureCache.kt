/*
 * Uploads TextureAtlas.atlases entries to OpenGL ES when they are first requested and caches the
 * generated texture name for each atlas id. Later calls for the same id return the cached name
 * without any GL calls.
 */
package texture

import android.opengl.GLES20
import java.nio.ByteBuffer

@Suppress("MemberVisibilityCanBePrivate", "MemberVisibilityCanBePrivate")
class GlTextureCache {
    /**
     * Maps atlas id to GL texture name; this class only ever adds entries.
     */
    val textureIds = HashMap<Int, Int>()

    fun getOrCreateTexture(id: Int): Int? {
        val gpuId = textureIds[id]
        if (gpuId != null)
            return gpuId
        // An unregistered id creates nothing and returns null, so a later call can retry.
        val texture = TextureAtlas.atlases[id] ?: return null
        val tex = IntArray(1)
        GLES20.glGenTextures(1, tex, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0])
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        val buffer = ByteBuffer.wrap(texture.data)
        // Mip level 0 and border 0; the whole data array is passed as the image size.
        GLES20.glCompressedTexImage2D(
            GLES20.GL_TEXTURE_2D,
            0,
            texture.internalFormat,
            texture.imgWidth,
            texture.imgHeight,
            0,
            buffer.capacity(),
            buffer
        )
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        textureIds[id] = tex[0]
        return tex[0]
    }
}
