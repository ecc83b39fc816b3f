package app.map.render2

import android.opengl.GLES20
import android.opengl.Matrix
import app.map.overlay2.MapConfig
import app.map.render.MapRenderer
import app.bradavex.TrafficLayer
import kotlin.ExperimentalUnsignedTypes

/**
 * OpenGL ES2 renderer that creates the map's buffer objects and draws the traffic mesh.
 */

class GlShapeRenderer : MapRenderer() {

    var borderModeLocation = 0
    var borderWidthLocation = 0
    var lineWidthLocation = 0

    /**
     * These hold vertex attribute locations; onTouchEnd enables them and points them into the
     * interleaved vertex data.
     */
    var bufferOffset = 0
    var lineCount = 0

    override fun refreshLayers() {
        // Binding each freshly generated name once creates its buffer object. Names 0..1027 go to
        // the array target and 1028..2055 to the element target, so vertexIds1 needs at least 2056
        // entries.
        GLES20.glGenBuffers(glBuffers.vertexIds1.size, glBuffers.vertexIds1, 0)
        for (i in 0..1027) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.vertexIds1[i])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        for (i in 1028..2055) GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, glBuffers.vertexIds1[i]);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0)
        GLES20.glGenBuffers(glBuffers.vertexIds2.size, glBuffers.vertexIds2, 0)
        for (id in glBuffers.vertexIds2) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, id)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        GLES20.glGenBuffers(glBuffers.vertexIds3.size, glBuffers.vertexIds3, 0)
        for (i in 0..1027) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.vertexIds3[i])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        for (i in 1028..2055) GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, glBuffers.vertexIds3[i]);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0)
        GLES20.glGenBuffers(glBuffers.vertexIds4.size, glBuffers.vertexIds4, 0)
        for (id in glBuffers.vertexIds4) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, id)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        GLES20.glGenBuffers(glBuffers.indexIds1.size, glBuffers.indexIds1, 0)
        for (id in glBuffers.indexIds1) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, id)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        // The element bindings reach index 4111, so indexIds1 needs at least 4112 entries.
        for (i in 1028..4111) GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, glBuffers.indexIds1[i]);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0)
        GLES20.glGenBuffers(glBuffers.vertexIds5.size, glBuffers.vertexIds5, 0)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.vertexIds5[0])
        // The upload reads from the buffer's current position, so it is rewound first.
        vertexBuffer?.position(0)
        // The store is sized in bytes as four per element of capacity. With a null buffer, 4 bytes
        // are reserved and no data is supplied.
        GLES20.glBufferData(
            GLES20.GL_ARRAY_BUFFER,
            4 * (vertexBuffer?.capacity() ?: 1),
            vertexBuffer,
            GLES20.GL_STATIC_DRAW
        )
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        GLES20.glGenBuffers(glBuffers.vertexIds6.size, glBuffers.vertexIds6, 0)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.vertexIds6[0])
        normalBuffer?.position(0)
        GLES20.glBufferData(
            GLES20.GL_ARRAY_BUFFER,
            normalBuffer?.capacity() ?: 4,
            normalBuffer,
            GLES20.GL_STATIC_DRAW
        )
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        // Only slot 0 of vertexIds5 receives data; slots 1..255 are just created, so the array
        // needs at least 256 entries.
        for (i in 1..255) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.vertexIds5[i])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0)
        GLES20.glGenBuffers(glBuffers.vertexIds7.size, glBuffers.vertexIds7, 0)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.vertexIds7[0])
        colorBuffer?.position(0)
        GLES20.glBufferData(
            GLES20.GL_ARRAY_BUFFER,
            4 * (colorBuffer?.capacity() ?: 1),
            colorBuffer,
            GLES20.GL_STATIC_DRAW
        )
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        // As with vertexIds5, only slot 0 holds colour data and slots 1..255 are just created.
        for (i in 1..255) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.vertexIds7[i])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0)
        GLES20.glGenBuffers(glBuffers.indexIds2.size, glBuffers.indexIds2, 0)
        for (i in 0..1279) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.indexIds2[i])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        for (i in 256..<glBuffers.indexIds2.size) GLES20.glBindBuffer(
            GLES20.GL_ELEMENT_ARRAY_BUFFER,
            glBuffers.indexIds2[i]
        )
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0)

        GLES20.glGenBuffers(glBuffers.vertexIds8.size, glBuffers.vertexIds8, 0)
        for (i in 0..7) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.vertexIds8[i])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)

        GLES20.glGenBuffers(glBuffers.vertexIds9.size, glBuffers.vertexIds9, 0)
        for (i in 0..511) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.vertexIds9[i])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)

        GLES20.glGenBuffers(glBuffers.borderIds.size, glBuffers.borderIds, 0)
        for (i in 0..63) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.borderIds[i])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)

        GLES20.glGenBuffers(glBuffers.vertexIds10.size, glBuffers.vertexIds10, 0)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.vertexIds10[0])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)

        GLES20.glGenBuffers(glBuffers.vertexIds11.size, glBuffers.vertexIds11, 0)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.vertexIds11[0])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)

        GLES20.glGenBuffers(glBuffers.vertexIds12.size, glBuffers.vertexIds12, 0)
        for (i in 0..3) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.vertexIds12[i])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)

        GLES20.glGenBuffers(glBuffers.vertexIds13.size, glBuffers.vertexIds13, 0)
        for (i in 0..3) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.vertexIds13[i])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)

        GLES20.glGenBuffers(glBuffers.indexIds3.size, glBuffers.indexIds3, 0)
        for (i in 0..255) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.indexIds3[i])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)

        GLES20.glGenBuffers(glBuffers.vertexIds14.size, glBuffers.vertexIds14, 0)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.vertexIds14[0])
        normalBuffer2?.position(0)
        GLES20.glBufferData(
            GLES20.GL_ARRAY_BUFFER,
            4 * (normalBuffer2?.capacity() ?: 1),
            normalBuffer2,
            GLES20.GL_STATIC_DRAW
        )
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        for (i in 256..<glBuffers.indexIds3.size) GLES20.glBindBuffer(
            GLES20.GL_ELEMENT_ARRAY_BUFFER,
            glBuffers.indexIds3[i]
        )
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0)

        GLES20.glGenBuffers(glBuffers.indexIds4.size, glBuffers.indexIds4, 0)
        for (i in 0..255) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.indexIds4[i])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        for (i in 256..<glBuffers.indexIds4.size) GLES20.glBindBuffer(
            GLES20.GL_ELEMENT_ARRAY_BUFFER,
            glBuffers.indexIds4[i]
        )
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0)
    }

    @ExperimentalUnsignedTypes
    override fun onTouchEnd() {
        itemRenderer ?: return
        if (modelMatrix.size <= 1) return

        // Line width never drops below the scale-3 value. At scale 4 it is toDip(0.5f) × 2.
        val lw = dipUtils.toDip(0.5f) * maxOf(scale, 3f) * 0.5f
        // Border width uses a floor of 1 instead. At scale 0.5 it is toDip(0.3f) × 0.5.
        val bw = dipUtils.toDip(0.3f) * maxOf(scale, 1f) * 0.5f

        // Mode 2 holds only for this pass; it is reset to 0 at the end so later draws do not
        // inherit it.
        GLES20.glUniform1i(borderModeLocation, 2)
        GLES20.glUniform1f(lineWidthLocation, lw)
        GLES20.glUniform1f(borderWidthLocation, bw)

        GLES20.glEnableVertexAttribArray(bufferPosition)
        GLES20.glEnableVertexAttribArray(bufferOffset)
        GLES20.glEnableVertexAttribArray(lineCount)

        // The model matrix is rebuilt from identity on every call. It is then moved to the centre
        // of the current map's levels, and the `!!` throws when no map is loaded.
        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.translateM(
            modelMatrix, 0, MapConfig.instance.currentMap!!.levels.centerX(),
            MapConfig.instance.currentMap!!.levels.centerY(), 0f
        )
        GLES20.glUniformMatrix4fv(modelMatrixLocation, 1, false, modelMatrix, 0)

        // Every label must be a TrafficLayer or the cast throws. Layers without vertex data are
        // skipped.
        labelList?.forEach { i ->
            val item = i as TrafficLayer
            val vb = item.vertexBuffer
            if (vb != null) {
                uploadVertexData(
                    labelVbo, item.textureKey, 0, glBuffers.borderIds,
                    GLES20.GL_ARRAY_BUFFER, vb, -1L
                )
                // Each vertex is 36 bytes, nine 4-byte floats: position at 0 (2 floats), lineCount
                // at 8 (2), bufferOffset at 16 (2), bufferPosition at 24 (3), and 24 + 12 fills
                // the stride exactly. A 3600-byte vertexBuffer gives 900 floats and 100 strip
                // vertices.
                val stride = 36
                GLES20.glVertexAttribPointer(vertexPosition, 2, GLES20.GL_FLOAT, false, stride, 0)
                GLES20.glVertexAttribPointer(lineCount, 2, GLES20.GL_FLOAT, false, stride, 8)
                GLES20.glVertexAttribPointer(bufferOffset, 2, GLES20.GL_FLOAT, false, stride, 16)
                GLES20.glVertexAttribPointer(bufferPosition, 3, GLES20.GL_FLOAT, false, stride, 24)
                // 9 floats of 4 bytes per vertex
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, (item.vertexBuffer!!.size shr 2) / 9)
            }
        }

        // The three attributes enabled above are disabled again so other draws do not read from
        // them.
        GLES20.glDisableVertexAttribArray(bufferPosition)
        GLES20.glDisableVertexAttribArray(bufferOffset)
        GLES20.glDisableVertexAttribArray(lineCount)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        GLES20.glUniform1i(borderModeLocation, 0)
    }
}
