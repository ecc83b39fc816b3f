package app.map.render

import android.content.Context
import android.view.Surface
import androidx.car.app.SurfaceCallback
import app.download2.DisplayHelper

/**
 * Hosts a [MapRenderer] on a bare [Surface] (the car screen), with a render thread that runs the
 * queued events and draws a frame when asked. The GL context itself belongs to the map engine,
 * which is not part of this project: the renderer's drawing is a stand-in.
 */
class SurfaceManager(val surface: Surface?) {

    /** Events posted for the render thread, guarded by [lock]. */
    class RenderQueue {
        val eventQueue = ArrayList<Runnable>()
    }

    inner class GlThread : Thread("SurfaceManagerGL") {
        @Volatile
        var requestRender = false

        @Volatile
        var exited = false

        override fun run() {
            while (!exited) {
                val events = ArrayList<Runnable>()
                var draw: Boolean
                synchronized(lock) {
                    while (!exited && renderQueue.eventQueue.isEmpty() && !requestRender && !(renderMode == 1 && created)) {
                        (lock as Object).wait()
                    }
                    events.addAll(renderQueue.eventQueue)
                    renderQueue.eventQueue.clear()
                    draw = (requestRender || renderMode == 1) && created && width > 0 && height > 0
                    requestRender = false
                }
                if (exited) break
                events.forEach { it.run() }
                if (draw) renderer?.onDrawFrame(null)
                if (renderMode == 1) sleep(16)
            }
        }
    }

    var renderer: MapRenderer? = null
        private set
    var knDipUtils: DisplayHelper? = null
    var callback: SurfaceCallback? = null
    val surfaceCallBack: SurfaceCallback?
        get() = callback
    val renderQueue = RenderQueue()
    var glThread: GlThread? = null
        private set

    /** 0 when only asked frames are drawn, 1 when frames are drawn continuously. */
    var renderMode = 0
        private set
    private var created = false
    private var width = 0
    private var height = 0
    var state = 0
        private set

    fun initialize(context: Context, isCarApp: Boolean) {
        if (knDipUtils == null) knDipUtils = DisplayHelper(context, false)
    }

    fun setRenderer(renderer: MapRenderer) {
        this.renderer = renderer
        if (glThread == null) {
            glThread = GlThread().also { it.start() }
        }
    }

    fun currentRenderer(): MapRenderer? = renderer

    fun surfaceCreated() {
        scheduleTask { renderer?.onSurfaceCreated(null, null) }
        synchronized(lock) { created = true }
    }

    fun surfaceChanged(width: Int, height: Int) {
        synchronized(lock) {
            this.width = width
            this.height = height
        }
        scheduleTask { renderer?.onSurfaceChanged(null, width, height) }
        requestRender()
    }

    fun setRenderMode(mode: Int) {
        synchronized(lock) {
            renderMode = mode
            (lock as Object).notifyAll()
        }
    }

    fun requestRender() {
        synchronized(lock) {
            glThread?.requestRender = true
            (lock as Object).notifyAll()
        }
    }

    fun scheduleTask(task: Runnable) {
        synchronized(lock) {
            renderQueue.eventQueue.add(task)
            (lock as Object).notifyAll()
        }
    }

    fun updateState(state: Int) {
        this.state = state
    }

    fun disconnect() {
        synchronized(lock) {
            created = false
            glThread?.exited = true
            (lock as Object).notifyAll()
        }
        glThread = null
        renderer?.onDestroy()
    }

    companion object {
        /** The lock the render thread waits on; also published as [glThreadManager]. */
        @JvmField
        val lock = Any()

        @JvmField
        val glThreadManager = lock
    }
}
