package app.download2

/**
 * Plain value holder; equality and hashing compare all four fields.
 */
data class DownloadInfo(
    val name: String,
    val tableName: String,
    val md5: String,
    val length: Long
)
