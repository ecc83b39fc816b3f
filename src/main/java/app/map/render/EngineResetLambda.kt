/*
 * Puts a map renderer back into a starting state in one pass. It runs the engine's start hook,
 * empties its caches and replaces the listed buffer-pool arrays with new ones. It then releases
 * buffers on its shaders, textures and vertex buffers, resets both configs and refreshes layers.
 * The class holds only the renderer it was given, so all state it touches lives on that engine.
 */
package app.map.render

class EngineResetLambda(
    private val engine: MapRenderer
) {

    fun resetEngine() {
        engine.onStart()
        engine.bitmapCache?.clear()
        engine.colorCache?.clear()
        engine.colorHandle?.clear()
        // The old arrays are not cleared but replaced, so any code still holding an earlier array
        // keeps its old contents, while each new IntArray starts zero-filled.
        val bufferPool = engine.bufferPool
        bufferPool.bufferA = IntArray(3084)
        bufferPool.bufferB = IntArray(1028)
        bufferPool.bufferE = IntArray(5140)
        bufferPool.tableA = IntArray(512)
        bufferPool.tableB = IntArray(1)
        bufferPool.histogramA = IntArray(4)
        bufferPool.histogramB = IntArray(4)
        bufferPool.tableD = IntArray(1280)
        bufferPool.tableE = IntArray(64)
        bufferPool.tableF = IntArray(8)
        bufferPool.tableG = IntArray(512)
        bufferPool.tableH = IntArray(3)
        bufferPool.tableI = IntArray(1)
        bufferPool.tableJ = IntArray(1)
        bufferPool.tableK = IntArray(512)
        bufferPool.tableL = IntArray(512)
        bufferPool.tableM = IntArray(512)
        engine.iconNameHandle?.clear()
        engine.labelLayer?.clear()
        // Absent components are skipped by the safe call, and each present one gets
        // releaseBuffers(false).
        engine.lineShader?.releaseBuffers(false)
        engine.polygonShader?.releaseBuffers(false)
        engine.iconShader?.releaseBuffers(false)
        engine.buildingTexture?.releaseBuffers(false)
        engine.circleShader?.releaseBuffers(false)
        engine.arrowShader?.releaseBuffers(false)
        engine.hillshadeTexture?.releaseBuffers(false)
        engine.routeShader?.releaseBuffers(false)
        engine.labelVbo?.releaseBuffers(false)
        engine.dotTexture?.releaseBuffers(false)
        engine.pointTexture?.releaseBuffers(false)
        engine.arrowVbo?.releaseBuffers(false)
        engine.fogShader?.releaseBuffers(false)
        engine.arrowTexture?.releaseBuffers(false)
        engine.fogShader?.releaseBuffers(false)
        // Both configs are shared with other threads, so reset them under their own locks
        synchronized(engine.mapConfig) { engine.mapConfig.reset() }
        synchronized(engine.renderConfig) { engine.renderConfig.reset() }
        // The refresh comes last, so it sees the emptied caches, the new pool arrays and the reset
        // configs.
        engine.refreshLayers()
    }
}
