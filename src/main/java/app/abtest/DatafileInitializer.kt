/*
 * Runs a one-time download of the datafile on the network dispatcher, saves it to the cache, and
 * applies it. The async path always applies it and then calls back. The sync path applies it only
 * on request and returns without waiting. A repeated call skips the download, and the async path
 * then calls back at once with the current config.
 */
package app.abtest

import android.content.Context
import app.datafile.DatafileDownloader
import com.kakao.tiara.ab.DeployType
import experiment.config.ConfigProvider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DatafileInitializer(
    context: Context,
    serviceId: String,
    deploy: DeployType,
    datafileFallback: String?
) : AbTestBase(context, serviceId, deploy, datafileFallback) {

    fun asyncInitialize(asyncCallback: (ConfigProvider) -> Unit) {
        if (tryMarkInitialized()) {
            asyncCallback(this)
            return
        }

        GlobalScope.launch(DatafileDownloader.networkDispatcher) {
            val datafile = fetchDatafile()
            // A failed download (null) leaves the cache and config untouched, but the callback
            // still runs.
            datafile?.let {
                getDatafileCache().save(it)
                applyDatafile(it)
            }

            asyncCallback(this@DatafileInitializer)
        }
    }

    fun syncInitialize(applyImmediately: Boolean) {
        if (tryMarkInitialized()) {
            return
        }
        GlobalScope.launch(DatafileDownloader.networkDispatcher) {
            val datafile = fetchDatafile()
            datafile?.let {
                getDatafileCache().save(it)
                if (applyImmediately) {
                    applyDatafile(it)
                }
            }
        }
    }


}
