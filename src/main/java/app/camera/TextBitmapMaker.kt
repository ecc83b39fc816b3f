/*
 * Renders label text into ARGB_4444 bitmaps on one background HandlerThread and stores each result
 * as a GlTexture in the caller's TextureCache under the request id. requestText and
 * requestSimpleText skip ids already cached or queued, record the id in pendingIds, set its
 * pendingFlag to false and post a message carrying a request object. The worker treats message
 * what 1 as plain text and any other value as styled text. Both paths draw through one shared
 * Canvas and set of Paints, which stay consistent because the single Looper handles one message at
 * a time. When a bitmap is finished, the worker drops the id from pendingIds, adds the texture and
 * sets its pendingFlag to true.
 */
package app.camera

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import app.car3.SimulNavigator
import app.download2.DisplayHelper
import app.glrender.MapTextObject
import app.line.MeshBuffer
import app.mapstyle.TextAttr
import app.state.GlTexture
import app.state.TextureCache
import java.util.concurrent.ConcurrentHashMap

object TextBitmapMaker {
    /**
     * Carries a styled label to the worker: its corners give the bitmap size, its texts the lines,
     * and styleAttr_Text the colours, font and background shape. scale divides the font size and
     * stroke width, while densityScale multiplies the font size for types 0..4.
     */
    class StyledTextRequest(
        val glTextureManager: TextureCache<String>,
        val objectText: MapTextObject,
        val styleAttr_Text: TextAttr,
        val id: String,
        val scale: Float,
        val dipUtils: DisplayHelper,
        val densityScale: Float
    )

    /**
     * Carries plain lines to the worker; simpleText receives the vertex quad of the rendered text.
     */
    class TextRequest(
        val dipUtils: DisplayHelper,
        val glTextureManager: TextureCache<String>,
        val simpleText: MeshBuffer,
        val id: String,
        val objectText: Array<String>
    )

    /**
     * The worker reads these typefaces for each message, and setTypefaces replaces them.
     */
    var boldTypeface: Typeface = Typeface.DEFAULT_BOLD
    var normalTypeface: Typeface = Typeface.DEFAULT
    /**
     * The canvas, the paints and the size and position fields below are scratch state that
     * handleMessage overwrites for every message.
     */
    val canvas = Canvas()
    val strokePaint = Paint()
    val fillPaint = Paint()
    val shapePaint = Paint()
    val outlinePaint = Paint()
    var textWidth = 0f
    var textHeight = 0f;
    var defaultSize = 15
    val bounds = RectF()
    var centerX = 0f
    var baseY = 0f
    val workerHandler: Handler
    /**
     * Holds ids that are queued but not yet rendered; together with the cache it turns away
     * duplicate requests, and the worker removes each id before adding its texture.
     */
    val pendingIds = ConcurrentHashMap<String, String>()

