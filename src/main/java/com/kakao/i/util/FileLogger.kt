/*
 * Writes Android-style log lines into a rotating set of files through java.util.logging. The init
 * block attaches a FileHandler to the logger named by prefix, and writeLog maps Android priorities
 * to logging levels with a V/D/I/W/E header. The handler's formatter prepends a timestamp and
 * process and thread ids, and recentFile finds the newest file holding output.
 */
package com.kakao.i.util

import android.os.Process
import android.util.Log
import androidx.annotation.Keep
import org.apache.commons.io.FileUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.logging.FileHandler
import java.util.logging.Formatter
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.Logger

@Keep
class FileLogger(
    private val prefix: String,
    singleFileSize: Int,
    directory: File,
    private var logFilesCount: Int = 10
) {
    private val directoryPath: String = directory.absolutePath
    private val formatter = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault())
    private val date = Date()
    private val logger = Logger.getLogger(prefix)

    /**
     * Skips empty files and the lck lock files FileHandler keeps beside its logs, and returns null
     * when the directory cannot be listed or nothing matches.
     */
    fun recentFile(): File? = File(directoryPath)
        .list()
        ?.map { str -> File(directoryPath, str) }
        ?.filter { file -> file.name.startsWith(prefix) && !file.name.endsWith("lck") && file.length() > 0 }
        ?.maxWithOrNull(Comparator { file1, file2 -> file1.lastModified().compareTo(file2.lastModified()) })

    fun writeLog(priority: Int, tag: String, message: String, throwable: Throwable?) {
        // Other priorities are dropped; DEBUG maps to INFO and INFO maps to FINE.
        val (level, header) = when (priority) {
            Log.VERBOSE -> java.util.logging.Level.FINEST to "V/"
            Log.DEBUG -> java.util.logging.Level.INFO to "D/"
            Log.INFO -> java.util.logging.Level.FINE to "I/"
            Log.WARN -> java.util.logging.Level.WARNING to "W/"
            Log.ERROR -> java.util.logging.Level.SEVERE to "E/"
            else -> return
        }
        logger.log(level, "$header$tag: $message", throwable)
    }

    /**
     * Runs after the property initializers above, so directoryPath, formatter, date and logger are
     * already set. Any failure is swallowed, leaving the logger without the file handler.
     */
    init {
        try {
            FileUtils.forceMkdir(File(directoryPath))
            // FileHandler replaces %g with the generation number, giving prefix0.log to
            // prefix9.log for the default count, each capped at singleFileSize bytes; true appends
            // to existing files.
            val filepath = "$directoryPath${File.separator}$prefix%g.log"
            val fileHandler = FileHandler(filepath, singleFileSize, logFilesCount, true)
            fileHandler.formatter = object : Formatter() {
                override fun format(logRecord: LogRecord): String {
                    date.time = System.currentTimeMillis()
                    return "${formatter.format(
                        date
                    )} ${Process.myPid()}-${Process.myTid()} ${logRecord.message}" + "\n"
                }
            }
            logger.addHandler(fileHandler)
            logger.level = Level.ALL
            logger.useParentHandlers = false
        } catch (ignore: Exception) {
        }
    }
}
