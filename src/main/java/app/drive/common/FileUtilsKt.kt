/*
 * Helpers over filesystem paths and File objects: existence checks, creating, listing, sizing,
 * reading and deleting files, plus copying. The path-based helpers are String extensions that wrap
 * the string in a File, so they can chain on an absolute path. The recursive helpers pass each
 * child's absolutePath back into themselves. copyFile writes into a destination directory and then
 * hands the new path to refreshImgVideoFiles so the media scanner indexes it.
 */
package app.drive.common

import android.content.ContentResolver
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import timber.log.Timber

/**
 * True only when the state is exactly MEDIA_MOUNTED, so storage mounted read-only reports false.
 */
val isExternalStorageAvailable: Boolean
    get() {
        val state = Environment.getExternalStorageState()
        return state == Environment.MEDIA_MOUNTED
    }


// check if a directory (isExistsDir) or a file (isExistsFile) exists at this path
val String.isExistsDir: Boolean
    get() {
        val dir = File(this)
        return (dir.exists() && dir.isDirectory)
    }

val String.isExistsFile: Boolean
    get() {
        val file = File(this)
        return (file.exists() && file.isFile)
    }


/**
 * destinationPath is treated as a directory and the copy keeps this file's name inside it. The
 * result is false on a null stream, a failed mkdirs or any exception.
 */
fun File.copyFile(context: Context, destinationPath: String): Boolean {
    try {
        val resolver: ContentResolver = context.contentResolver
        val inputStream: InputStream? = resolver.openInputStream(Uri.parse("file://${this.absolutePath}"))
        val dataToWrite = File(destinationPath) // New File

        if (inputStream == null){
            Timber.e("Input stream null on copying blackbox item")
            return false
        }

        return inputStream.use {
            val absolutePath = dataToWrite.absolutePath

            // mkdirs is tried only when no directory exists yet, so an existing destination
            // directory is reused.
            if (!absolutePath.isExistsDir && !dataToWrite.mkdirs()){
                Timber.e("Error creating directory $destinationPath")
                return false
            }

            FileOutputStream(dataToWrite.toString() + File.separator + name).use { outputStream -> //Copy file now

                val buffer = ByteArray(1000)
                // Copies in 1000-byte chunks until read returns -1; a 2500-byte file goes 1000,
                // 1000, 500, then -1.
                var count = inputStream.read(buffer, 0, 1000)
                while (count >= 0) {
                    outputStream.write(buffer, 0, count)
                    count = inputStream.read(buffer, 0, 1000)
                }
            }

            // refresh MediaStore
            val filePath = dataToWrite.toString() + File.separator + name
            // The scan runs after the output stream has been closed by use, so the file is
            // complete.
            filePath.refreshImgVideoFiles(context)
            return true
        }
    } catch (e: Exception) {
        Timber.e(e)
        return false
    }
}

/**
 * Recreates a directory under destinationPath with the same name and recurses into each child.
 * Each call has its own try, so a failing child, such as File.copyTo refusing an existing target,
 * only stops that child.
 */
fun File.copyFileOrDirectory(context: Context, destinationPath: String) {
    try {
        val src = this
        val dst = File(destinationPath, src.name)
        if (src.isDirectory) {
            dst.mkdirs()
            val files = src.listFiles()
            if (files != null) {
                for (file in files) {
                    file.copyFileOrDirectory(context, dst.absolutePath)
                }
            }
        } else {
            src.copyTo(dst)  // Kotlin extension from kotlin.io
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Creates an empty file at this path; false if it already exists or could not be created
 */
fun String.createFile(): Boolean {
    // A missing parent directory makes createNewFile throw IOException, which is logged and
    // returns false.
    val file = File(this)

    return if (!file.exists()) {
        try {
            file.createNewFile()
        } catch (e: IOException){
            Timber.e(e)
            false
        }
    } else {
        false
    }
}

/**
 * Returns true whenever anything exists at the path, even a regular file.
 */
fun String.mkDirAtPath(): Boolean {
    val file = File(this)

    return if (!file.exists()) {
        file.mkdirs()
    } else {
        true
    }
}

/**
 * Empties the directory recursively but keeps the directory itself. It carries on after failures
 * and returns false if any entry was left. A missing path lists as empty and returns true.
 */
fun String.deleteAllFiles(): Boolean {
    var result = true
    for (f in File(this).listFiles() ?: emptyArray()) {
        var childrenDeleted = true
        if ( f.isDirectory ) {
            childrenDeleted = f.absolutePath.deleteAllFiles()
        }
        val fileDeleted = f.absolutePath.deleteFile()
        if ( !childrenDeleted || !fileDeleted ) { result = false }
    }
    return result
}


/**
 * Removes only the top-level regular files; subdirectories and their contents stay, and delete
 * results are ignored.
 */
fun String.deleteAllFilesExceptDir(){
    File(this).listFiles()?.forEach {
        if (!it.isDirectory){
            it.absolutePath.deleteFile()
        }
    }
}


/**
 * A path that does not exist counts as already deleted.
 */
fun String.deleteFile(): Boolean {
    val file = File(this)

    return if (file.exists()) {
        file.delete()
    } else {
        true
    }
}

/**
 * Returns null when the path is not a directory or listing fails. It is not recursive, and
 * dot-prefixed entries are skipped.
 */
fun String.getFileList(): ArrayList<File>? {
    if (!isExistsDir) return null

    return File(this).listFiles()?.let {
        arrayListOf<File>().apply {
            it.forEach { file ->
                if (!file.name.startsWith(".")) {
                    add(file)
                }
            }
        }
    }
}

/**
 * Sums file lengths in bytes across all nested directories; a missing or empty path gives 0.
 */
fun String.getDirSize(): Float {
    val file = File(this)
    var dirSize = 0f
    if (file.exists()) {
        file.listFiles()?.let {
            for (zipFile in it) {
                if (zipFile.isDirectory) {
                    dirSize += zipFile.absolutePath.getDirSize()
                } else {
                    dirSize += zipFile.length()
                }
            }
        }
    }

    return dirSize
}

@Throws(IOException::class)
fun File.readFile(): ByteArray {
    // The whole file is loaded into memory, and the finally block closes the handle even when the
    // size check throws.
    val f = RandomAccessFile(this, "r")

    try { // Get and check length
        val longlength = f.length()
        val length = longlength.toInt()

        // Narrowing to Int changes any length of 2^31 or more, so the round-trip mismatch detects
        // it.
        if (length.toLong() != longlength) {
            throw IOException("File size >= 2 GB")
        }

        val data = ByteArray(length)
        f.readFully(data)
        return data
    } finally {
        f.close()
    }
}


/**
 * Returns the text after the last '/': "a/b.mp4" gives "b.mp4", and a string with no slash comes
 * back whole.
 */
fun String.extractFileName(): String? {

    return  try {
        substring(lastIndexOf("/") + 1)
    } catch (e: Exception){
        Timber.e(e)
        null
    }


}

/**
 * Asks the media scanner to index the file at this path as an image or video.
 */

fun String.refreshImgVideoFiles(context: Context) {
    // Scans with image and video MIME types and no completion callback.
    MediaScannerConnection.scanFile(
        context,
        arrayOf(this), arrayOf("image/*", "video/*"),
        null
    )
}
