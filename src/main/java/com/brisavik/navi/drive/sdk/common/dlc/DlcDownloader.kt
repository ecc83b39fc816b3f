/*
 * Downloads content over HTTP into a temp file and then moves it into place, with resume support.
 * downloadDlc keeps a per-content temp file and an info file holding the byte offset reached so
 * far. On a network failure it writes that offset into the info file, and the next call for the
 * same id and type reads it back and requests the remaining bytes with a Range header.
 * downloadRange does the transfer for both public methods: it writes into a RandomAccessFile the
 * caller has opened and reports progress through NetworkError.offset. downloadResource fetches a
 * single file from offset 0 with no resume, and on any failure it deletes both the temp and target
 * paths.
 */
package com.brisavik.navi.drive.sdk.common.dlc

import common.FileUtils
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import dlc.DlcPathInfoProvider
import dlc.DlcType
import java.io.File
import java.io.RandomAccessFile
import java.net.URL
import java.net.URLConnection
import timber.log.Timber

private const val DOWNLOAD_TIMEOUT_MS = 15000
private const val BUFF_SIZE = 1024
private const val SUFFIX_INFO = "_info.dlc"
private const val SUFFIX_TEMP = "_temp.dlc"

class DlcDownloader(private val pathInfoProvider: DlcPathInfoProvider) {

