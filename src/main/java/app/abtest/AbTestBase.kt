/*
 * Holds the A/B test config for one service and deploy target, loading it at construction from the
 * cached datafile if one exists, or else from the fallback JSON. Subclasses use the protected
 * helpers to download from the derived URL, save through the shared cache and parse into the
 * config exposed by ConfigProvider, guarded by a once-only initialized flag.
 */
package app.abtest

import android.content.Context
import app.datafile.DatafileCacheRegistry
import app.datafile.DatafileDownloader
import app.datafile.LoggerProvider
import app.datafile.PersistentDatafile
import com.kakao.tiara.ab.DeployType
import com.kakao.tiara.ab.config.TiaraABConfig
import experiment.config.ConfigProvider
import experiment.config.TiaraABConfigParser
import java.util.concurrent.atomic.AtomicBoolean

abstract class AbTestBase(
    context: Context,
    serviceId: String,
    deploy: DeployType,
    datafileFallback: String?,
) : ConfigProvider {

    /**
     * Volatile because subclasses apply new configs on the network dispatcher while config is read
     * from other threads.
     */
    @Volatile
    private var currentConfig: TiaraABConfig? = null

    override val config: TiaraABConfig?
        get() = currentConfig

    /**
     * For example, serviceId "news" with deploy DEV gives tiara-ab-news-DEV.json.
     */
    private val fileName: String = "tiara-ab-$serviceId-${deploy.name}.json"
    /**
     * No separator is added, so deploy.url is followed directly by serviceId and ".json".
     */
    private val url: String = deploy.url + serviceId + ".json"

    private val datafileCache: PersistentDatafile = DatafileCacheRegistry.getDatafileCache(context, fileName)

    private val initialized = AtomicBoolean(false)
    private val downloader: DatafileDownloader = DatafileDownloader(context)

    init {
        // A cached datafile takes precedence over the given fallback.
        var maybeDatafileJson = datafileFallback
        if (datafileCache.isExist()) {
            val datafile = datafileCache.getDatafile()
            maybeDatafileJson = datafile
        }

        maybeDatafileJson?.let {
            this.applyDatafile(it)
        }
    }

    protected fun fetchDatafile(): String? {
        return downloader.downloadDatafile(url)
    }

    protected fun getDatafileCache(): PersistentDatafile = datafileCache
    protected fun getFileName2(): String = fileName
    protected fun getUrl(): String = url

    // Returns true when initialization had already been started before.
    protected fun tryMarkInitialized(): Boolean {
        return initialized.getAndSet(true)
    }

    /**
     * An unparsable datafile returns false and keeps the previous config.
     */
    protected fun applyDatafile(datafile: String): Boolean {
        val config = TiaraABConfigParser.parse(datafile)
        if (config == null) {
            return false
        }
        currentConfig = config
        return true
    }

    companion object: LoggerProvider {
    }
}
