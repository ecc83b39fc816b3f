package filemodel

/**
 * The fields of the Realm model app.fileinfo.ModuleFileRecord, as Realm's generated proxy reads and writes them.
 */
interface ModuleFileInfo {
    var fileId: Int
    var version: Int
    var md5: String
    var data: ByteArray?
}
