package app.download2

/**
 * Plain value holder; equality and hashing compare all four fields.
 */
data class DownloadInfo(
    val name: String,
    val tableName: String,
    val md5: String,
    val length: Long
) {
    /** The downloads read the name as the file's path. */
    val filePath: String get() = name
    val path: String get() = name
    /** The checked length, as the merged download data names it. */
    val id: Long get() = length
    /** Where the file itself is fetched from; empty until the queue that holds it sets it. */
    var url: String = ""
}
