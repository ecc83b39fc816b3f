package app.datafile

import android.content.Context

/**
 * A file-based datafile persistence that uses a specified [fileName].
 */
class PersistentDatafile(context: Context, val fileName: String) {
    /**
     * Every call goes to this one file name.
     */
    private val store = CacheFileStore(context)

    /**
     * Returns a data from the file-based data file.
     */
    @Synchronized
    internal fun getDatafile(): String? {
        return store.load(fileName)
    }

    /**
     * Saves the given [datafile] to the file-based data file.
     */
    @Synchronized
    internal fun save(datafile: String): Boolean {
        return store.save(fileName, datafile)
    }

    /**
     * Checks if the file-based data file exists.
     */
    internal fun isExist(): Boolean {
        return store.isExist(fileName)
    }

    /**
     * Deletes the data file from the file-based data file.
     */
    @Synchronized
    internal fun delete(): Boolean {
        return store.delete(fileName)
    }
}
