/*
 * Draws a textured full-screen quad from two triangles using the stored program, texture and
 * vertex buffer ids, then switches to the second program.
 */
package app.gl

import android.opengl.GLES20
import java.nio.FloatBuffer
import java.nio.IntBuffer

internal class FullScreenQuad {
	// vertex data
	val vertexData: FloatBuffer = FloatBuffer.allocate(12)

	// GL objects
	val vertexBufferName: IntBuffer = IntBuffer.allocate(1)
	var programId: Int = 0
	var otherProgramId: Int = 0

	var spareIdA: Int = 0
	var spareIdB: Int = 0
	var textureId: Int = 0

	init {
		// The triangles (-1,-1),(1,1),(-1,1) and (-1,-1),(1,-1),(1,1) cover clip space from -1 to
		// 1 on both axes.
		vertexData.put(0, -1f).put(1, -1f)
		vertexData.put(2, +1f).put(3, +1f)
		vertexData.put(4, -1f).put(5, +1f)
		vertexData.put(6, -1f).put(7, -1f)
		vertexData.put(8, +1f).put(9, -1f)
		vertexData.put(10, +1f).put(11, +1f)
	}

	fun draw() {
		GLES20.glUseProgram(programId)
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferName[0])
		// Attribute 0 takes two floats per vertex, so the 6 drawn vertices consume all 12 floats.
		GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, 0)
		GLES20.glEnableVertexAttribArray(0)
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6)
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
		GLES20.glUseProgram(otherProgramId)
	}
}
