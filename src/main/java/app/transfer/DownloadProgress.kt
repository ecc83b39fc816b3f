package app.transfer

/**
 * The state of one download as its progress callbacks report it: the file's name and request id,
 * the percent done (-1 before the first report), the bytes read, the total size and, once the
 * file is complete, its merged data.
 */
class DownloadProgress(
    var name: String,
    var id: Int,
    var percent: Float,
    var compressData: Any? = null,
    var totalSize: Long = 0L,
    var url: String? = null,
    var tag: Any? = null,
) {
    var bytesRead: Long = 0L
    // Request bytes sent through the client's interceptor.
    var sentBytes: Long = 0L
}
