package app.map.render2

import android.opengl.GLES20
import android.opengl.Matrix
import app.map.overlay2.MapConfig
import app.geom.ColorSlot
import app.geom.FloatPoint
import app.geom.TrafficColor
import java.nio.FloatBuffer
import java.nio.IntBuffer
import java.nio.ShortBuffer
import app.map.overlay.UserCircleObject
import app.buffers.BufferIdCache
import app.map.render.MapRenderer
import app.route9.Route
import app.download2.GeometryUtils

class GlShapeRenderer : MapRenderer() {

    lateinit var forwardShapes: ArrayList<UserCircleObject>
    lateinit var backwardShapes: ArrayList<UserCircleObject>
    lateinit var endPoint: FloatPoint

    override fun drawTexture(bufferIdCache: BufferIdCache?, hashData: String, targetAddressArray: IntArray, targetVtx: FloatArray, timingTag:Long) {
        // Slot kind 0 holds vertex data. A null cache or a negative index skips both binding and
        // upload.
        val result = bufferIdCache?.acquireBuffer(0, hashData)
        if (result == null || result.index < 0)
            return
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, targetAddressArray[result.index])
        // Binding happens before the found check so a cached buffer is still bound for the
        // caller's next draw. Only a newly acquired slot is uploaded.
        if (result.found)
            return
        if(timingTag >= 0){
            val time = System.currentTimeMillis()
            // Four bytes per float, so 300 floats upload 1200 bytes. A negative timingTag uploads
            // without timing.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, targetVtx.size * 4, FloatBuffer.wrap(targetVtx), GLES20.GL_STATIC_DRAW)
            when(timingTag){
                1L ->{
                    timeTag1 += System.currentTimeMillis() - time
                }
                99L ->{
                    timeTag99 += System.currentTimeMillis() - time
                }
                else ->{
                    timeOther+= System.currentTimeMillis() - time
                }
            }
        }else
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, targetVtx.size * 4, FloatBuffer.wrap(targetVtx), GLES20.GL_STATIC_DRAW)
    }

    override fun drawIndexed(bufferIdCache: BufferIdCache?, hashData: String, targetAddressArray: IntArray, targetIdc: ShortArray, timingTag:Long) {
        val result = bufferIdCache?.acquireBuffer(1, hashData)
        if (result == null || result.index < 0)
            return
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, targetAddressArray[result.index])
        if (result.found)
            return
        if(timingTag >= 0){
            val time = System.currentTimeMillis()
            // Two bytes per short index. This path has no 99 case, so tag 99 is counted in
            // timeOther.
            GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, targetIdc.size * 2, ShortBuffer.wrap(targetIdc), GLES20.GL_STATIC_DRAW)
            when(timingTag){
                1L ->{
                    timeTag1 += System.currentTimeMillis() - time
                }
                else ->{
                    timeOther+= System.currentTimeMillis() - time
                }
            }
        }else
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, targetIdc.size * 2, ShortBuffer.wrap(targetIdc), GLES20.GL_STATIC_DRAW)
    }

    override fun onRouteDataReceived(bufferIdCache: BufferIdCache?, hashData: String, targetAddressArray: IntArray, targetIdc: IntArray, timingTag:Long) {
        val result = bufferIdCache?.acquireBuffer(1, hashData)
        if (result == null || result.index < 0)
            return
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, targetAddressArray[result.index])
        if (result.found)
            return
        if(timingTag >= 0){
            val time = System.currentTimeMillis()
            // Four bytes per int index, so 150 indices upload 600 bytes.
            GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, targetIdc.size * 4, IntBuffer.wrap(targetIdc), GLES20.GL_STATIC_DRAW)
            when(timingTag){
                1L ->{
                    timeTag1 += System.currentTimeMillis() - time
                }
                else ->{
                    timeOther+= System.currentTimeMillis() - time
                }
            }
        }else
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, targetIdc.size * 4, IntBuffer.wrap(targetIdc), GLES20.GL_STATIC_DRAW)
    }
    val cachedArrays = ArrayList<FloatArray>(4)
    lateinit var lastCenter: FloatPoint
    fun drawRouteSegments(
        f: Boolean,
        routes: List<Route>,
        segIndex: Int,
        segPartIndex: Int,
        useEnd: Boolean,
        vertexBuffers: ArrayList<FloatArray>?,
        vertexBuffers2: ArrayList<FloatArray>?,
        endColor: FloatArray,
        startColor:FloatArray,
        startWidth: Float,
        endWidth: Float
    ){
        // Returns before any work when modelMatrix holds at most one value.
        if (modelMatrix.size <= 1) return
        try{
            val endRc = loader.matchedPosition(f)
            val partV = if(segPartIndex >= 0){
                val partPair = routes.firstOrNull()?.routePoly?.polyline?.points
                // An out-of-range segPartIndex throws here, and the outer catch then ends the call
                // without drawing.
                partPair?.get(segPartIndex)?.run{ FloatPoint(x, y)}?: FloatPoint(0f, 0f)
            }else{
                val partPair = routes.firstOrNull()?.routePoly?.polyline?.points
                partPair?.lastOrNull()?.run{ FloatPoint(x, y)}?: FloatPoint(0f, 0f)
            }
            endPoint = partV

            // A matched position with either coordinate zero counts as no match, and the start
            // falls back to the route's first point.
            val startRc = if(endRc.x == 0f || endRc.y == 0f || segIndex < 0){
                val allPairs = routes.firstOrNull()?.routePoly?.polyline?.points
                allPairs?.firstOrNull()?.run{ FloatPoint(x, y)}?: FloatPoint(0f, 0f)
            }else if(f && useEnd){
                val allPairs = routes.firstOrNull()?.routePoly?.polyline?.points
                // If the route has no points list, the start falls back to the current position.
                // An out-of-range segIndex throws instead.
                allPairs?.get(segIndex)?.run{FloatPoint(x, y)}?: loader.currentPosition(f)
            }else
                loader.currentPosition(f)
            lastCenter = startRc
            var hhdd = false
            if(isViewCheckEnabled()) {
               val point = focusedLabel
                hhdd = point != null && point.isVisible && selectedIndex2 != -1
                if(hhdd){
                    val deltaX2 = cameraState.center().x - lastCenter.x
                    val deltaY2 = cameraState.center().y - lastCenter.y
                    // Focus mode needs the camera center more than 15 units from the start. Deltas
                    // of 9 and 12 give exactly 15 and do not qualify.
                    hhdd = Math.sqrt((deltaY2 * deltaY2 + deltaX2 * deltaX2).toDouble()).toFloat() > 15f
                }

                // Outside focus mode the whole call returns when the end point is off screen, so
                // the start circles are skipped too.
                if(!hhdd){
                    val inView9 = GeometryUtils.mbrContainsFloatPoint(endPoint, viewport)
                    if(!inView9) return
                }
            }


            // Colors and circles are refreshed only for the first segment, or for a later one
            // whose start differs from the end point in both x and y. Sharing either coordinate
            // skips all drawing.
            if(segIndex == 0 || (segIndex > 0 && (lastCenter.x != endPoint.x && lastCenter.y != endPoint.y))){
                // Without traffic coloring or a route style, the colors are end, start, end,
                // start. Otherwise they are border then fill from the first link's traffic state,
                // then border then fill from the last link's. A color read from the vertex buffers
                // replaces the palette color whenever that buffer exists.
                if(!loader.useTrafficColor().get() && loader.routeStyle(f) == null){
                    cachedArrays.add(endColor)
                    cachedArrays.add(startColor)
                    cachedArrays.add(endColor)
                    cachedArrays.add(startColor)
                }else{
                    try{
                        val hff = routes.firstOrNull()?.links?.firstOrNull()?.trafficSt?:0.toByte()
                        val f2 = loader.routeStyle(f)?.run{
                            glColorInfo.findColorArray(hff, false)
                        }
                        val colorArray = f2?:run{
                            val tColor = loader.colorTheme().palette().colorOf(
                                TrafficColor.fromState(hff, ColorSlot.FILL_COLOR, isFrozen, false), false)
                            tColor
                        }
                        val f3 = loader.routeStyle(f)?.run{
                            glColorInfo.findColorArray(hff, true)
                        }
                        val colorArray2 = f3?:run{
                            val tColor = loader.colorTheme().palette().colorOf(
                                TrafficColor.fromState(hff, ColorSlot.BORDER_COLOR, isFrozen, false), false)
                            tColor
                        }
                        // offset of the segment's color in the vertex buffers, clamped to the last entry
                        var segV = kotlin.math.max(0, segIndex * 36)
                        val segV2= vertexBuffers?.lastOrNull()?.run {
                            // segV is shared, so a clamp applied while reading vertexBuffers also
                            // moves the later read from vertexBuffers2. For example, segIndex 2
                            // gives 72, and with a 60-float buffer it becomes 56.
                            if(segV + 3 > size) segV = size - 4
                            floatArrayOf(this[segV], this[segV + 1], this[segV + 2], this[segV + 3])
                        }
                        val segV3 = vertexBuffers2?.lastOrNull()?.run {
                            if(segV + 3 > size) segV = size - 4
                            floatArrayOf(this[segV], this[segV + 1], this[segV + 2], this[segV + 3])
                        }
                        if(segV3 != null)
                        cachedArrays.add(segV3)
                        else  cachedArrays.add(colorArray2)
                        if(segV2 != null)
                        cachedArrays.add(segV2)
                        else cachedArrays.add(colorArray)
                    }catch (e:Exception){
                        cachedArrays.add(endColor)
                        cachedArrays.add(startColor)
                    }

                    try{
                        val hff2 = routes.firstOrNull()?.links?.lastOrNull()?.trafficSt?:0.toByte()

                        val f2 = loader.routeStyle(f)?.run{
                            glColorInfo.findColorArray(hff2, false)
                        }
                        val colorArray = f2?:run{
                            val tColor = loader.colorTheme().palette().colorOf(
                                TrafficColor.fromState(hff2, ColorSlot.FILL_COLOR, isFrozen, false), false)
                            tColor
                        }
                        val f3 = loader.routeStyle(f)?.run{
                            glColorInfo.findColorArray(hff2, true)
                        }
                        val colorArray2 = f3?:run{
                            val tColor = loader.colorTheme().palette().colorOf(
                                TrafficColor.fromState(hff2, ColorSlot.BORDER_COLOR, isFrozen, false), false)
                            tColor
                        }
                        // A negative segPartIndex reads the last three floats of the buffer.
                        // Otherwise the offset is segPartIndex * 36, clamped to size - 3. Alpha is
                        // always 1.
                        val useIndex = if(segPartIndex >= 0){
                            val partV = kotlin.math.max(0, segPartIndex * 36)
                            partV
                        }else segPartIndex
                        val segV2= vertexBuffers?.lastOrNull()?.run {
                            if(segPartIndex >= 0){
                                val colorIdx = if(useIndex + 3 > size){
                                    size - 3
                                }else useIndex
                                floatArrayOf(this[colorIdx], this[colorIdx + 1], this[colorIdx + 2], 1f)
                            }else{
                                floatArrayOf(this[size - 3], this[size - 2], this[size - 1], 1f)
                            }
                        }
                        val segV3 = vertexBuffers2?.lastOrNull()?.run {
                            if(segPartIndex >= 0){
                                val colorIdx = if(useIndex + 3 > size){
                                    size - 3
                                }else useIndex
                                floatArrayOf(this[colorIdx], this[colorIdx + 1], this[colorIdx + 2], 1f)
                            }else{
                                floatArrayOf(this[size - 3], this[size - 2], this[size - 1], 1f)
                            }
                        }
                        if(segV3 != null)
                            cachedArrays.add(segV3)
                        else  cachedArrays.add(colorArray2)
                        if(segV2 != null)
                            cachedArrays.add(segV2)
                        else cachedArrays.add(colorArray)
                    }catch (e:Exception){
                        cachedArrays.add(endColor)
                        cachedArrays.add(startColor)
                    }
                }
                Matrix.setIdentityM(modelMatrix, 0)
                // The model matrix is rebuilt on every call as a translation to the current map's
                // bounds center. A null currentMap throws and ends the call without drawing.
                Matrix.translateM(modelMatrix, 0, MapConfig.currentMap!!.bounds.centerX(), MapConfig.currentMap!!.bounds.centerY(), 0f)
                GLES20.glUniformMatrix4fv(viewHeight3, 1, false, modelMatrix, 0)
                (if(f) forwardShapes else backwardShapes).forEachIndexed { index, userCircleObject ->
                    GLES20.glVertexAttrib4fv(viewWidth, floatArrayOf(cachedArrays[index][0], cachedArrays[index][1], cachedArrays[index][2], 1f), 0)
                    // While a fixed position with both coordinates positive is set, shape 0 keeps
                    // its previous radius and position. Even indices get startWidth and odd
                    // indices get endWidth. Shapes 0 and 1 sit at the start, the rest at the end
                    // point.
                    if(!(loader.fixedPosition().x > 0 && loader.fixedPosition().y > 0) || index > 0){
                        when(index){
                            0 ->{
                                userCircleObject.setRadius(startWidth)
                                userCircleObject.position = lastCenter
                                userCircleObject.updateInfo()
                            }
                            1 ->{
                                userCircleObject.setRadius(endWidth)
                                userCircleObject.position = lastCenter
                                userCircleObject.updateInfo()
                            }
                            2 ->{
                                userCircleObject.setRadius(startWidth)
                                userCircleObject.position = endPoint
                                userCircleObject.updateInfo()
                            }
                            else ->{
                                userCircleObject.setRadius(endWidth)
                                userCircleObject.position = endPoint
                                userCircleObject.updateInfo()
                            }
                        }
                    }
                    val hhdd2 = hhdd && index < 2 && isViewCheckEnabled() && focusedLabel?.isVisible == true && selectedIndex2 != -1
                    // the end circles are drawn only while the end point is in view
                    if(index >= 2){
                        if(!GeometryUtils.mbrContainsFloatPoint(endPoint, viewport))
                            return@forEachIndexed
                    }else
                        if(!hhdd2 && (isViewCheckEnabled() || selectedIndex2 == -1))return@forEachIndexed
                    // Interning gives one shared String instance per vertexKey, id and suffix
                    // combination.
                    uploadData(this, haloVbo, (userCircleObject.vertexKey + "_" + userCircleObject.id + "_10").intern(), layerManager.bufferIds(), userCircleObject.vertexBuffer)
                    GLES20.glVertexAttribPointer(viewWidth2, 2, GLES20.GL_FLOAT, false, 0, 0)
                    // Each vertex is two floats read from offset 0 of the bound buffer, so a
                    // 66-float vertexBuffer draws a 33-vertex fan.
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, userCircleObject.vertexBuffer.size / 2)
                }
            }

        }catch (ee:Exception){ }
    }

}
