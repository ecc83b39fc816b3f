package app.datafile

import android.content.Context

/**
 * Persists values to files in the app's Internal Storage.
 */
internal class CacheFileStore(
    private val context: Context,
) {
    /**
     * Saves the given [data] to a file with a specified [fileName].
     */
    internal fun save(fileName: String, data: String): Boolean {
        // Opening and writing are caught separately; either failure is logged and returns false
        // instead of throwing.
        val outputStream = try {
            // MODE_PRIVATE replaces any existing file of this name, readable only by this app.
            context.openFileOutput(fileName, Context.MODE_PRIVATE)
                ?: return true
        } catch (ex: Exception) {
            logger.error("failed to save cache", ex)
            return false
        }

        try {
            // use closes the stream even when write throws.
            outputStream.use {
                it.write(data.toByteArray())
                logger.debug("save cache - $fileName - $data")
            }
        } catch (ex: Exception) {
            logger.error("failed to save cache", ex)
            return false
        }

        return true
    }

    /**
     * Loads data from a file with the specified [fileName].
     */
    internal fun load(fileName: String): String? {
        val inputStream = try {
            // A missing file makes openFileInput throw, so absent files and read errors both give
            // null.
            context.openFileInput(fileName) ?: return null
        } catch (ex: Exception) {
            logger.error("failed to load cache", ex)
            return null
        }

        return try {
            inputStream.use {
                it.bufferedReader().readText()
            }
        } catch (ex: Exception) {
            logger.error("failed to load cache", ex)
            null
        }
    }

    /**
     * Checks if a file with the specified [fileName] exists.
     */
    internal fun isExist(fileName: String): Boolean {
        // Compares bare names in the app's files directory, so fileName must not contain path
        // separators.
        val fileLists = context.fileList() ?: return false
        return fileLists.contains(fileName)
    }

    /**
     * Deletes a file with the specified [fileName].
     */
    internal fun delete(fileName: String): Boolean {
        return context.deleteFile(fileName)
    }

    companion object : LoggerProvider
}
