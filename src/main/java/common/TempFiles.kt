package common

import android.content.Context
import java.io.File

/** Temporary files of the app, in its cache folder (which the app's FileProvider shares). */
object TempFiles {

    /** A new empty file in the cache folder, its name ending with [suffix] (e.g. ".jpg"). */
    fun createAppTempFile(context: Context, suffix: String): File =
        File.createTempFile("tmp_", suffix, context.cacheDir)
}
