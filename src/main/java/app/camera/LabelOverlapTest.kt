/*
 * Runs map-label collision placement on a dedicated worker thread. Callers post an OverlapRequest
 * or ParkingRequest to handler; the handler lays out each label, splits labels into an
 * always-shown group and a collision-tested group, and writes both results back into the request's
 * lists and its fade animator. The worker keeps per-request scratch state (view size, screen
 * rectangle, expanded bounds and the three text lists) in this class's fields. These fields are
 * reset at the start of every request, so requests are meant to be handled one at a time on the
 * worker thread.
 */
package app.camera

import android.graphics.RectF
import android.opengl.Matrix
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import app.car3.DisplayType
import app.car3.LanguageType
import app.car3.SimulNavigator
import app.download2.DisplayHelper
import app.geom.BoundingBox
import app.geom.FloatPoint
import app.geom.IntPoint
import app.glrender.MapTextObject
import app.map4.TrafficDataSource
import app.mapstyle.ParkingTextAttr
import app.mapstyle.TextAttr
import app.theme.ThemeAttr
import parking2.Item2
import parking2.SortKey
import texture.TextureAtlas
import kotlin.math.max

/**
 * Owns the worker thread and the shared layout state. offsetX and offsetY are added to every label
 * position both in the bounds test in layoutText and in screen projection in updateOverlaps.
 */
