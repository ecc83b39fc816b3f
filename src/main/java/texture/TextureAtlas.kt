/*
 * Packs small ARGB bitmaps into a 512×512 atlas on one worker thread, tracking space as a tree of
 * free and occupied rectangles. When no free node fits, the full atlas is encoded as an
 * EtcTexture, put in atlases under the next integer id, indexed by name in regionIndex, and saved
 * to dumpDir before a fresh atlas starts. loadAtlases restores saved files into the same maps. A
 * name becomes visible to lookupRegion only once its atlas is encoded or loaded.
 */
package texture

import android.graphics.Bitmap
import android.os.Debug
import app.car3.CarSize
import app.json.toEpochSeconds
import drawing.IntRect
import drawing.TreeHolder
import drawing.TreeNode
import texture2.EtcTexture
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.Calendar
import java.util.Stack
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

object TextureAtlas {

    /**
     * An occupied node that has children was split, and the search descends into it.
     */
    data class OccupyingInfo(
        val region: IntRect = IntRect(),
        var occupied: Boolean = false
    ) : Serializable

    /**
     * Concatenated directly with the file name, so it needs a trailing separator.
     */
    lateinit var dumpDir: String

    private val maxMemory = Runtime.getRuntime().maxMemory()
    private val root = TreeHolder<OccupyingInfo>()

    /**
     * Orders nodes by width, then height, so first() is the narrowest fitting node; nodes equal in
     * both count as duplicates in the TreeSet.
     */
    private fun compareRegions(
        d: TreeNode<OccupyingInfo>,
        d1: TreeNode<OccupyingInfo>
    ): Int {
        return when {
            d.value!!.region.width < d1.value!!.region.width -> return -1
            d.value!!.region.width > d1.value!!.region.width -> return +1
            d.value!!.region.height < d1.value!!.region.height -> return -1
            d.value!!.region.height > d1.value!!.region.height -> return +1
            else -> return 0
        }
    }

    private lateinit var atlas: Bitmap
    /**
     * Rectangles of the current atlas; copied into regionIndex only when it is encoded.
     */
    private lateinit var regionMap: HashMap<String, IntRect>
    /**
     * A single thread, so the tree, regionMap and atlas pixels are touched in submission order.
     */
    private val executor = lazy {
        Executors.newSingleThreadExecutor()
    }

    /**
     * Makes taking atlases.size as the id and indexing that atlas's names one step.
     */
    private val lock = Object()

    val atlases = ConcurrentHashMap<Int, EtcTexture>()
    private val regionIndex = ConcurrentHashMap<String, Pair<Int, IntRect>>()

