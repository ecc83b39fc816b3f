/*
 * Keeps downloaded link meshes in one in-memory LRU cache and fetches missing ones on demand.
 * Indoor meshes are looked up by id and can list extra linked ids, and network meshes sit on a
 * grid described by meshInfo. open must run first: it loads the network header and the indoor
 * metadata, and only when both succeed does it create the cache and set ready. Until then every
 * other method except clear does nothing or returns null or false. Lookups never block: a miss
 * stores an empty CachedMesh placeholder and starts a download, and a background coroutine later
 * replaces it with the decoded mesh, so results show up only on a later call.
 */
package app.indoor.matching

import android.app.Application
import android.util.LruCache
import app.car3.KNGetNetworkLinkDir
import app.car3.KN_NETWORKLINK_INDOORMESH_PATH
import app.car3.KN_NETWORKLINK_NETWORKMESH_PATH
import app.dispatch.DispatcherPools
import app.download2.DataClient
import app.download2.GeometryUtils
import app.download2.IntLine
import app.download2.ResourceCache
import app.error2.ErrorDetails
import app.error2.ErrorFactory
import app.geom.BoundingBox
import app.geom.IntPoint
import app.geom.PointProjector
import app.http.RequestType
import app.link.FlaggedLink
import app.link.LabeledLink
import app.link.LinkKeys
import app.link.LinkMapHolder
import app.link.LinkTableParser
import app.link.MapHeader
import app.link.NodeKeys
import app.link.SectionSkipParser
import app.link.SimpleLinkTableParser
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import java.io.File
import java.nio.ByteBuffer
import kotlin.math.abs

/**
 * networkVersion must be non-null whenever networkKey is, and indoorVersion whenever indoorKey is,
 * because open and the request methods unwrap them with !!.
 */