class LabelOverlapTest(
    val mapLevel: Int,
    dipUtils: DisplayHelper,
    var offsetX: Int,
    var offsetY: Int,
    val loader: TrafficDataSource,
    threadName: String) {

    /**
     * Uses a fixed thread name when the caller gives none.
     */
    constructor(mapLevel: Int, dipUtils: DisplayHelper, offsetX: Int, offsetY: Int, loader: TrafficDataSource)
            : this(mapLevel , dipUtils, offsetX, offsetY, loader, "KNMapOverlapTest")

    /**
     * View size in pixels, copied from each request before any projection; toScreen maps every
     * point to 0 until a request has set these.
     */
    private var width = 0f
    private var height = 0f
    private val scaleFactor = 1
    /**
     * Added to each label's position to form its screenPosition.
     */
    private val offset = FloatPoint(400000f, 400000f)

    /**
     * The full view rectangle (0, 0, width, height); a label is only tested against other labels
     * if its icon or text rectangle overlaps this by more than overlapPadding.
     */
    private val screenRect = RectF()
    /**
     * The request's draw bounds grown by expandBounds; labels whose offset position falls outside
     * it are dropped in layoutText.
     */
    private val mbr = BoundingBox(IntPoint(0, 0), IntPoint(0, 0))
    /**
     * Scratch vector reused by every toScreen call, so toScreen must not run on two threads at
     * once.
     */
    private val homogeneousPoint = FloatArray(4)

    /**
     * Labels from the overlap layers that passed layout, sorted and then fed to updateOverlaps in
     * that order.
     */
    private val allTexts = ArrayList<MapTextObject>()
    /**
     * Labels shown without any collision test, after grouping.
     */
    private val nonOverlapTexts = ArrayList<MapTextObject>()
    /**
     * Labels accepted by updateOverlaps; each new label is tested against the ones already in this
     * list.
     */
    private val overlapTexts = ArrayList<MapTextObject>()
    /**
     * Only meaningful inside one iteration of updateOverlaps.
     */
    private var isOverlapping = false

    /**
     * Only requests posted through handler run on this thread.
     */
    private val workerThread = HandlerThread(threadName)

    /**
     * Any message counts as pending for isIdle only if it was posted with what == 0.
     */
    val handler: OverlapHandler

    // 처리 대기 중인 요청이 없으면 true
    val isIdle: Boolean
        get() = !handler.hasMessages(0)

    /**
     * The thread must be started before its looper is read, because HandlerThread hands out a
     * looper only once it is running.
     */
    init {
        // overlapPadding lives in the companion, so each new instance sets the value that
        // compareRects uses for all instances.
        overlapPadding = dipUtils.dpToPx(0f)
        workerThread.start()
        handler = OverlapHandler(this, dipUtils, workerThread.looper)
    }

    /**
     * Projects a map point into pixels: multiplies (x, y, 0, 1) by the projection-view-model
     * matrix, divides by w, then maps normalized device coordinates to the view with y flipped.
     * Example with width 800 and height 480: NDC (0, 0) gives (400, 240) and NDC (1, 1) gives
     * (800, 0).
     */
    fun toScreen(pvmMatrix: FloatArray, x: Float, y: Float, result: FloatPoint) {
        homogeneousPoint[0] = x
        homogeneousPoint[1] = y
        homogeneousPoint[2] = 0f
        homogeneousPoint[3] = 1f

        // Result and input share one array; multiplyMV is given the same array on both sides.
        Matrix.multiplyMV(homogeneousPoint, 0, pvmMatrix, 0, homogeneousPoint, 0)
        // Perspective divide of x, y and z by w; w is left as is.
        for (i in 0..2) {
            homogeneousPoint[i] /= homogeneousPoint[3]
        }

        val ndcX: Float = homogeneousPoint[0]
        val ndcY: Float = homogeneousPoint[1]
        result.x = (ndcX + 1f) * width / 2f
        result.y = (1f - ndcY) * height / 2f
    }

    /**
     * Input for one placement pass plus the two output lists, which the worker clears and refills.
     * fadeAnimator is locked while its state is rebuilt. overlapMode picks the night style when
     * true and the day style when false, and also selects styleId 2 or 1 in layoutText.
     */
    open class BaseRequest(
        val pvmMatrix: FloatArray,
        val viewWidth: Float,
        val viewHeight: Float,
        val overlapMode: Boolean,
        val drawBounds: BoundingBox,
        val nonOverlapObjects: ArrayList<MapTextObject>,
        val overlapObjects: ArrayList<MapTextObject>,
        val fadeAnimator: RouteLabelLayer,
        private val displayType: DisplayType,
        val clipEnabled: Boolean,
        private val textScale: Float)
    {
        /**
         * The getters only return the constructor values.
         */
        fun getDisplayType(): DisplayType {
            return displayType
        }

        fun getTextScale(): Float {
            return textScale
        }

        fun isClipEnabled(): Boolean {
            return clipEnabled
        }

        fun isOverlapMode(): Boolean {
            return overlapMode
        }

    }

    /**
     * A request for general map labels, held in Item2 layers; overlapLayers are collision tested
     * and nonOverlapLayers are always shown.
     */
    class OverlapRequest(
        val overlapLayers: ArrayList<Item2>,
        val nonOverlapLayers: ArrayList<Item2>,
        pvmMatrix: FloatArray,
        viewWidth: Float,
        viewHeight: Float,
        overlapMode: Boolean,
        drawBounds: BoundingBox,
        nonOverlapObjects: ArrayList<MapTextObject>,
        overlapObjects: ArrayList<MapTextObject>,
        textFadeAnimator: RouteLabelLayer,
        displayType: DisplayType,
        clipEnabled: Boolean,
        textScale: Float)
        : BaseRequest(pvmMatrix, viewWidth, viewHeight, overlapMode, drawBounds, nonOverlapObjects, overlapObjects,
            textFadeAnimator, displayType, clipEnabled, textScale)

    /**
     * A request for parking labels, held in SortKey layers whose labels and styles are picked per
     * display language.
     */
    class ParkingRequest(
        val overlapParkingLayers: ArrayList<SortKey>,
        val nonOverlapParkingLayers: ArrayList<SortKey>,
        pvmMatrix: FloatArray,
        viewWidth: Float,
        viewHeight: Float,
        overlapMode: Boolean,
        drawBounds: BoundingBox,
        nonOverlapObjects: ArrayList<MapTextObject>,
        overlapObjects: ArrayList<MapTextObject>,
        textFadeAnimator: RouteLabelLayer,
        displayType: DisplayType,
        clipEnabled: Boolean,
        textScale: Float)
        : BaseRequest(pvmMatrix, viewWidth, viewHeight, overlapMode, drawBounds, nonOverlapObjects, overlapObjects,
            textFadeAnimator, displayType, clipEnabled, textScale) { }

    /**
     * Runs on the worker looper and mutates owner's fields directly, so owner's state is only
     * consistent between two messages.
     */
    class OverlapHandler(
        private val owner: LabelOverlapTest,
        private val dipUtils: DisplayHelper,
        looper: Looper)
        : Handler(looper) {

        @ExperimentalUnsignedTypes
        override fun handleMessage(msg: Message) {
            // OverlapRequest and ParkingRequest are separate subclasses, so at most one of the two
            // casts succeeds for a message; other objects are ignored.
            try {
                (msg.obj as? OverlapRequest)?.let(::processOverlapRequest)
                (msg.obj as? ParkingRequest)?.let(::processParkingRequest)
            } catch (t: Throwable) {
                // 처리 중 발생한 오류는 무시한다
            }
        }

        companion object {
            /**
             * Maps a style type to a label priority: types 0 to 5 give 1, type 100 gives 2, type
             * 101 gives 3, anything else gives -1, and callers skip a layer with a negative
             * priority. Example: type 3 gives 1 and type 7 gives -1.
             */
            private fun classifyStyle(attr: TextAttr): Int {
                return when (attr.type.toInt()) {
                    in 0..5 -> 1
                    100 -> 2
                    101 -> 3
                    else -> -1
                }
            }
        }

        // 그리기 범위(MBR)를 긴 변의 10 % 만큼 사방으로 넓힌다
        private fun expandBounds(request: BaseRequest) {
            // Example: bounds (0,0)-(200,100) have a longer side of 200, so frac is 20 and mbr
            // becomes (-20,-20)-(220,120).
            val b = request.drawBounds
            val frac = (max(b.max.x - b.min.x, b.max.y - b.min.y) / 10)

            // Only owner.mbr is written; the request's own drawBounds stays unchanged.
            owner.mbr.min.x = b.min.x - frac
            owner.mbr.min.y = b.min.y - frac
            owner.mbr.max.x = b.max.x + frac
            owner.mbr.max.y = b.max.y + frac
        }

        /**
         * Under the animator's lock, rebuilds fixedItems from both result lists. A label the
         * animator has not seen starts at opacity 0 and marks the animator dirty; a known label
         * keeps its current opacity. It then hands over the grouper's three key groups.
         */
        private fun applyFadeAnimation(request: BaseRequest, labelGrouper: LabelGrouper) {
            val fadeAnimator = request.fadeAnimator
            synchronized(fadeAnimator) {
                fadeAnimator.fixedItems.clear()
                for (text in owner.nonOverlapTexts) {
                    fadeAnimator.fixedItems.add(text)
                    // Labels already in opacityMap keep their value, so a label that stays visible
                    // does not restart its fade.
                    if (!fadeAnimator.opacityMap.containsKey(text)) {
                        fadeAnimator.opacityMap[text] = 0f
                        fadeAnimator.dirty = true
                    }
                }
                for (text in owner.overlapTexts) {
                    fadeAnimator.fixedItems.add(text)
                    if (!fadeAnimator.opacityMap.containsKey(text)) {
                        fadeAnimator.opacityMap[text] = 0f
                        fadeAnimator.dirty = true
                    }
                }
                fadeAnimator.updateSnapshot(labelGrouper.iconKeyGroup, labelGrouper.textKeyGroup, labelGrouper.dualKeyGroup)
            }
        }

        /**
         * Handles one OverlapRequest. The non-overlap layers are laid out and grouped first. The
         * overlap layers are then laid out, sorted and passed through updateOverlaps, and the
         * results are copied into the request and the fade animator.
         */
        @ExperimentalUnsignedTypes
        private fun processOverlapRequest(request: OverlapRequest) {
            val labelGrouper = LabelGrouper(owner)

            val vw = request.viewWidth
            // Width and height must be set before updateOverlaps, because toScreen reads them.
            owner.width = vw

            val vh = request.viewHeight
            owner.height = vh
            owner.screenRect.set(0f, 0f, vw, vh)

            // Must run before layoutText, which tests positions against owner.mbr.
            expandBounds(request)

            // Clearing all three lists keeps labels from a previous request out of this one.
            owner.overlapTexts.clear()
            owner.nonOverlapTexts.clear()
            owner.allTexts.clear()

            // 겹침 검사를 하지 않는 레이어의 라벨 배치
            for (item in request.nonOverlapLayers) {
                val theme = item.owner
                // A null owner or a style that is not a TextAttr makes the cast throw. This loop
                // is outside the try below, so the whole request stops and handleMessage swallows
                // the error.
                val style = if (request.overlapMode) theme?.attrNight else theme?.attrDay
                val attr = style as TextAttr
                // Both day and night styles are passed so loadTextBitmap can render icons for
                // both.
                val styles = listOf(theme!!.attrDay as TextAttr, theme.attrNight as TextAttr)
                // style
                val priority = classifyStyle(attr)
                // The priority is stored on the layer even when it is negative and the layer is
                // skipped.
                item.count = priority
                if (priority < 0) continue
                // icon
                val bitmapReady = loadTextBitmap(attr, styles, request, true)
                // False means the icon was only just resolved or could not be made, so this
                // layer's labels wait for a later request.
                if (!bitmapReady) continue
                // text
                val items = item.items ?: continue
                for (i in items.indices) {
                    val text = items[i] as? MapTextObject
                    if (text != null) {
                        text.priority = priority
                        // Set before layout, so even labels that layoutText rejects get a priority
                        // and a screenPosition.
                        text.screenPosition = text.position.plus(owner.offset)
                        val layoutOk = layoutText(
                            text,
                            attr,
                            request.overlapMode,
                            theme,
                            theme.hashCode(),
                            request.getTextScale())
                        if (layoutOk) {
                            // Labels from flagged layers are laid out but not shown in the
                            // non-overlap result.
                            if (!item.flagged) owner.nonOverlapTexts.add(text)
                        }
                    }
                }
            }
            // indexLabels must run before groupLabels, which reads the grouper's dualKeyGroup.
            labelGrouper.indexLabels(request.nonOverlapLayers)
            // The grouped result replaces the raw list, so later steps and the output see only
            // grouped labels.
            val labelGroups = LabelGrouper.groupLabels(labelGrouper.dualKeyGroup, owner.nonOverlapTexts)
            owner.nonOverlapTexts.clear()
            owner.nonOverlapTexts.addAll(labelGroups)

            // Sorts the caller's list in place after use; it does not change the order used in
            // this pass.
            request.nonOverlapLayers.sort()

            // An exception here ends the loop, but labels already added to allTexts still go
            // through collision placement.
            try {
                for (item in request.overlapLayers) {
                    val theme = item.owner
                    val style = if (request.overlapMode) theme?.attrNight else theme?.attrDay
                    val attr = style as TextAttr
                    val styles = listOf(theme!!.attrDay as TextAttr, theme.attrNight as TextAttr)
                    // style
                    val priority = classifyStyle(attr)
                    item.count = priority
                    if (priority < 0) continue
                    // icon
                    val bitmapReady = loadTextBitmap(attr, styles, request, true)
                    if (!bitmapReady) continue
                    // text
                    val items = item.items ?: continue
                    for (i in items.indices) {
                        val text = items[i] as? MapTextObject
                        if (text != null) {
                            text.priority = priority
                            text.screenPosition = text.position.plus(owner.offset)
                            val layoutOk = layoutText(
                                text,
                                attr,
                                request.overlapMode,
                                theme,
                                theme.hashCode(),
                                request.getTextScale())
                            if (layoutOk) { owner.allTexts.add(text) }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // updateOverlaps accepts labels greedily in list order, so this sort decides which
            // label wins a collision.
            owner.allTexts.sort()

            // Fills owner.overlapTexts from allTexts.
            owner.updateOverlaps(request.pvmMatrix)

            // The request lists are cleared and refilled, so callers must read them only after
            // this request has been handled.
            request.nonOverlapObjects.clear()
            request.nonOverlapObjects.addAll(owner.nonOverlapTexts)
            request.overlapObjects.clear()
            request.overlapObjects.addAll(owner.overlapTexts)

            // overlap, non-overlap 두 목록을 페이드 애니메이터에 반영
            applyFadeAnimation(request, labelGrouper)
        }

        /**
         * Same flow as processOverlapRequest, with three differences: style and labels are chosen
         * by the configured language, the text scale is fixed at 1, and grouping uses
         * groupLabelsMedium without indexLabels. Neither loop here is wrapped in a try, so any
         * exception ends the request.
         */
        @ExperimentalUnsignedTypes
        private fun processParkingRequest(request: ParkingRequest) {
            val labelGrouper = LabelGrouper(owner)

            val vw = request.viewWidth
            owner.width = vw

            val vh = request.viewHeight
            owner.height = vh
            owner.screenRect.set(0f, 0f, vw, vh)

            expandBounds(request)
            owner.overlapTexts.clear()
            owner.nonOverlapTexts.clear()
            owner.allTexts.clear()

            // 그룹 처리 전에 주차 라벨을 모으는 중간 리스트
            val parkingLabels = ArrayList<MapTextObject>()

            for (item in request.nonOverlapParkingLayers) {
                // The owner's hash becomes the layout key that layoutText compares with
                // lastTextIndex; 0 is used when there is no owner.
                val layoutKey = item.owner?.hashCode() ?: 0
                // When no configuration is set, the lookups below use the UNKNOWN language entry.
                val langType = SimulNavigator.configuration?.langType ?: LanguageType.KNLanguageType_UNKNOWN
                val style = if (request.overlapMode) item.owner?.attrNight as ParkingTextAttr
                else item.owner?.attrDay as ParkingTextAttr
                val styles = listOf(item.owner?.attrDay as ParkingTextAttr,
                        item.owner?.attrNight as ParkingTextAttr)
                // A layer with no style for the current language is skipped.
                val attr = style.typeWiseAttrMap.get(langType) ?: continue
                // Entries may be null; loadTextBitmap filters them out.
                val attrs = listOf(styles[0].typeWiseAttrMap.get(langType),
                        styles[1].typeWiseAttrMap.get(langType))
                val priority = classifyStyle(attr)
                // Stored even when negative, as in the general request.
                item.sortOrder = priority
                if (priority < 0) continue
                val bitmapReady = loadTextBitmap(attr, attrs, request, false)
                if (!bitmapReady) continue
                // Only labels for the current language are laid out.
                val items = item.layers?.get(langType) ?: continue
                for (i in items.indices) {
                    val text = items[i] as? MapTextObject
                    if (text != null) {
                        // A fixed scale of 1 means textScaled in layoutText only reacts to a
                        // change of owner key.
                        val layoutOk = layoutText(text, attr, request.overlapMode, item.owner,
                            layoutKey, 1f)
                        text.priority = priority
                        text.screenPosition = text.position.plus(owner.offset)
                        if (layoutOk) { parkingLabels.add(text) }
                    }
                }
            }

            // Sorts the caller's layer list in place; this pass has already read it.
            request.nonOverlapParkingLayers.sort()

            // Flagged layers are not excluded here, unlike the general request.
            val groupedLabels = LabelGrouper.groupLabelsMedium(labelGrouper.dualKeyGroup, parkingLabels)
            owner.nonOverlapTexts.addAll(groupedLabels)

            // Labels from these layers go into allTexts and through collision placement.
            for (item in request.overlapParkingLayers) {
                val layoutKey = item.owner?.hashCode() ?: 0
                val langType = SimulNavigator.configuration?.langType ?: LanguageType.KNLanguageType_UNKNOWN
                val style = if (request.overlapMode) item.owner?.attrNight as ParkingTextAttr
                else item.owner?.attrDay as ParkingTextAttr
                val styles = listOf(item.owner?.attrDay as ParkingTextAttr,
                        item.owner?.attrNight as ParkingTextAttr)
                val attr = style.typeWiseAttrMap.get(langType) ?: continue
                val attrs = listOf(styles[0].typeWiseAttrMap.get(langType),
                        styles[1].typeWiseAttrMap.get(langType))
                val priority = classifyStyle(attr)
                item.sortOrder = priority
                if (priority < 0) continue
                val bitmapReady = loadTextBitmap(attr, attrs, request, false)
                if (!bitmapReady) continue
                val items = item.layers?.get(langType) ?: continue
                for (i in items.indices) {
                    val text = items[i] as? MapTextObject
                    if (text != null) {
                        val layoutOk = layoutText(text, attr, request.overlapMode, item.owner,
                            layoutKey, 1f)
                        text.priority = priority
                        text.screenPosition = text.position.plus(owner.offset)
                        if (layoutOk) { owner.allTexts.add(text) }
                    }
                }
            }
            owner.allTexts.sort()

            // The sort above sets the order in which labels win collisions.
            owner.updateOverlaps(request.pvmMatrix)

            // Output lists are replaced in full, as in the general request.
            request.nonOverlapObjects.clear()
            request.nonOverlapObjects.addAll(owner.nonOverlapTexts)
            request.overlapObjects.clear()
            request.overlapObjects.addAll(owner.overlapTexts)

            // overlap, non-overlap 두 목록을 페이드 애니메이터에 반영
            applyFadeAnimation(request, labelGrouper)
        }

        /**
         * Makes sure a style's icon size is known before its labels are laid out, and stores the
         * icon width in zIndex and its height in collisionPriority. It returns true only when the
         * style has no icon, or is already selected with opacity equal to the request's text
         * scale. Example: with scale 1.0, a selected style with opacity 1.0 returns true; if the
         * scale becomes 1.2, the size is resolved again and this request returns false.
         */
        @ExperimentalUnsignedTypes
        private fun loadTextBitmap(attr: TextAttr, list: List<TextAttr?>, request: BaseRequest, roadLabel: Boolean): Boolean {
            var ready = true

            // opacity holds the scale at which the icon size was resolved, so a scale change
            // forces a new lookup.
            if (attr.iconFileName.isNotEmpty() && !(attr.isSelected() && attr.opacity == request.getTextScale())) {
                // 캐시된 텍스처 영역이 있으면 그 크기를 사용
                val tKey = TextureAtlas.computeKey(attr.iconFileName, SimulNavigator.fontPOIType)
                // The cache key combines clip flag, display type, file name and atlas key, so the
                // same icon is cached separately for each combination.
                val lkey = "${request.clipEnabled}_${request.getDisplayType().ordinal}_${attr.iconFileName}_$tKey"
                val region = TextureAtlas.lookupRegion(lkey)
                val rect = region?.second
                if (rect != null) {
                    // layoutText reads these two fields as the icon's width and height.
                    attr.zIndex = rect.width
                    attr.collisionPriority = rect.height
                    attr.select()
                    attr.opacity = request.getTextScale()
                } else {
                    // 없으면 비트맵을 새로 만든다
                    val keys = ArrayList<Int>()
                    // Icons are requested for every non-null style, day and night, not only the
                    // active one.
                    val list = list.filterNotNull()
                    val fileNames = list.mapTo(ArrayList(10)) { style ->
                        keys.add(TextureAtlas.computeKey(style.iconFileName, SimulNavigator.fontPOIType))
                        style.iconFileName
                    }
                    // On a null bitmap attr stays unselected and no size is recorded.
                    val bitmap = owner.loader.renderBitmap(
                        owner.mapLevel,
                        request.clipEnabled,
                        request.overlapMode,
                        request.getDisplayType(),
                        fileNames,
                        keys,
                        5,
                        roadLabel
                    )
                    if (bitmap != null) {
                        attr.zIndex = bitmap.width
                        attr.collisionPriority = bitmap.height
                        attr.select()
                        attr.opacity = request.getTextScale()
                    }
                }
                // Returning false after resolving an icon skips these labels for this request.
                // They are laid out on a later request, once attr is selected with a matching scale.
                // A null bitmap leaves attr unselected, so the next request tries again.
                ready = false
            }

            // 아이콘이 없거나 이미 준비된 경우에만 true
            return ready
        }

        /**
         * Computes a label's local box sizes and corner arrays. It returns false, with no other
         * change, when the label's offset position is outside owner.mbr. Sizes are recomputed only
         * when styleId or the key/scale differ. Otherwise the previous bounds, which already
         * include padding, are kept as they are.
         */
        @ExperimentalUnsignedTypes
        private fun layoutText(text: MapTextObject, attr: TextAttr, overlapMode: Boolean, iconStyle: ThemeAttr?, layoutKey: Int, textScale: Float): Boolean {
            val bbox = owner.mbr
            // Positions are truncated to Int before the bounds test.
            val intX = text.position.x.toInt() + owner.offsetX
            val intY = text.position.y.toInt() + owner.offsetY
            val check = (intX < bbox.min.x
                    || intX > bbox.max.x
                    || intY < bbox.min.y
                    || intY > bbox.max.y)
            // check is true here, so this returns false.
            if (check) { return !check }

            // Copies the current bounds into tempBounds and adds bufferBounds; the steps below
            // overwrite tempBounds when sizes are recomputed.
            val b = text.bounds
            val edge = RectF(b.left, b.top, b.right, b.bottom)
            text.tempBounds.set(edge)
            text.tempBounds.union(text.bufferBounds)

            // Layout is recomputed only when the style flips between the two styleIds or, when
            // overlapMode is false, the owner key layoutKey or the scale differs. Otherwise sizes from
            // the previous pass are reused.
            val styleChanged = ((overlapMode && text.styleId != 2)
                    || (!overlapMode && text.styleId != 1))
            val textScaled = !overlapMode && (layoutKey != text.lastTextIndex || text.lastTextScale != textScale)
            if (styleChanged || textScaled) {
                var width = 0f
                var height = 0f
                var iWidth = 0f
                var gapHeight = 0f

                // Recording the key and style first means the next call with the same inputs skips
                // this work.
                text.lastTextIndex = layoutKey
                text.styleId = if (overlapMode) 2 else 1

                // Also sets the padding added to bounds below, so the padding is 15 dp turned into
                // pixels.
                TextBitmapMaker.defaultSize = dipUtils.dpToPx(15f).toInt()
                val scaled = TextBitmapMaker.scaleByType(attr.type, textScale)
                val paint = TextBitmapMaker.outlinePaint
                // Text size is the style's font size times the type scale, density-scaled;
                // outlinePaint is shared, so measurements below use this size.
                paint.textSize = dipUtils.densityScale(attr.fontSize * scaled)
                paint.typeface = if (attr.bold) TextBitmapMaker.boldTypeface
                    else TextBitmapMaker.normalTypeface
                val fm = paint.fontMetrics
                // markBottom is negative, so each line below adds 0.9 times fontHeight.
                val fontHeight = fm.bottom - fm.top
                val markBottom = fontHeight * -0.1f
                var arrowOff = 0f
                if (text.hasText) {
                    when (attr.type.toInt()) {
                        // Type 1 is a square 1.1 times fontHeight on a side, with no text
                        // measured.
                        1 -> {
                            arrowOff = fontHeight * 1.1f
                            width = arrowOff
                            height = arrowOff
                        }

                        // Example: fontHeight 20 with two lines gives 18 plus 18, then minus
                        // markBottom (-2) gives a height of 38; width is the widest line plus 8
                        // dp.
                        4 -> {
                            var maxWidth = 0f
                            val numStrings = text.texts!!.size
                            for (i in 0 until numStrings) {
                                val txt = text.texts!![i]
                                val txtWidth = TextBitmapMaker.outlinePaint.measureText(txt)
                                maxWidth = if (maxWidth < txtWidth) txtWidth else maxWidth
                                iWidth = fontHeight + markBottom
                                height += iWidth
                            }

                            height = (height - markBottom)
                            width = (maxWidth + dipUtils.dpToPx(8f))
                        }

                        else -> {
                            // Same line sum as type 4, plus 3 dp of extra height; without text
                            // both width and height stay 0.
                            var maxWidth = 0f
                            val numStrings = text.texts!!.size
                            for (i in 0 until numStrings) {
                                val txt = text.texts!![i]
                                val txtWidth = TextBitmapMaker.outlinePaint.measureText(txt)
                                maxWidth = if (maxWidth < txtWidth) txtWidth else maxWidth
                                iWidth = (fontHeight + markBottom)
                                height += iWidth
                            }

                            width = maxWidth + dipUtils.dpToPx(8f)
                            height = (height + dipUtils.dpToPx(3f) - markBottom)
                        }
                    }
                }

                // Icon geometry is only built once loadTextBitmap has selected the style and
                // stored its size.
                if (attr.isSelected()) {
                    val rawIw = attr.zIndex.toFloat()
                    iWidth = rawIw
                    val rawIh = attr.collisionPriority.toFloat()
                    gapHeight = rawIh
                    // The stored icon size is in raw units and is density-scaled here.
                    iWidth = dipUtils.densityScale(rawIw)
                    gapHeight = dipUtils.densityScale(rawIh)
                    val icon = RectF()
                    val halfIW = iWidth / 2f
                    val halfIH = gapHeight / 2f
                    // Type 4 centers the text on the anchor. The icon starts at the origin and is
                    // shifted by (iconAnchorX - 0.5) times its width on x and by iconAnchorY minus
                    // half its height on y. Example: width 40, height 30, anchors 0.5 and 0 give x
                    // 0 to 40 and y -15 to 15.
                    if (attr.type.toInt() == 4) {
                        text.bounds.top = -height / 2f
                        text.bounds.bottom = (text.bounds.top + height)
                        text.bounds.left = -width / 2f
                        text.bounds.right = (text.bounds.left + width)
                        text.bufferBounds.set(0f, 0f, iWidth, gapHeight)
                        icon.set(0f, 0f, iWidth, gapHeight)
                        text.bufferBounds.offset((attr.iconAnchorX - 0.5f) * iWidth, attr.iconAnchorY - gapHeight / 2f)
                        icon.offset((attr.iconAnchorX - 0.5f) * iWidth, attr.iconAnchorY - gapHeight / 2f)
                    } else {
                        // Other types hang the text below the anchor and center it horizontally.
                        text.bounds.top = 0f
                        text.bounds.bottom = height
                        text.bounds.left = -width / 2f
                        text.bounds.right = (text.bounds.left + width)
                        // With text, the icon sits directly above the anchor; without text, it is
                        // centered on the anchor.
                        if (text.hasText) {
                            text.bufferBounds.set(-halfIW, -gapHeight, halfIW, 0f)
                            icon.set(-halfIW, -gapHeight, halfIW, 0f)
                        } else {
                            text.bufferBounds.set(-halfIW, -halfIH, halfIW, halfIH)
                            icon.set(-halfIW, -halfIH, halfIW, halfIH)
                        }
                    }

                    // Each corner array holds four x,y pairs in the order left-bottom,
                    // right-bottom, right-top, left-top; updateOverlaps reads indices 0, 5, 2 and
                    // 1 as left, top, right and bottom.
                    text.tempCorners[0] = text.bufferBounds.left
                    text.tempCorners[1] = text.bufferBounds.bottom
                    text.tempCorners[2] = text.bufferBounds.right
                    text.tempCorners[3] = text.bufferBounds.bottom
                    text.tempCorners[4] = text.bufferBounds.right
                    text.tempCorners[5] = text.bufferBounds.top
                    text.tempCorners[6] = text.bufferBounds.left
                    text.tempCorners[7] = text.bufferBounds.top
                    text.corners[0] = text.bounds.left
                    text.corners[1] = text.bounds.bottom
                    text.corners[2] = text.bounds.right
                    text.corners[3] = text.bounds.bottom
                    text.corners[4] = text.bounds.right
                    text.corners[5] = text.bounds.top
                    text.corners[6] = text.bounds.left
                    text.corners[7] = text.bounds.top

                    text.tempBounds.set(text.bounds.left, text.bounds.top, text.bounds.right, text.bounds.bottom)
                    text.tempBounds.union(icon)

                    try {
                        // matrix receives the icon corners first and the text corners right after
                        // them.
                        System.arraycopy(text.tempCorners, 0, text.matrix, 0, text.tempCorners.size)
                        System.arraycopy(text.corners, 0, text.matrix, text.tempCorners.size, text.corners.size)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    text.bounds.top = -height / 2f
                    text.bounds.bottom = (text.bounds.top + height)
                    text.bounds.left = -width / 2f
                    text.bounds.right = (text.bounds.left + width)

                    // corners exclude padding
                    text.corners[0] = text.bounds.left
                    text.corners[1] = text.bounds.bottom
                    text.corners[2] = text.bounds.right
                    text.corners[3] = text.bounds.bottom
                    text.corners[4] = text.bounds.right
                    text.corners[5] = text.bounds.top
                    text.corners[6] = text.bounds.left
                    text.corners[7] = text.bounds.top

                    try {
                        // Only the text corner slots are written here; the icon slots keep their
                        // earlier values.
                        System.arraycopy(text.corners, 0, text.matrix, 8, text.corners.size)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // tempBounds ends as the unpadded text box.
                text.tempBounds.set(text.bounds.left, text.bounds.top, text.bounds.right, text.bounds.bottom)
                // Bounds are reset above before padding is added, so padding does not pile up over
                // repeated recomputes. Corners stay unpadded. Example: at density 2, 15 dp is 30
                // px, so x -50..50 becomes -80..80.
                val padding = TextBitmapMaker.defaultSize.toFloat()
                text.bounds.left -= padding
                text.bounds.right += padding
                text.bounds.top -= padding
                text.bounds.bottom += padding
            }
            text.iconStyle = iconStyle

            // check is false here, so the label is reported as laid out.
            return !check
        }
    }

    /**
     * Greedy placement: walks allTexts in order and accepts a label into overlapTexts only if it
     * reaches into the screen and clears every label already accepted. Labels from non-overlap
     * layers never take part. A label accepted before, marked highlighted, is only rejected by a
     * deep overlap with an accepted label's unpadded text box. Any other label is rejected on any
     * contact with an accepted label's padded box. This keeps shown labels stable. Each test
     * projects every accepted label again, so cost grows with the square of the label count.
     */
    fun updateOverlaps(pvmMatrix: FloatArray) {

        val pos = FloatPoint(0f, 0f)
        val textPos = FloatPoint(0f, 0f)

        outer@ for (text1 in allTexts) {
            val b = text1.bounds
            val rect1 = RectF(b.left, b.top, b.right, b.bottom)
            text1.tempBounds.set(rect1)
            // Both rectangles below are local boxes moved to the label's projected anchor; they
            // are not scaled by the projection.
            toScreen(pvmMatrix, text1.position.x + offsetX, text1.position.y + offsetY, pos)

            // 아이콘 영역과 텍스트 영역을 화면 좌표로 옮긴다
            val iconRect = RectF(
                text1.bufferBounds.left,
                text1.bufferBounds.top,
                text1.bufferBounds.right,
                text1.bufferBounds.bottom)
            iconRect.offset(pos.x, pos.y)
            // Built from the unpadded corners, so the padding is not part of this label's own box.
            val gridRect = RectF(
                text1.corners[0],
                text1.corners[5],
                text1.corners[2],
                text1.corners[1])
            gridRect.offset(pos.x, pos.y)

            // 겹침확인을 위한 플래그 초기화
            isOverlapping = false

            // 화면 범위와 겹치는 레이블만 다른 레이블과의 겹침을 검사한다
            if (checkOverlap(screenRect, iconRect, gridRect) == 1) {
                isOverlapping = true
            }

            // A label that only touches the screen within overlapPadding, or is off screen, is
            // neither tested nor accepted.
            if (isOverlapping) {
                // 이미 배치된 레이블의 아이콘 영역
                val imageRect = RectF()

                // 이미 배치된 레이블의 텍스트 영역
                val textRect = RectF()

                // 이전에 배치된 적이 있는 레이블은 여백 없는 텍스트 영역과 비교
                if (text1.highlighted) {
                    // Skip to the next accepted label unless either of this label's rectangles
                    // overlaps that label's icon or unpadded text box by more than the padding.
                    for (text2 in overlapTexts) {
                        toScreen(pvmMatrix, text2.position.x + offsetX, text2.position.y + offsetY, textPos)

                        val b2 = text2.bufferBounds
                        imageRect.set(b2.left, b2.top, b2.right, b2.bottom)
                        imageRect.offset(textPos.x, textPos.y)
                        val c2 = text2.corners
                        textRect.set(c2[0], c2[5], c2[2], c2[1])
                        textRect.offset(textPos.x, textPos.y)

                        // checkOverlap's first argument acts as the reference rectangle here, not
                        // the screen.
                        if (checkOverlap(iconRect, imageRect, textRect) != 1
                            && checkOverlap(gridRect, imageRect, textRect) != 1) {
                            continue
                        }
                        continue@outer
                    }
                } else {
                    // A never-accepted label is compared against the padded bounds of accepted
                    // labels.
                    for (text2 in overlapTexts) {
                        toScreen(pvmMatrix, text2.position.x + offsetX, text2.position.y + offsetY, textPos)

                        val b2 = text2.bufferBounds
                        imageRect.set(b2.left, b2.top, b2.right, b2.bottom)
                        imageRect.offset(textPos.x, textPos.y)

                        val b3 = text2.bounds
                        textRect.set(b3.left, b3.top, b3.right, b3.bottom)
                        textRect.offset(textPos.x, textPos.y)

                        // Only continue when all four rectangle pairs are fully apart; any touch
                        // within the padding rejects the label.
                        if (checkOverlap(iconRect, imageRect, textRect) <= -1
                            && checkOverlap(gridRect, imageRect, textRect) <= -1) {
                            continue
                        }
                        continue@outer
                    }
                }

                // This method only ever sets highlighted to true.
                text1.highlighted = true
                overlapTexts.add(text1)
            }
        }
    }

    companion object {
        /**
         * Shrink margin used by compareRects.
         */
        var overlapPadding = 0f

        /**
         * Returns 1 if the rectangles still overlap after rect1 is shrunk by overlapPadding on
         * each side, 0 if they intersect only within that margin, and -1 if they are apart. Edges
         * that only touch count as apart. Example: (0,0,10,10) against (9,0,20,10) gives 0 with a
         * padding of 2 and 1 with a padding of 0.
         */
        fun compareRects(rect1: RectF, rect2: RectF): Int {
            if (rect1.left < rect2.right
                && rect1.right > rect2.left
                && rect1.top < rect2.bottom
                && rect1.bottom > rect2.top) {
                if (rect1.left + overlapPadding < rect2.right
                    && rect1.right - overlapPadding > rect2.left
                    && rect1.top + overlapPadding < rect2.bottom
                    && rect1.bottom - overlapPadding > rect2.top) return (1)
                else return (0)
            }
            return (-1)
        }

        /**
         * Combines two compareRects results, taking the strongest: 1 if either rectangle overlaps
         * deeply, else 0 if either touches within the padding, else -1.
         */
        fun checkOverlap(screen: RectF, icon: RectF, grid: RectF): Int {
            val a = compareRects(screen, icon)
            val b = compareRects(screen, grid)
            if (a >= 1 || b >= 1) return (1)
            if (a > -1 || b > -1) return (0)
            return (-1)
        }
    }
}