    private fun packBitmap(name: String, bitmap: Bitmap) {
        if (!this@TextureAtlas.dirty && regionMap.containsKey(name))
            return
        val node = this@TextureAtlas.allocateRegion(bitmap.width, bitmap.height) ?: return
        node.value!!.occupied = true
        var outRegion = node.value!!.region
        // Other nodes are split along the longer side: a full-length strip as wide or tall as the
        // bitmap is occupied, the rest becomes a free previous child, and the strip is cut into
        // the used part and a free remainder.
        if (outRegion.width == bitmap.width && outRegion.height == bitmap.height) {
            // exact fit: the whole region of the node is used
        } else if (outRegion.width > outRegion.height) {
            // Example: free 300×100 at origin, bitmap 40×60 gives strip (0,0,40,100), used
            // (0,0,40,60), free (0,60,40,100) and free (40,0,300,100).
            var rightRegion = IntRect(outRegion.left, outRegion.top, outRegion.left + bitmap.width, outRegion.bottom)
            val rightNode = TreeNode(OccupyingInfo(rightRegion, true))
            node.next = rightNode
            if (outRegion.height != bitmap.height) {
                val usedRegion = IntRect(rightRegion.left, rightRegion.top, rightRegion.right, rightRegion.top + bitmap.height)
                rightNode.next = TreeNode(OccupyingInfo(usedRegion, true))
                val freeRegion = IntRect(rightRegion.left, rightRegion.top + bitmap.height, rightRegion.right, rightRegion.bottom)
                rightNode.previous = TreeNode(OccupyingInfo(freeRegion))
                rightRegion = usedRegion
            }
            val leftRegion = IntRect(outRegion.left + bitmap.width, outRegion.top, outRegion.right, outRegion.bottom)
            node.previous = TreeNode(OccupyingInfo(leftRegion))
            outRegion = rightRegion
        } else {
            // Example: free 512×512, bitmap 100×50 gives strip (0,0,512,50), used (0,0,100,50),
            // free (100,0,512,50) and free (0,50,512,512).
            var bottomRegion = IntRect(outRegion.left, outRegion.top, outRegion.right, outRegion.top + bitmap.height)
            val bottomNode = TreeNode(OccupyingInfo(bottomRegion, true))
            node.next = bottomNode
            if (outRegion.width != bitmap.width) {
                val usedRegion = IntRect(bottomRegion.left, bottomRegion.top, bottomRegion.left + bitmap.width, bottomRegion.bottom)
                bottomNode.next = TreeNode(OccupyingInfo(usedRegion, true))
                val freeRegion = IntRect(bottomRegion.left + bitmap.width, bottomRegion.top, bottomRegion.right, bottomRegion.bottom)
                bottomNode.previous = TreeNode(OccupyingInfo(freeRegion))
                bottomRegion = usedRegion
            }
            val topRegion = IntRect(outRegion.left, outRegion.top + bitmap.height, outRegion.right, outRegion.bottom)
            node.previous = TreeNode(OccupyingInfo(topRegion))
            outRegion = bottomRegion
        }
        // In every branch the stored rectangle matches the bitmap size exactly.
        regionMap[name] = outRegion
        val pixels = IntArray(bitmap.width * bitmap.height).also { pixels ->
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        }
        atlas.setPixels(pixels, 0, bitmap.width, outRegion.left, outRegion.top, bitmap.width, bitmap.height)
        bitmap.recycle()
    }

    /**
     * The texture and map are written in the order loadAtlases reads them, and the name's epoch
     * seconds serve as the file's age.
     */
    private fun saveAtlas(texture: EtcTexture, map: HashMap<String, IntRect>) {
        val id = Calendar.getInstance().toEpochSeconds()
        val filename = "$dumpDir$id.atlas"
        val file = File(filename)
        file.parentFile?.mkdirs()
        val fos = FileOutputStream(file)
        fos.use {
            val oos = ObjectOutputStream(fos)
            oos.use {
                oos.writeObject(texture)
                oos.writeObject(map)
            }
        }
    }

    fun loadAtlases() {
        val dir = File(dumpDir)
        val now = Calendar.getInstance().toEpochSeconds()
        dir.walk().forEach {
            if (!it.isDirectory) {
                // 4*7*24*60*60 = 2,419,200 seconds, so files over 28 days old are deleted instead
                // of loaded.
                if (it.nameWithoutExtension.toLong() + 4L * 7L * 24L * 60L * 60L < now)
                    it.delete()
                else {
                    var fis: FileInputStream? = null
                    var ois: ObjectInputStream? = null
                    var texture: EtcTexture? = null
                    var map: HashMap<String, IntRect>? = null
                    try {
                        fis = FileInputStream(it)
                        ois = ObjectInputStream(fis)
                        // A wrong first object or an unreadable second one leaves a null, and the
                        // file is deleted below.
                        texture = ois.readObject() as? EtcTexture
                        try {
                            val obj = ois.readObject()
                            if (obj is HashMap<*, *>)
                                @Suppress("UNCHECKED_CAST")
                                map = obj as HashMap<String, IntRect>?
                        } catch (e: Throwable) {
                            map = null
                        }
                    } catch (e: Throwable) {
                        texture = null
                        map = null
                    }
                    ois?.close()
                    fis?.close()
                    if (texture == null || map == null)
                        it.delete()
                    else if (texture.imgWidth == 512 && texture.imgHeight == 512) {
                        synchronized(lock) {
                            val id = atlases.size
                            atlases[id] = texture
                            map.forEach { (name, region) ->
                                regionIndex[name] = Pair(id, region)
                            }
                        }
                    } else
                        it.delete()
                }
            }
        }
    }

