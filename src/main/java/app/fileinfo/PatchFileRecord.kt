/*
 * Realm record for a patch file; fileId and version start at -1 until set.
 */
package app.fileinfo

import filemodel.PatchFileInfo
import io.realm.RealmModel

open class PatchFileRecord(
	override var fileId: Int = -1,
	override var version: Int = -1,
	override var md5: String = "",
	override var data: ByteArray? = null
) : RealmModel, PatchFileInfo
