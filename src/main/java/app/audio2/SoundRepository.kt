/*
 * Loads sound data for playback and keeps each result in memory. Drive sounds are read from raw
 * resources into byte arrays, shutter sounds become SoundPool sample IDs, and content IDs are
 * fetched through the injected SoundDataLoader. The loader and resource checker come from Koin and
 * are resolved only on first use. release empties the byte caches but keeps the SoundPool ID
 * cache, which resets only when a different pool is passed in.
 */
package app.audio2

import android.content.Context
import android.media.SoundPool
import dlc.DlcResourceChecker
import dlc.SoundDataLoader
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SoundRepository(applicationContext: Context) : KoinComponent {

    private val context : Context = applicationContext

    private val dataSourceLazy = inject<SoundDataLoader>()
    private val resourceCheckerLazy = inject<DlcResourceChecker>()

    private val rawIdCache : MutableMap<SoundPlayer.SoundType.SHUTTER, Int> = mutableMapOf()
    private var rawIdPool: SoundPool? = null
    private val rawBytesCache = mutableMapOf<SoundPlayer.SoundType.DriveSound, List<ByteArray>>()
    private val soundDataCache = mutableMapOf<String, ByteArray>()

    private val resourceChecker get() = resourceCheckerLazy.value
    private val dataSource get() = dataSourceLazy.value

    fun load(type: SoundPlayer.SoundType.DriveSound): List<ByteArray> {
        // On the first call for a type, every raw resource is read whole; later calls return the
        // same list.
        return rawBytesCache.getOrPut(type) {
            type.raws.map { rawId ->
                // rawFileInputStream 으로 이 소스에서 읽어 온다(close 함)
                val rawFileInputStream = context.resources.openRawResource(rawId)
                rawFileInputStream.use { it.readBytes() }
            }.toMutableList()
        }
    }

    fun load(type: SoundPlayer.SoundType.SHUTTER, soundPool: SoundPool) : Int {
        // Cached per type for the pool last passed; a new pool (the old one released) loads anew.
        if (soundPool !== rawIdPool) {
            rawIdCache.clear()
            rawIdPool = soundPool
        }
        return rawIdCache.getOrPut(type) {
            soundPool.load(context, type.raw, 1)
        }
    }

    fun load(soundContentId: String): ByteArray? {
        resourceChecker.checkResource()

        // A null from the loader is not cached, so a later call tries again.
        val soundBinary = soundDataCache[soundContentId]
            ?: dataSource.loadData(soundContentId)?.also {
                soundDataCache[soundContentId] = it
            }
        return soundBinary
    }

    fun release() {
        rawBytesCache.clear()
        soundDataCache.clear()
    }
}
