package app.map4

/**
 * Compressed data of a named folder with optional length and md5 and its map version.
 */
data class MergedCompressData(
  val name: String,
  val folderName: String,
  val byteArray: ByteArray,
  val length: Long?,
  val md5: String?,
  val mapVer: Int,
)
