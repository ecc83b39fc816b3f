package filemodel

/**
 * The fields of the Realm model app.fileinfo.PluginFileRecord, as Realm's generated proxy reads and writes them.
 */
interface PluginFileInfo {
    var fileId: Int
    var version: Int
    var md5: String
    var data: ByteArray?
}
