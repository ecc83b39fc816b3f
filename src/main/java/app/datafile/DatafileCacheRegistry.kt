package app.datafile

import android.content.Context

/**
 * Singleton object for managing cached [PersistentDatafile] instances within a given context.
 * It ensures that only one instance of [PersistentDatafile] is created for each specific file.
 */
internal object DatafileCacheRegistry {
    private val cache = mutableMapOf<String, PersistentDatafile>()

    /**
     * Retrieves or creates a [PersistentDatafile] for the provided [fileName] within the specified [context].
     */
    @Synchronized
    internal fun getDatafileCache(context: Context, fileName: String): PersistentDatafile {
        // One instance per fileName keeps every caller on the same lock; the context from the
        // first call is the one kept.
        return cache.getOrPut(fileName) {
            PersistentDatafile(context, fileName)
        }
    }
}
