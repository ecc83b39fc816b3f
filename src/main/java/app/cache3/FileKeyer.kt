/*
 * Builds image cache keys for files from their path, adding the last-modified time when enabled so
 * an edited file gets a fresh key.
 */
package app.cache3

import coil.request.Options

import java.io.File

/**
 * Keys [File]s using [File.getPath] and [File.lastModified].
 */
internal class FileKeyer(
    private val addLastModifiedToFileCacheKey: Boolean,
) : Keyer<File> {
    override fun key(data: File, options: Options) = when {
        addLastModifiedToFileCacheKey -> "${data.path}:${data.lastModified()}"
        else -> data.path
    }
}
