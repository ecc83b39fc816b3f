package geo

/**
 * The accessors of the Realm model app.geo5.FileEntry (a stored file's size, version, md5 and
 * content), as Realm's generated proxy reads and writes them.
 */
interface RoutePriority {
    fun getFileSize(): Int
    fun getVersion(): Int
    fun getMd5(): String
    fun getContent(): ByteArray?
    fun setFileSize(fileSize: Int)
    fun setVersion(version: Int)
    fun setMd5(md5: String)
    fun setContent(content: ByteArray?)
}
