package filemodel

/**
 * The fields of the Realm model app.fileinfo.PatchFileRecord, as Realm's generated proxy reads and writes them.
 */
interface PatchFileInfo {
    var fileId: Int
    var version: Int
    var md5: String
    var data: ByteArray?
}