    /**
     * Streams the body of contentUrl into tempFile, starting at startOffset. Any exception becomes
     * a NetworkError carrying the offset up to which bytes were written, which downloadDlc saves
     * for resuming.
     */
    private fun downloadRange(contentUrl: String, startOffset: Long, tempFile: RandomAccessFile) {
        var endPos: Long
        // Advances by each chunk written, so it always equals the number of bytes already in the
        // file when a failure occurs.
        var offset: Long = startOffset
        try {
            tempFile.seek(startOffset)
            val url = URL(contentUrl)
            val connection =
                (FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection).apply {
                    // An open-ended range asks for everything from startOffset onward, e.g.
                    // "bytes=4000-".
                    setRequestProperty("Range", "bytes=$startOffset-")
                    connectTimeout = DOWNLOAD_TIMEOUT_MS
                    readTimeout = DOWNLOAD_TIMEOUT_MS
                    connect()
                }
            // A server that honours the range sends Content-Range. When startOffset is 0 the check
            // is skipped, because the full body is wanted anyway.
            if (startOffset > 0 && connection.getHeaderField("Content-Range") == null) {
                // The range was not applied and the whole body follows, so writing restarts at 0.
                tempFile.setLength(0)
                tempFile.seek(0)
                offset = 0
            }
            val contentLength = connection.contentLength
            // Content length counts only the remaining bytes, e.g. resuming at 4000 with 6000 left
            // gives endPos 10000; an unknown length (-1) reads to the end of the stream.
            endPos = if (contentLength >= 0) offset + contentLength else Long.MAX_VALUE
            // A length of zero means nothing remains, so the stream is not opened and the file is
            // left as it is.
            if (contentLength != 0) {
                connection.getInputStream().use { inputStream ->
                    val buffer = ByteArray(BUFF_SIZE)
                    var read: Int
                    // The end position is only checked once; the stream is then read to its end.
                    if (offset < endPos) {
                        while (true) {
                            read = inputStream.read(buffer)
                            if (read == -1) break
                            offset += read
                            tempFile.write(buffer, 0, read)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Callers see only NetworkError, whatever the cause, such as a malformed URL or a
            // failed file write.
            throw DlcDownloaderError.NetworkError(offset)
        }
    }

    /**
     * The info file holds the resume offset as one 8-byte long at position 0, next to the temp
     * file in the type's DLC directory.
     */
    private fun getInfoFilePath(contentId: String, type: DlcType): String {
        return when (type) {
            DlcType.SOUND -> {
                "${pathInfoProvider.soundDlcDir}${contentId}${SUFFIX_INFO}"
            }

            DlcType.CAR_ICON -> {
                "${pathInfoProvider.carDlcDir}${contentId}${SUFFIX_INFO}"
            }
        }
    }

    private fun getTempFilePath(contentId: String, type: DlcType): String {
        return when (type) {
            DlcType.SOUND -> "${pathInfoProvider.soundDlcDir}${contentId}${SUFFIX_TEMP}"
            DlcType.CAR_ICON -> "${pathInfoProvider.carDlcDir}${contentId}${SUFFIX_TEMP}"
        }
    }

    /**
     * Opens the file read-write, creating it if it is missing, with the pointer at its current
     * end.
     */
    private fun openForAppend(path: String): RandomAccessFile {
        val randomAccessFile = RandomAccessFile(File(path), "rw")
        randomAccessFile.seek(randomAccessFile.length())
        return randomAccessFile
    }

    /**
     * Returns the final content path from the provider. Throws NotEnoughSpaceError when the space
     * check fails or the temp file cannot be opened, and throws NetworkError after recording the
     * offset reached.
     */
    fun downloadDlc(type: DlcType, contentId: String, contentUrl: String): String {
        val dlcDir = when (type) {
            DlcType.SOUND -> pathInfoProvider.soundDlcDir
            DlcType.CAR_ICON -> pathInfoProvider.carDlcDir
        }

        // Creates the directory first, because both the space check and the file opens below work
        // inside it.
        FileUtils.mkDirAtPath(dlcDir)

        if (!FileUtils.availableSaveFile()) {
            throw DlcDownloaderError.NotEnoughSpaceError()
        }

        val infoFilePath = getInfoFilePath(contentId, type)
        val tempFilePath = getTempFilePath(contentId, type)

        var tempFile: RandomAccessFile? = null
        var offset: Long = 0
        // Resumes only when both files exist. A temp file without its info file has no known valid
        // length, so it is deleted and the download starts from 0.
        if (!FileUtils.isExistsFile(infoFilePath) || !FileUtils.isExistsFile(tempFilePath)) {
            if (FileUtils.isExistsFile(tempFilePath)) {
                FileUtils.deleteFile(tempFilePath)
            }
        } else {
            // Resume from the offset saved in the info file
            try {
                val infoFile = openForAppend(infoFilePath)
                infoFile.seek(0)
                // Reads the 8 bytes written by writeLong in the NetworkError handler below.
                offset = infoFile.readLong()
                infoFile.close()
                tempFile = openForAppend(tempFilePath).apply {
                    // Moves back to the saved offset, so any bytes past it are overwritten by the
                    // resumed download.
                    seek(offset)
                }
            } catch (e: Exception) {
                // A failure here is only logged, and the check below then opens the temp file
                // afresh.
                e.printStackTrace()
            }
        }

        // Covers both a fresh download and a failed resume. A newly created file opens at position
        // 0.
        if (tempFile == null || !FileUtils.isExistsFile(tempFilePath)) {
            try {
                tempFile = openForAppend(tempFilePath)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Failing to open the temp file is reported as a space error.
        tempFile ?: throw DlcDownloaderError.NotEnoughSpaceError()

        try {
            // use closes the temp file before the move, on success and on failure alike.
            tempFile.use { downloadRange(contentUrl, offset, it) }
            val destFilePath = pathInfoProvider.getDlContentsFilePath(contentId, type)
            FileUtils.moveTempFileAtPath(tempFilePath, destFilePath)
            return destFilePath
        } catch (e: DlcDownloaderError.NetworkError) {
            try {
                val infoFile = openForAppend(infoFilePath)
                infoFile.use { file ->
                    file.seek(0)
                    // Overwrites the first 8 bytes so only the latest offset is kept. For example,
                    // a failure after 4000 more bytes from 6000 stores 10000.
                    file.writeLong(e.offset)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Rethrown so the caller knows the download is incomplete; a later call resumes from
            // the stored offset.
            throw e
        }
    }

    /**
     * Returns false when space is short, when the redirect check yields null, or when any step
     * throws; otherwise returns true.
     */
    fun downloadResource(url: String, filePath: String): Boolean {
        if (!FileUtils.availableSaveFile()) {
            return false
        }

        val tempFilePath = "$filePath.temp"

        return try {
            val downloadUrl = FileUtils.checkRedirect(url) ?: return false
            val tempFile = openForAppend(tempFilePath)

            // Sets the start of the file as the write position, matching the 0 offset passed to
            // downloadRange.
            tempFile.seek(0)
            tempFile.use { downloadRange(downloadUrl, 0L, it) }

            val downloadedFile = File(tempFilePath)
            if (downloadedFile.exists()) {
                val targetFile = File(filePath)
                downloadedFile.renameTo(targetFile)
            } else {
                throw IllegalStateException("download file write fail")
            }

            true
        } catch (e: Exception) {
            // Removes both paths so that neither a partial temp file nor the target remains after
            // a failure.
            FileUtils.deleteFile(tempFilePath)
            FileUtils.deleteFile(filePath)
            Timber.e(e)
            false
        }
    }


}