    /**
     * Starts the worker thread when the object is first used; thread.looper waits until the thread
     * has prepared its Looper.
     */
    init {
        val thread = HandlerThread("textBitmapMaker")
        thread.start()
        val looper = thread.looper
        this.workerHandler = object : Handler(looper) {

            override fun handleMessage(msg: Message) {
                // Paint settings are reset at the start of every message, so values set for one
                // request type do not carry into the next.
                fillPaint.isAntiAlias = true
                fillPaint.textAlign = Paint.Align.CENTER
                fillPaint.style = Paint.Style.FILL
                strokePaint.isAntiAlias = false
                strokePaint.strokeWidth = 5.3f
                strokePaint.textAlign = Paint.Align.CENTER
                strokePaint.style = Paint.Style.STROKE
                shapePaint.isAntiAlias = true
                shapePaint.style = Paint.Style.FILL_AND_STROKE
                outlinePaint.isAntiAlias = true
                outlinePaint.textAlign = Paint.Align.CENTER
                outlinePaint.style = Paint.Style.STROKE
                outlinePaint.strokeWidth = 5.3f
                when {
                    msg.what != 1 -> {
                        val request = msg.obj as StyledTextRequest
                        val text = request.objectText
                        val attr = request.styleAttr_Text
                        // Example: font size 14 with density scale 1.5 and scale 1 gives 21 for
                        // type 2 but 14 for type 5, since scaleByType returns 1 outside 0..4; the
                        // result is truncated to Int.
                        val scaleByType =
                            scaleByType(attr.type, request.densityScale)
                        val fontSize = ((attr.fontSize * scaleByType) / request.scale).toInt()
                        // The size comes from the label's corner array, with x read at indices 0
                        // and 2 and y at indices 5 and 1. Non-positive sizes are raised to 1
                        // because createBitmap rejects a zero or negative size.
                        textWidth = text.corners[2] - text.corners[0]
                        if (textWidth <= 0.0f) {
                            textWidth = 1.0f
                        }
                        textHeight = text.corners[1] - text.corners[5]
                        if (textHeight <= 0.0f) {
                            textHeight = 1.0f
                        }
                        bounds.set(0.0f, 0.0f, textWidth, textHeight)
                        fillPaint.isDither = true
                        shapePaint.isDither = true
                        outlinePaint.isDither = true
                        fillPaint.textSize = request.dipUtils.densityScale(fontSize.toFloat())
                        fillPaint.color = attr.fontColor
                        fillPaint.typeface =
                            if (attr.bold) boldTypeface else normalTypeface
                        // Fill and stroke get the same size and typeface, so the metrics taken
                        // from strokePaint below fit both.
                        strokePaint.textSize = request.dipUtils.densityScale(fontSize.toFloat())
                        strokePaint.color = attr.shadowColor
                        strokePaint.setTypeface(
                            if (attr.bold) boldTypeface else normalTypeface
                        )
                        // The stroke width is 5.3 divided by scale and passed through
                        // densityScale, and requestText always sets scale to 1.
                        strokePaint.strokeWidth =
                            request.dipUtils.densityScale(5.3f / request.scale)
                        shapePaint.color = attr.bgColor
                        outlinePaint.strokeWidth =
                            request.dipUtils.densityScale(5.3f / request.scale)
                        val fm = strokePaint.fontMetrics
                        val fontHeight = fm.bottom - fm.top
                        // Lines overlap by a tenth of the font height, so with fontHeight 20 each
                        // next baseline sits 18 lower.
                        val lineGap = -0.1f * fontHeight
                        val bmp = Bitmap.createBitmap(
                            textWidth.toInt(),
                            textHeight.toInt(),
                            Bitmap.Config.ARGB_4444
                        )
                        canvas.setBitmap(bmp)
                        // Types 1 and 2 get an oval background, type 3 gets a rectangle, and other
                        // types get none; shapePaint fills and strokes in bgColor.
                        if (attr.type.toInt() == 1 || attr.type.toInt() == 2) {
                            canvas.drawOval(bounds, shapePaint)
                        } else if (attr.type.toInt() == 3) {
                            canvas.drawRect(bounds, shapePaint)
                        }
                        // Non-null lines are drawn top-down from y 1.5, each baseline at baseY
                        // minus fm.top, which is negative, so glyph tops start near baseY. Null
                        // lines are skipped without moving down.
                        if (attr.type.toInt() != 1) {
                            baseY = 1.5f
                            centerX = textWidth / 2.0f
                            for (t in text.texts!!) {
                                if (t != null) {
                                    // The shadow stroke is drawn first so the fill lands on top of
                                    // it, leaving an outline in shadowColor.
                                    if (attr.shadow) {
                                        canvas.drawText(
                                            t,
                                            centerX,
                                            baseY - fm.top,
                                            strokePaint
                                        )
                                    }
                                    canvas.drawText(
                                        t,
                                        centerX,
                                        baseY - fm.top,
                                        fillPaint
                                    )
                                    baseY += lineGap + fontHeight
                                }
                            }
                        } else {
                            // Type 1 draws a single line centred vertically
                            val t = text.texts!![0]!!
                            // Example: textHeight 40 and fontHeight 20 put the top of the line box
                            // at y 10.
                            baseY = (textHeight - fontHeight) / 2.0f
                            centerX = textWidth / 2.0f
                            if (attr.shadow) {
                                canvas.drawText(
                                    t,
                                    centerX,
                                    baseY - fm.top,
                                    strokePaint
                                )
                            }
                            canvas.drawText(
                                t,
                                centerX,
                                baseY - fm.top,
                                fillPaint
                            )
                        }
                        val texture = GlTexture(bmp, false)
                        // The id leaves pendingIds before the texture is added, and pendingFlags
                        // true then marks it ready.
                        pendingIds.remove(request.id)
                        request.glTextureManager.addTexture(request.id, texture)
                        request.glTextureManager.pendingFlags.put(request.id, true)
                        return
                    }

                    else -> {
                        val simpleRequest = msg.obj as TextRequest
                        var maxLength = 0
                        for (s in simpleRequest.objectText) {
                            if (s.length > maxLength) {
                                maxLength = s.length
                            }
                        }
                        // The size uses a fixed 64 units per line and 64/1.9 per character of the
                        // longest line. Lines abc and de give width 3*64/1.9, about 101.05,
                        // truncated to a 101-pixel bitmap, and height 128.
                        textWidth = (maxLength * 64.0f) / 1.9f
                        textHeight = simpleRequest.objectText.size * 64.0f
                        bounds.set(0.0f, 0.0f, textWidth, textHeight)
                        fillPaint.isDither = true
                        shapePaint.isDither = true
                        outlinePaint.isDither = true
                        fillPaint.textSize = simpleRequest.dipUtils.densityScale(64.0f)
                        // Black when the id carries the configured map version, red otherwise
                        fillPaint.color =
                            (if (simpleRequest.id.contains(
                                    (SimulNavigator.configuration?.mapMinorVersion ?: 0).toString()
                                )
                            ) -0x1000000 else -0x10000)
                        fillPaint.typeface = boldTypeface
                        strokePaint.textSize =
                            simpleRequest.dipUtils.densityScale(64.0f)
                        // Stroke colour 0 is fully transparent, and this path draws only with
                        // fillPaint.
                        strokePaint.color = 0
                        strokePaint.typeface = boldTypeface
                        strokePaint.strokeWidth =
                            simpleRequest.dipUtils.densityScale(5.3f)
                        outlinePaint.strokeWidth =
                            simpleRequest.dipUtils.densityScale(5.3f)
                        val fm = strokePaint.fontMetrics
                        val fontHeight = fm.bottom - fm.top
                        val lineGap = -0.1f * fontHeight
                        val bitmap = Bitmap.createBitmap(
                            textWidth.toInt(),
                            textHeight.toInt(),
                            Bitmap.Config.ARGB_4444
                        )
                        val textArea = RectF()
                        canvas.setBitmap(bitmap)
                        baseY = 1.5f
                        centerX = textWidth / 2.0f
                        // Each line is drawn centred, advancing by 0.9 of the font height as in
                        // the styled path.
                        simpleRequest.objectText.forEach { line ->
                            canvas.drawText(line, centerX, baseY - fm.top, fillPaint)
                            baseY += fontHeight + lineGap
                        }
                        // The quad is centred on x 0 and runs from y 0 to textHeight, in the order
                        // left-bottom, right-bottom, right-top, left-top. With width 101.05 it
                        // spans about -50.5 to 50.5.
                        simpleRequest.simpleText.vtx = FloatArray(8)
                        textArea.top = 0.0f
                        textArea.bottom = textHeight
                        textArea.left = -textWidth / 2
                        textArea.right = textArea.left + textWidth
                        simpleRequest.simpleText.vtx = FloatArray(8)
                        val vtx = simpleRequest.simpleText.vtx
                        if (vtx != null) {
                            vtx[0] = textArea.left
                            vtx[1] = textArea.bottom
                            vtx[2] = textArea.right
                            vtx[3] = textArea.bottom
                            vtx[4] = textArea.right
                            vtx[5] = textArea.top
                            vtx[6] = textArea.left
                            vtx[7] = textArea.top
                        }
                        val texture = GlTexture(bitmap, false)
                        pendingIds.remove(simpleRequest.id)
                        simpleRequest.glTextureManager.addTexture(simpleRequest.id, texture)
                        simpleRequest.glTextureManager.pendingFlags.put(simpleRequest.id, true)
                        return
                    }
                }
            }
        }
    }

