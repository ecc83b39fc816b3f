/*
 * Refreshes a MapDownloader's queue of geometry files inside a coroutine. Completed entries from
 * skipList go into the store, files still missing are queued, and the store's total and progress
 * are set before downloadNext runs. It reads and changes the store's entries, pendingEntries and
 * counters directly.
 */
package app.download2

import app.car3.KNClearDownloadPoint
import app.config6.ServerConfig
import app.error2.ErrorDetails
import app.geom.DownloadStateListener
import app.map4.MergedCompressData
import kotlinx.coroutines.CoroutineScope

internal class DownloadQueueRefresh(
    private val store: MapDownloader,
    private val skipList: HashMap<String, DownloadInfo>,
    private val items: ArrayList<MergedCompressData>,
    private val options: ServerConfig,
    private val callback: DownloadStateListener
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // Each completed file is recorded in entries so that the md5 check below does not queue it
        // again.
        for (fileName in skipList.keys) {

            val info = skipList[fileName]

            if (info != null) {

                store.entries.add(info)
            }
        }

        if (items.isEmpty()) {

            if (store.pendingEntries.isNotEmpty()) {

                store.downloadNext(options, callback)

            } else {

                // With no items and nothing pending there is nothing to download, so the listener
                // gets error C101.
                callback.onError(
                    ErrorDetails("C101", "api 경로가 정상적이지 않습니다.")
                )
            }

        } else {

            if (store.pendingEntries.isEmpty()) {

                for (item in items) {

                    // The md5 match is case-sensitive; queuing an item whose md5 or length is null
                    // throws.
                    val alreadyInEntries =
                        store.entries.any { it.md5.equals(item.md5, ignoreCase = false) }

                    if (!alreadyInEntries) {

                        store.pendingEntries.add(

                            DownloadInfo(
                                item.name,
                                "geometry",
                                item.md5!!,
                                item.length!!
                            )
                        )
                    }
                }
            }

            val dataStore = store.knMapLoader.currentState

            if (dataStore != null && !dataStore.isReady()) {

                // When the loader state exists but is not ready and nothing is pending, all
                // completed records are dropped and every item is queued again.
                if (store.pendingEntries.isEmpty()) {

                    KNClearDownloadPoint(0)

                    store.entries.clear()
                    skipList.clear()

                    for (item in items) {

                        store.pendingEntries.add(

                            DownloadInfo(
                                item.name,
                                "geometry",
                                item.md5!!,
                                item.length!!
                            )
                        )
                    }
                }
            }

            val remaining = store.pendingEntries.size
            val completed = skipList.size

            store.totalEntries = remaining + completed

            // Example: 3 pending and 1 completed give a total of 4 and progress 25; after the
            // reset above, completed is 0, so progress is 0.
            store.progress = (completed.toFloat() / store.totalEntries.toFloat()) * 100f

            if (store.pendingEntries.isNotEmpty()) {

                store.entryCache = HashMap()
            }

            store.downloadNext(options, callback)
        }
    }
}
