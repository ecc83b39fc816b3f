package app.geom

import java.io.File

/**
 * Debug text logs. Each name gets its own .log file under logDir; nothing is written while
 * logDir is unset.
 */
object DebugLog {
    @Volatile
    var logDir: String? = null

    /** Appends msg to the file of that name, or starts the file over when append is false. */
    @Synchronized
    fun write(append: Boolean, msg: String, fileName: String) {
        val dir = logDir ?: return
        runCatching {
            val file = File(dir, "$fileName.log")
            file.parentFile?.mkdirs()
            if (append) file.appendText(msg) else file.writeText(msg)
        }
    }

    fun log(append: Boolean, msg: String, key: String) = write(append, msg, key)

    /** One line in the shared debug log, prefixed with its tag when there is one. */
    fun writeLog(msg: String, tag: String?) = write(true, (if (tag != null) "[$tag] " else "") + msg + "\n", "debug")
}