    // The type-specific scale applies only to types 0..4
    fun scaleByType(
        type: Short,
        scale: Float
    ): Float {
        if (type in 0..4) {
            return scale
        }
        return 1.0f
    }

    /**
     * Replaces the typefaces the worker reads when it draws later messages.
     */
    fun setTypefaces(normal: Typeface, bold: Typeface) {
        this@TextBitmapMaker.normalTypeface = normal
        this@TextBitmapMaker.boldTypeface = bold
    }

    /**
     * Forgets the queued ids without touching the texture cache, so an id still being rendered can
     * be requested and queued again.
     */
    fun clearCache() {
        this.pendingIds.clear()
    }

    /**
     * Queues a styled render unless id is already cached or pending. The scale argument becomes
     * the request's densityScale, while the request's own scale is fixed at 1.0.
     */
    fun requestText(
        glTextureManager: TextureCache<String>,
        objectText: MapTextObject,
        styleAttr_Text: TextAttr,
        id: String,
        dipUtils: DisplayHelper,
        scale: Float
    ) {
        if (glTextureManager.contains(id) || pendingIds.get(id) != null) {
            return
        }
        pendingIds.put(id, id)
        val msg = workerHandler.obtainMessage(
            0,
            StyledTextRequest(glTextureManager, objectText, styleAttr_Text, id, 1.0f, dipUtils, scale)
        )

        // The flag is set to false before the message is sent, so the worker's later true cannot
        // be overwritten by this call.
        glTextureManager.pendingFlags.put(id, false)
        workerHandler.sendMessage(msg)
    }

    /**
     * Queues plain lines as message what 1, with the same duplicate check; the worker writes the
     * quad into simpleText.vtx.
     */
    fun requestSimpleText(
        dipUtils: DisplayHelper,
        glTextureManager: TextureCache<String>,
        simpleText: MeshBuffer,
        id: String,
        targetString: kotlin.Array<String>
    ) {
        if (glTextureManager.contains(id) || pendingIds.get(id) != null) {
            return
        }
        pendingIds.put(id, id)
        val msg = workerHandler.obtainMessage(1, TextRequest(dipUtils, glTextureManager, simpleText, id, targetString))
        glTextureManager.pendingFlags.put(id, false)
        workerHandler.sendMessage(msg)
    }
}
