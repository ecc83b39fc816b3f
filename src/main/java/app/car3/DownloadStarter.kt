/*
 * Serves as the completion callback for a query that yields MergedCompressData entries. It adds
 * each returned entry to the shared data list unless its URL path is a key in skip, then asks
 * MapRepository.queryEngine for a second file list for the same id, folder and storage and filters
 * that list the same way. If data is still empty, listener.onFinish receives the stored timestamp
 * for the id. Otherwise it sets up, only once, a lazy download job running DownloadQueueRefresh on
 * the map manager's init callback, and then calls onStart. An error from either query calls onStop
 * and passes the error to listener.onError.
 */
package app.car3

import app.dispatch.DispatcherPools
import app.download2.DownloadInfo
import app.download2.DownloadQueueRefresh
import app.error2.ErrorDetails
import app.geom.DownloadStateListener
import app.listener2.DataStore
import app.map4.MapRepository
import app.map4.MergedCompressData
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async

internal class DownloadStarter(
    private val id: Int,
    private val folder: String,
    private val storage: String,
    private val instance: NaviSdk,
    private val listener: DownloadStateListener,
    private val skip: HashMap<String, DownloadInfo>,
    private val data: ArrayList<MergedCompressData>,
    private val err: DataStore
) : Function2<ErrorDetails?, ArrayList<MergedCompressData>?, Unit> {
    override operator fun invoke(error: ErrorDetails?, result: ArrayList<MergedCompressData>?) {
        if (error == null) {
            result?.forEach {
                // Entries are compared by URL path only, so the same path under another host or
                // query counts as present; a malformed name makes URL throw.
                val extracted = URL(it.name).path
                if (!skip.containsKey(extracted) || skip.isEmpty()) data.add(it)
            }

            // The second list is requested only after the first one succeeded, and its entries are
            // appended to the same data list.
            MapRepository.queryEngine.fetchFileList(
                id,
                folder,
                storage
            ) { extraError, extraList ->
                if (extraError == null) {
                    extraList?.forEach {
                        val extracted = URL(it.name).path
                        if (!skip.containsKey(extracted) || skip.isEmpty()) data.add(it)
                    }


                    // Empty here means both lists were null or empty, or every entry in them was
                    // skipped.
                    if (data.isEmpty()) {
                        listener.onFinish(err.getTimestamp(id))
                    } else {
                        instance.configuration?.apply config@{
                            instance.mapManager?.apply {
                                initCallback?.apply {
                                    // An existing job is kept as it is, and its callback is not
                                    // replaced by this listener.
                                    if (this.downloadJob == null) {
                                        this.callback = listener
                                        val dispatcher = DispatcherPools.NetworkDispatchers.bufferedDispatcher
                                        // The job is created with CoroutineStart.LAZY, so nothing
                                        // downloads until something starts or awaits it.
                                        // this@apply passes the init callback and this@config the
                                        // configuration.
                                        this.downloadJob = CoroutineScope(
                                            dispatcher
                                        ).async(
                                            context = dispatcher,
                                            start = CoroutineStart.LAZY,
                                            block = {
                                                DownloadQueueRefresh(
                                                    this@apply,
                                                    skip,
                                                    data,
                                                    this@config,
                                                    listener
                                                ).invoke(this)
                                            }
                                        )
                                    }
                                }
                            }

                            // Runs whenever configuration is non-null, including when a job
                            // already existed.
                            instance.mapManager?.initCallback?.onStart()
                        }

                    }
                } else {
                    instance.mapManager?.initCallback?.onStop()
                    listener.onError(extraError)
                }
            }
        } else {
            instance.mapManager?.initCallback?.onStop()
            listener.onError(error)
        }
    }
}
