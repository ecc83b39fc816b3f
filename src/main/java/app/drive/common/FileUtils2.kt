package app.drive.common

import android.content.Context
import android.os.Environment
import android.os.StatFs
import java.io.File
import java.security.MessageDigest

/**
 * Object form of the path helpers in FileUtilsKt, for callers that pass the path as an argument.
 */
object FileUtils2 {
    fun isExistsFile(path: String): Boolean = path.isExistsFile

    fun isExistsDir(path: String): Boolean = path.isExistsDir

    fun createFile(path: String): Boolean = path.createFile()

    fun mkDirAtPath(path: String): Boolean = path.mkDirAtPath()

    fun deleteFile(path: String): Boolean = path.deleteFile()

    fun deleteAllFiles(path: String): Boolean = path.deleteAllFiles()

    fun deleteAllFilesExceptDir(path: String) = path.deleteAllFilesExceptDir()

    fun getFileList(path: String): ArrayList<File>? = path.getFileList()

    fun getDirSize(path: String): Float = path.getDirSize()

    fun readFile(file: File): ByteArray = file.readFile()

    fun refreshImgVideoFiles(context: Context, path: String) = path.refreshImgVideoFiles(context)

    fun refreshImgVideoFiles(path: String, context: Context) = path.refreshImgVideoFiles(context)

    // Free bytes on the data partition.
    fun getAvailableSpace(): Long = StatFs(Environment.getDataDirectory().path).availableBytes

    val availableSpace: Long
        @JvmName("availableSpaceBytes") get() = getAvailableSpace()

    // Sound contents are stored as .dlc files.
    fun isExtensionVoiceValid(url: String?): Boolean =
        url?.substringBefore('?')?.endsWith(".dlc", ignoreCase = true) == true

    // True when the file exists and its MD5 digest, in hex, equals md5 (case ignored).
    fun isMd5Valid(path: String, md5: String): Boolean {
        val file = File(path)
        if (!file.isFile) return false
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            var read = input.read(buffer)
            while (read >= 0) {
                digest.update(buffer, 0, read)
                read = input.read(buffer)
            }
        }
        val hex = digest.digest().joinToString("") { "%02x".format(it) }
        return hex.equals(md5, ignoreCase = true)
    }
}

typealias FileUtils = FileUtils2
