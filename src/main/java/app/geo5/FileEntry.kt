package app.geo5

import geo.RoutePriority
import io.realm.RealmModel

/**
 * Realm model describing a stored file: size, version, md5 and optional content.
 */
open class FileEntry : RealmModel, RoutePriority {

    /**
     * A no-arg entry gets size and version -1 and null content through the dummy constructor.
     */
    constructor() : this(0)

    /**
     * Creates an entry with size and version -1, an empty md5 and no content.
     */
    constructor(dummy: Int) : this(-1, -1, "", null)

    /**
     * md5 is stored as given and is never compared with content.
     */
    constructor(fileSize: Int, version: Int, md5: String, content: ByteArray?) {
        setFileSize(fileSize)
        setVersion(version)
        setMd5(md5)
        setContent(content)
    }
    @JvmField
    var fileSize: Int = 0
    @JvmField
    var version: Int = 0
    @JvmField
    var md5: String = ""
    /**
     * Nullable apart from fileSize; nothing keeps fileSize equal to the content length.
     */
    @JvmField
    var content: ByteArray? = null

    override fun getFileSize(): Int {
        return fileSize
    }

    override fun getVersion(): Int {
        return version
    }

    override fun getMd5(): String {
        return this.md5
    }

    override fun getContent(): ByteArray? {
        return content
    }

    override fun setFileSize(fileSize: Int) {
        this.fileSize = fileSize
    }

    override fun setVersion(version: Int) {
        this.version = version
    }

    override fun setMd5(md5: String) {
        this.md5 = md5
    }

    override fun setContent(content: ByteArray?) {
        this.content = content
    }
}
