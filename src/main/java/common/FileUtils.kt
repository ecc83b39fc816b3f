package common

import app.drive.common.FileUtils2
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * The file helpers of the downloads of guidance data (sounds, car icons): path checks hand on to
 * FileUtils2; a finished temporary file is renamed into place.
 */
object FileUtils {
    // 10 MiB; exactly 10 MiB free counts as not enough.
    private const val MIN_FREE_BYTES = 10L * 1024 * 1024

    fun mkDirAtPath(path: String): Boolean = FileUtils2.mkDirAtPath(path)

    fun isExistsFile(path: String): Boolean = FileUtils2.isExistsFile(path)

    fun deleteFile(path: String): Boolean = FileUtils2.deleteFile(path)

    fun availableSaveFile(): Boolean = FileUtils2.getAvailableSpace() > MIN_FREE_BYTES

    /** Puts the finished temporary file in place of the target, replacing an older one. */
    fun moveTempFileAtPath(tempPath: String, targetPath: String): Boolean {
        val target = File(targetPath)
        if (target.exists()) target.delete()
        return File(tempPath).renameTo(target)
    }

    /**
     * The address a download is really served from: the Location of a redirect answer, else the
     * address itself. Null when the server cannot be reached.
     */
    fun checkRedirect(url: String): String? {
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.instanceFollowRedirects = false
            when (connection.responseCode) {
                HttpURLConnection.HTTP_MOVED_PERM, HttpURLConnection.HTTP_MOVED_TEMP,
                HttpURLConnection.HTTP_SEE_OTHER, 307, 308 ->
                    connection.getHeaderField("Location")?.let { URL(URL(url), it).toString() }
                else -> url
            }
        } catch (e: Exception) {
            null
        } finally {
            connection?.disconnect()
        }
    }
}