class NetworkMeshCache(
    val networkKey: String?,
    val networkVersion: Int?,
    val indoorKey: String?,
    val indoorVersion: Int?
) : ResourceCache() {
    /**
     * Header decoded from the "network.info" bytes. Its bounds, originX/originY divisors and
     * cellWidth/cellHeight counts drive every grid cell computation below.
     */
    var meshInfo: MapHeader? = null
    /**
     * Holds at most 50 entries, shared by indoor and network meshes and keyed through NodeKeys. An
     * entry whose mesh is null marks a download in flight. It is lateinit and assigned only on
     * open's success path, so any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var cachedMeshes: LruCache<String, CachedMesh>
    /**
     * Set true only when both metadata loads in open succeed, and never reset here. It guards
     * every access to cachedMeshes except clear.
     */
    var ready = false

    /**
     * Starts both metadata loads and reports exactly once through listener. The report comes from
     * whichever callback finishes second. If both keys are null nothing is requested and listener
     * is never called.
     */
    fun open(
        application: Application,
        listener: ((ErrorDetails?) -> Unit)?
    ) {
        val folderPath = KNGetNetworkLinkDir()
        // 0: pending, 1: failed or not requested, 2: loaded
        var networkState = if (networkKey != null) 0 else 1
        // A key left null starts its state at 1, not 2. With only one key given, the single
        // callback therefore takes the failure branch, and ready stays false.
        var indoorState = if (indoorKey != null) 0 else 1
        var networkError: ErrorDetails? = null
        var indoorError: ErrorDetails? = null
        synchronized(this) {
            if (networkKey != null) {
                // One DataClient over "network.sqlite" with tables "attribute" and "linkmesh"
                // serves both loads. The indoor branch creates it only when this branch did not.
                diskCache =
                    DataClient(
                        application.applicationContext,
                        folderPath + File.separator + "network.sqlite",
                        arrayOf(
                            "attribute",
                            "linkmesh"
                        )
                    )
                // Fetches id 0 of the "attribute" table. The callback receives either an error or
                // a map whose "data" entry holds the downloaded bytes.
                ensureResource(
                    this,
                    "attribute",
                    0,
                    networkVersion!!,
                    networkKey,
                    "network.info",
                    RequestType.KNHttpRequestType_Packet
                ) { error, resourceCallbackDict ->
                    if (error != null) {
                        networkState = 1
                        networkError = error
                        diskCache!!.close()
                    } else {
                        networkState = 2
                        val dt = resourceCallbackDict!!["data"] as ByteArray
                        meshInfo = MapHeader(dt)
                    }
                    // Completion waits until the other load has left state 0. For example, if the
                    // network header arrives while the indoor load is pending, this only records
                    // state 2, and the indoor callback later sees networkState 2 and finishes
                    // open.
                    if (indoorState != 0) {
                        if (networkState == 2 && indoorState == 2) {
                            cachedMeshes = LruCache(50)

                            this.ready = true
                            listener?.invoke(null)
                        } else {
                            diskCache!!.close()
                            // Reports this callback's own error first, then the indoor error, then
                            // a generic error for the case where the indoor key was never given.
                            listener?.invoke(error ?: indoorError ?: ErrorFactory.error())
                        }
                    }
                }
            }
            if (indoorKey != null) {
                if (networkKey == null) diskCache =
                    DataClient(
                        application.applicationContext,
                        folderPath + File.separator + "network.sqlite",
                        arrayOf(
                            "attribute",
                            "linkmesh"
                        )
                    )
                // Fetches id 1 of the same "attribute" table, mirroring the network branch with
                // the roles of the two states swapped.
                ensureResource(
                    this,
                    "attribute",
                    1,
                    indoorVersion!!,
                    indoorKey,
                    "indoor.metadata",
                    RequestType.KNHttpRequestType_Packet
                ) { error, resourceCallbackDict ->
                    if (error != null) {
                        indoorState = 1
                        indoorError = error
                        diskCache!!.close()
                    } else {
                        indoorState = 2
                        val dt = resourceCallbackDict!!["data"] as ByteArray
                        SectionSkipParser(dt)
                        javaClass
                    }
                    if (networkState != 0) {
                        if (networkState == 2 && indoorState == 2) {
                            cachedMeshes = LruCache(50)

                            this.ready = true
                            listener?.invoke(null)
                        } else {
                            diskCache!!.close()
                            listener?.invoke(error ?: networkError ?: ErrorFactory.error())
                        }
                    }
                }
            }
        }
    }

    /**
     * An in-flight placeholder also counts, so this turns true as soon as a request starts, before
     * any mesh is usable.
     */
    fun isCached(aKey: Int): Boolean {
        if (ready) {
            cachedMeshes[NodeKeys.indoorKey(aKey)]?.let {
                return true
            }
        }
        return false
    }

    /**
     * Returns the mesh for aKey first, followed by every extra mesh from extraIds that is already
     * decoded. Extras with no entry are requested but skipped. A miss on aKey requests it and
     * returns null. A placeholder for aKey, or for an extra, returns or skips without a new
     * request.
     */
    fun getMeshes(aKey: Int): List<LinkTableParser>? {
        if (ready) {
            val cached = cachedMeshes[NodeKeys.indoorKey(aKey)]
            if (cached != null) {
                (cached.mesh as LinkTableParser?)?.let { m ->
                    val meshes = mutableListOf(m)
                    val ids = m.extraIds
                    if (null != ids) {
                        for (extraId in ids) {
                            val ek = extraId.toInt()
                            val extra = cachedMeshes[NodeKeys.indoorKey(ek)]
                            if (extra != null) {
                                extra.mesh?.let {
                                    meshes += (it as LinkTableParser)
                                }
                            } else {
                                requestIndoorMesh(ek)
                            }
                        }
                    }
                    return meshes
                }
            } else {
                requestIndoorMesh(aKey)
            }
        }
        return null
    }

    /**
     * Performs the same walk as getMeshes without building a list, so that aKey's linked meshes
     * start downloading early.
     */
    fun prefetchLinked(aKey: Int) {
        if (ready) {
            val cached = cachedMeshes[NodeKeys.indoorKey(aKey)]
            if (cached != null) {
                (cached.mesh as LinkTableParser?)?.let { m ->
                    val ids = m.extraIds
                    if (null != ids) {
                        for (extraId in ids) {
                            val ek = extraId.toInt()
                            cachedMeshes[NodeKeys.indoorKey(ek)]?.mesh
                                ?: requestIndoorMesh(ek)
                        }
                    }
                }
            } else {
                requestIndoorMesh(aKey)
            }
        }
    }

    /**
     * The placeholder is stored under the lock before the request starts, so repeated calls for
     * the same key while it downloads start no second request. Failure removes the placeholder so
     * a later call can retry. When decodeLinkMesh returns null, the placeholder stays and the key
     * is not requested again.
     */
    fun requestIndoorMesh(aKey: Int) {
        if (ready) {
            synchronized(cachedMeshes) {
                val ck = NodeKeys.indoorKey(aKey)
                cachedMeshes[ck] ?: run {
                    cachedMeshes.put(ck, CachedMesh())
                    ensureResource(
                        this,
                        "linkmesh",
                        aKey,
                        indoorVersion!!,
                        indoorKey!!,
                        KN_NETWORKLINK_INDOORMESH_PATH(aKey),
                        RequestType.KNHttpRequestType_Packet
                    ) { error, resourceCallbackDict ->
                        if (error != null) {
                            synchronized(cachedMeshes) {
                                cachedMeshes.remove(ck)
                            }
                        } else {
                            resourceCallbackDict!!["data"]?.let { dt ->
                                CoroutineScope(DispatcherPools.batchDispatcher.value)
                                    .async(
                                        CancelOnErrorHandler(
                                            CoroutineExceptionHandler
                                        )
                                    ) {
                                        // Decode the downloaded mesh in the background and publish it.
                                        val decoded = ResourceDecoder()
                                        // Decoding runs on the batch dispatcher rather than in the
                                        // download callback, and the put takes the same lock as
                                        // the placeholder insertion.
                                        decoded.bb = ByteBuffer.wrap(dt as ByteArray)
                                        val m = decoded.decodeLinkMesh()
                                        if (m != null) {
                                            synchronized(cachedMeshes) {
                                                cachedMeshes.put(ck, CachedMesh().apply {
                                                    mesh = m
                                                })
                                            }
                                        }
                                    }.start()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same flow as requestIndoorMesh, but for one network grid cell. It uses the network key and
     * version and the network mesh path, and decodes with decodeSimpleLinkMesh.
     */
    fun requestNetworkMesh(aKey: Int) {
        if (ready) {
            synchronized(cachedMeshes) {
                val ck = NodeKeys.networkKey(aKey)
                cachedMeshes[ck] ?: run {
                    cachedMeshes.put(ck, CachedMesh())
                    ensureResource(
                        this,
                        "linkmesh",
                        aKey,
                        networkVersion!!,
                        networkKey!!,
                        KN_NETWORKLINK_NETWORKMESH_PATH(aKey),
                        RequestType.KNHttpRequestType_Packet
                    ) { error, resourceCallbackDict ->
                        if (error != null) {
                            synchronized(cachedMeshes) {
                                cachedMeshes.remove(ck)
                            }
                        } else {
                            resourceCallbackDict!!["data"]?.let { dt ->
                                CoroutineScope(DispatcherPools.batchDispatcher.value)
                                    .async(
                                        RouteExceptionHandler(
                                            CoroutineExceptionHandler
                                        )
                                    ) {
                                        // Decode the downloaded mesh in the background and publish it.
                                        val decoded = ResourceDecoder()
                                        decoded.bb = ByteBuffer.wrap(dt as ByteArray)
                                        val m = decoded.decodeSimpleLinkMesh()
                                        if (m != null) {
                                            synchronized(cachedMeshes) {
                                                cachedMeshes.put(ck, CachedMesh().apply {
                                                    mesh = m
                                                })
                                            }
                                        }
                                    }.start()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns only the decoded meshes of the grid cells that aMbr covers, or null if none are
     * ready. Cells with no entry are requested, and placeholders are skipped.
     */
    fun getNetworkMeshes(aMbr: BoundingBox): ArrayList<SimpleLinkTableParser>? {
        var meshes: ArrayList<SimpleLinkTableParser>? = null
        if (ready) {
            meshInfo?.bounds?.let { aBounds ->
                if (GeometryUtils.mbrsIntersect(aBounds, aMbr)) {
                    // Cell range is the coordinate divided by originX/originY, clamped to 0 below
                    // and to cellWidth-1 or cellHeight-1 above. Example: originX = originY = 1000,
                    // cellHeight 20, and aMbr from (2500,1500) to (4200,1900) give columns 2..4
                    // and row 1.
                    val cellSpanH = 0.coerceAtLeast((aMbr.min.x / meshInfo!!.originX))
                    val cellSpanH2 = ((aMbr.max.x / meshInfo!!.originX).coerceAtMost(
                        meshInfo!!.cellWidth - 1
                    ))
                    val cellSpanV = 0.coerceAtLeast((aMbr.min.y / meshInfo!!.originY))
                    val cellSpanV2 =
                        (aMbr.max.y / meshInfo!!.originY).coerceAtMost(meshInfo!!.cellHeight - 1)
                    for (ho in cellSpanH..cellSpanH2) {
                        for (vo in cellSpanV..cellSpanV2) {
                            // Column-major cell number. Continuing the example, the keys are
                            // 2*20+1 = 41, 61 and 81.
                            val key: Int = ho * meshInfo!!.cellHeight + vo
                            cachedMeshes[NodeKeys.networkKey(key)]?.let { m ->
                                if (m.mesh != null) {
                                    meshes ?: run {
                                        meshes = ArrayList()
                                    }
                                    meshes!! += m.mesh as SimpleLinkTableParser
                                }
                            } ?: requestNetworkMesh(key)
                        }
                    }
                }
            }
        }
        return meshes
    }

    /**
     * Uses the same cell range and keys as getNetworkMeshes, but only requests the cells that have
     * no entry yet.
     */
    fun prefetchArea(aMbr: BoundingBox) {
        if (ready) {
            meshInfo?.bounds?.let { aBounds ->
                if (GeometryUtils.mbrsIntersect(aBounds, aMbr)) {
                    val cellSpanH = 0.coerceAtLeast((aMbr.min.x / meshInfo!!.originX))
                    val cellSpanH2 = ((aMbr.max.x / meshInfo!!.originX).coerceAtMost(
                        meshInfo!!.cellWidth - 1
                    ))
                    val cellSpanV = 0.coerceAtLeast((aMbr.min.y / meshInfo!!.originY))
                    val cellSpanV2 =
                        (aMbr.max.y / meshInfo!!.originY).coerceAtMost(meshInfo!!.cellHeight - 1)
                    for (ho in cellSpanH..cellSpanH2) {
                        for (vo in cellSpanV..cellSpanV2) {
                            val key: Int = ho * meshInfo!!.cellHeight + vo
                            cachedMeshes[NodeKeys.networkKey(key)]
                            ?: requestNetworkMesh(key)
                        }
                    }
                }
            }
        }
    }

    /**
     * Drops decoded meshes and placeholders alike. A download still in flight puts its mesh back
     * when it completes. Needs a successful open first because cachedMeshes is lateinit.
     */
    fun clear() {
        cachedMeshes.evictAll()
    }

    /**
     * Gathers indoor links from getMeshes(aKey) whose bound meets aMbr, in mesh order with the
     * aKey mesh first. The first link kept under a key wins. Returns null when nothing matched,
     * including while meshes are still loading.
     */
    fun getLinksInArea(aKey: Int, aMbr: BoundingBox): List<LabeledLink>? {
        if (ready) {
            val linkCollection: MutableMap<String, LabeledLink> = LinkedHashMap()
            getMeshes(aKey)?.let { meshes ->
                for (mesh in meshes) {
                    val lt = mesh as LinkMapHolder
                    val links = lt.keyAndLink.values.toList()
                    val keys = lt.keyAndLink.keys.toList()
                    for (li in links.indices) {
                        // keys and values come from the same map, so index li pairs each key with
                        // its own link.
                        val k = keys[li]
                        if (null == linkCollection[k]) {
                            val link: LabeledLink = links[li] as LabeledLink
                            if (GeometryUtils.mbrsIntersect(
                                    aMbr,
                                    link.bound
                                )
                            ) {
                                linkCollection[k] = link
                            }
                        }
                    }
                }
            }
            if (linkCollection.isNotEmpty()) {
                return linkCollection.values.toList()
            }
        }
        return null
    }

    /**
     * The network links whose bounds meet aMbr, collected by key over the cells of
     * getNetworkMeshes the way getLinksInArea collects indoor links. Returns null instead of an
     * empty list.
     */
    fun getNetworkLinks(aMbr: BoundingBox): List<FlaggedLink>? {
        val linkCollection: MutableMap<String, FlaggedLink> = LinkedHashMap()
        // getNetworkMeshes also requests any missing cells, so a first call over a new area
        // usually returns null while those downloads start.
        getNetworkMeshes(aMbr)?.forEach { mesh ->
            for ((k, link) in mesh.keyAndLink) {
                if (null == linkCollection[k] && GeometryUtils.mbrsIntersect(aMbr, link.bound)) {
                    linkCollection[k] = link as FlaggedLink
                }
            }
        }
        return if (linkCollection.isNotEmpty()) linkCollection.values.toList() else null
    }

    /**
     * Only the lower coordinate is clamped, and there is no bounds check. Any entry, even a
     * placeholder, counts. Example: with the grid above, (2500,1500) maps to cell 41.
     */
    fun hasMeshAt(aPos: IntPoint): Boolean {
        if (ready) {
            meshInfo?.let { i ->
                val ho = 0.coerceAtLeast((aPos.x / i.originX))
                val vo = 0.coerceAtLeast((aPos.y / i.originY))
                val key: Int = ho * i.cellHeight + vo
                cachedMeshes[NodeKeys.networkKey(key)]?.let { return true }
            }
        }
        return false
    }

    /**
     * Looks up the link stored under LinkKeys.networkKey(aKey) in the decoded mesh of the cell
     * containing aPos. Returns null when aPos lies outside meshInfo.bounds, when the cell has no
     * entry (in which case nothing is requested), or when the mesh lacks that link.
     */
    fun findMesh(aKey: Long, aPos: IntPoint): FlaggedLink? {
        if (ready) {
            meshInfo?.let { i ->
                i.bounds?.let { bb ->
                    if (GeometryUtils.mbrContainsIntPoint(
                            bb,
                            aPos
                        )
                    ) {
                        val ho: Int = aPos.x / i.originX
                        val vo: Int = aPos.y / i.originY
                        val key: Int = ho * i.cellHeight + vo
                        cachedMeshes[NodeKeys.networkKey(key)]
                            ?.let { m ->
                                val area = m.mesh
                                area?.let {
                                    return (it as LinkMapHolder).keyAndLink[LinkKeys.networkKey(aKey)] as FlaggedLink?
                                }
                                    ?: run {
                                        // The cell is still a placeholder here, so this prefetch
                                        // can only request neighbouring cells that the 20-unit box
                                        // around aPos reaches, not the cell itself.
                                        prefetchArea(
                                            BoundingBox(
                                                IntPoint(
                                                    (aPos.x - 10), (aPos.y - 10)
                                                ),
                                                IntPoint(
                                                    (aPos.x + 10), (aPos.y + 10)
                                                )
                                            )
                                        )
                                    }
                            }
                    }
                }
            }
        }
        return null
    }

    /**
     * Considers only links whose floor equals 5. Each link's distance is its closest segment
     * projection to aPos, and the smallest distance wins. Ties keep the earlier link. The first
     * qualifying link is always taken, even when a polyline with fewer than two points leaves its
     * distance at Double.MAX_VALUE.
     */
    fun findNearestLink(
        aKey: Int,
        aPos: IntPoint
    ): LabeledLink? {
        var nearestLink: LabeledLink? = null
        var distance: Double = Double.MAX_VALUE

        val meshes = getMeshes(aKey)
        if (meshes != null) {

            for (mesh in meshes) {
                val lt = (mesh as LinkMapHolder)
                val links = lt.keyAndLink.values.toList()
                for (gl in links) {
                    val link = gl as LabeledLink
                    if (link.floor.toInt() == 5) {
                        var d = Double.MAX_VALUE
                        for (si in 0 until (link.polyline.cnt - 1)) {
                            val s = IntLine(
                                IntPoint(), IntPoint()
                            )
                            s.start = link.polyline.points[si]
                            s.end = link.polyline.points[si + 1]
                            val prj: PointProjector = PointProjector()
                            prj.project(aPos, s)
                            if (d > prj.distance) {
                                d = prj.distance
                            }
                        }
                        if (nearestLink == null || d < distance) {
                            distance = d
                            nearestLink = link
                        }
                    }
                }
            }
        }
        return nearestLink
    }

    /**
     * Considers only links whose name equals aFloorName. aFloor is compared as an angle with each
     * segment's bearing, or with 0 when aFloor is negative. A segment counts only if the angle
     * difference is under 90 degrees.
     */
    fun findNearestLinksByFloor(
        aPos: IntPoint,
        aFloor: Int,
        aFloorName: String,
        aKey: Int
    ): List<LabeledLink>? {
        var nearestLinks: MutableList<LabeledLink>? = null
        var distance: Double = Double.MAX_VALUE

        val meshes = getMeshes(aKey)
        if (meshes != null) {

            for (mesh in meshes) {
                val lt = (mesh as LinkMapHolder)
                val links = lt.keyAndLink.values.toList()
                for (gl in links) {
                    val link = gl as LabeledLink
                    if (link.name == aFloorName) {
                        var d = Double.MAX_VALUE
                        for (si in 0 until (link.polyline.cnt - 1)) {
                            val b = IntLine(
                                IntPoint(), IntPoint()
                            )
                            b.start = link.polyline.points[si]
                            b.end = link.polyline.points[si + 1]
                            val prj = PointProjector()
                            prj.project(aPos, b)
                            val dir = if (aFloor >= 0) {
                                GeometryUtils.bearing(b.start, b.end)
                            } else {
                                0
                            }
                            if (d > prj.distance && abs(GeometryUtils.angleDelta(aFloor, dir)) < 90) {
                                d = prj.distance
                            }
                        }

                        // A strictly smaller distance starts a new list, and an equal one is
                        // appended. Distances 3.0, 3.0 and 5.0 return the first two links. If no
                        // segment passes the angle test, every link stays at Double.MAX_VALUE and
                        // all of them are returned.
                        if (nearestLinks == null || d < distance) {
                            distance = d
                            nearestLinks = mutableListOf(link)
                        } else if (d == distance) {
                            nearestLinks.add(link)
                        }
                    }
                }
            }
        }
        return nearestLinks
    }
}
