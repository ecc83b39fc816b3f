package app.map4

import app.dispatch.DispatcherPools
import app.map.model.FilterTile
import app.map.model.MapTile
import app.map.model.Tile
import app.map.model.TrafficTile
import app.geo5.FileEntry
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

class RealmMapStore {

    class ResourceVersionLoader(
        private val label: String,
        private val store: RealmMapStore,
        private val result: Ref.ObjectRef<HashMap<Int, HashMap<String, Serializable>>>
    ) {

        /**
         * Replaces [result] with the version and md5 of every entry of the resource type [label].
         * Returns null when the query yields no results.
         */
        suspend fun load(): Unit? {
            // Only a null from the loader makes this return null. An unknown label gives Unit and
            // leaves result as it was.
            return when {
                label == "geometry" -> {
                    // Only the query runs on the side dispatcher; the map is filled back on the
                    // caller's context.
                    withContext(DispatcherPools.ProcessingDispatchers.sideDispatcher) {
                        loadGeometryTiles(store)
                    }?.let { realm ->
                        result.element = HashMap()
                        // An empty collection still swaps result for an empty map. A repeated
                        // index keeps the version and md5 of the last entry.
                        realm.forEach { item ->
                            val info = item as Tile
                            info.index.let { id ->
                                result.element?.put(id, hashMapOf("version" to info.revision, "md5" to info.md5))
                            }
                        }
                    }
                }
                label == "text_ko" -> {
                    withContext(DispatcherPools.ProcessingDispatchers.sideDispatcher) {
                        loadKoreanTextTiles(store)
                    }?.let { realm ->
                        result.element = HashMap()
                        realm.forEach { item ->
                            val info = item as FilterTile
                            info.index.let { id ->
                                result.element?.put(id, hashMapOf("version" to info.revision, "md5" to info.md5))
                            }
                        }
                    }
                }
                label == "text_en" -> {
                    withContext(DispatcherPools.ProcessingDispatchers.sideDispatcher) {
                        loadEnglishTextTiles(store)
                    }?.let { realm ->
                        result.element = HashMap()
                        realm.forEach { item ->
                            val info = item as MapTile
                            info.index.let { id ->
                                result.element?.put(id, hashMapOf("version" to info.revision, "md5" to info.md5))
                            }
                        }
                    }
                }
                label == "traffic" -> {
                    withContext(DispatcherPools.ProcessingDispatchers.sideDispatcher) {
                        loadTrafficTiles(store)
                    }?.let { realm ->
                        result.element = HashMap()
                        realm.forEach { item ->
                            val info = item as TrafficTile
                            info.index.let { id ->
                                result.element?.put(id, hashMapOf("version" to info.revision, "md5" to info.md5))
                            }
                        }
                    }
                }
                label == "poi_icon" -> {
                    withContext(DispatcherPools.ProcessingDispatchers.sideDispatcher) {
                        loadPoiIconFiles(store)
                    }?.let { realm ->
                        result.element = HashMap()
                        realm.forEach { item ->
                            val info = item as FileEntry
                            // Unlike the other branches, the key here is fileSize. Files of equal
                            // size share one entry, and the last one wins.
                            info.fileSize.let {
                                result.element?.put(it, hashMapOf("version" to info.version, "md5" to info.md5))
                            }
                        }
                    }
                }
                else -> Unit
            }
        }
    }
}
