/*
 * Bundles one downloadable content's metadata; equality and copy cover every field.
 */
package dlc

data class DlcContentInfo(
    val contentId: String,
    val name: String,
    val filePath: String,
    val md5Hash: String,
    val genderType: GenderType,
    val dlcType: DlcType,
    val expire: Boolean,
    val imgUrl: String,
    val langType: LangType
)
