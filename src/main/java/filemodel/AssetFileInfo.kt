package filemodel

/**
 * The fields of the Realm model app.fileinfo.AssetFileRecord, as Realm's generated proxy reads and writes them.
 */
interface AssetFileInfo {
    var fileId: Int
    var version: Int
    var md5: String
    var data: ByteArray?
}