    /**
     * Returns a free node of at least width×height, or a new atlas's root when none fits. Returns
     * null when memory is too low for a new atlas.
     */
    private fun allocateRegion(width: Int, height: Int): TreeNode<OccupyingInfo>? {
        // dirty means no usable current atlas (at start and after encoding), so search and
        // encoding are skipped.
        if (!this@TextureAtlas.dirty) {
            val candidates = TreeSet(Comparator<TreeNode<OccupyingInfo>> { o1, o2 ->
                compareRegions(o1, o2)
            })
            root.root?.let { top ->
                val traversal = Stack<TreeNode<OccupyingInfo>>()
                traversal.push(top)
                while (!traversal.isEmpty()) {
                    val node = traversal.pop()
                    // Too-small nodes are pruned, since children lie inside their parent.
                    if (node.value!!.region.width < width || node.value!!.region.height < height)
                        continue
                    if (!node.value!!.occupied)
                        candidates.add(node)
                    else {
                        node.next?.let(traversal::push)
                        node.previous?.let(traversal::push)
                    }
                }
            }
            if (candidates.isNotEmpty())
                return candidates.first()
            // The atlas is encoded, indexed, saved and recycled, even when encoding fails; the
            // low-memory return skips all of these.
            if (!this@TextureAtlas.atlas.isRecycled) run convert@{
                try {
                    val size = EtcTexture.encodedSize(this@TextureAtlas.atlas)
                    val info = Debug.MemoryInfo()
                    Debug.getMemoryInfo(info)
                    // PSS is in kilobytes; shl 10 converts to bytes for comparison with maxMemory.
                    val memUse = (info.totalPss + info.otherPss) shl 10
                    // too little memory to encode: the full atlas is left as it is
                    if (maxMemory - memUse < size + 32768)
                        return@convert
                    val texture = EtcTexture(this@TextureAtlas.atlas)
                    synchronized(lock) {
                        val id = atlases.size
                        atlases[id] = texture
                        this@TextureAtlas.regionMap.forEach { (name, region) ->
                            regionIndex[name] = Pair(id, region)
                        }
                    }
                    saveAtlas(texture, this@TextureAtlas.regionMap)
                } catch (e: Throwable) {
                    // a failed conversion only loses the current atlas
                }
                this@TextureAtlas.atlas.recycle()
            }
            this@TextureAtlas.dirty = true
        }
        val info = Debug.MemoryInfo()
        Debug.getMemoryInfo(info)
        val memUse = (info.totalPss + info.otherPss) shl 10
        // 512*512*4 = 1,048,576 bytes per ARGB_8888 atlas, plus a 32,768-byte margin.
        if (maxMemory - memUse < 512 * 512 * 4 + 32768)
            return null
        this@TextureAtlas.atlas = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888)
        this@TextureAtlas.regionMap = HashMap()
        val rectangle = IntRect(0, 0, 512, 512)
        val node = TreeNode(OccupyingInfo(rectangle))
        root.root = node
        this@TextureAtlas.dirty = false
        return node
    }

    private var dirty: Boolean = true

    /**
     * Accepts only unrecycled ARGB_8888 bitmaps up to 512×512 whose name is not yet indexed. The
     * worker packs a copy, so the caller keeps its bitmap.
     */
    fun addBitmap(name: String, bitmap: Bitmap) {
        if (bitmap.isRecycled)
            return
        if (bitmap.config != Bitmap.Config.ARGB_8888)
            return
        if (bitmap.width > 512 || bitmap.height > 512)
            return
        if (regionIndex.containsKey(name))
            return
        val copy = bitmap.copy(bitmap.config, false)
        executor.value.execute { packBitmap(name, copy) }
    }

    fun lookupRegion(name: String): Pair<Int, IntRect>? {
        return regionIndex[name]
    }

    /**
     * Hashes the name joined with the enum name, so pairs that join to the same string share a
     * key.
     */
    fun computeKey(name: String, type: CarSize): Int {
        return (name + type.name).hashCode()
    }
}
