/*
 * Holds one-slot id buffers for a framebuffer, a texture and a renderbuffer, and binds or unbinds
 * the framebuffer.
 */
package app.gl

import android.opengl.GLES20
import java.nio.IntBuffer

internal class FramebufferSet {
	// Buffers
	val framebufferIds: IntBuffer
	val textureIds: IntBuffer
    val renderbufferIds: IntBuffer

    init { framebufferIds= IntBuffer.allocate(1); textureIds = IntBuffer.allocate(1); renderbufferIds = IntBuffer.allocate(1) }

    /**
     * A freshly allocated buffer holds 0 here, which binds the default framebuffer, the same as
     * unbind does.
     */
    fun bind () { GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[0]) }


    internal object Reset {
		fun unbind() {
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
		}
	}
}
