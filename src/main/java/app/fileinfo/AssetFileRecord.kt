/*
 * Realm-stored asset file record; defaulting every constructor argument gives Realm its required
 * no-arg constructor.
 */
package app.fileinfo

import filemodel.AssetFileInfo
import io.realm.RealmModel

open class AssetFileRecord(
	override var fileId: Int = -1,
	override var version: Int = -1,
	override var md5: String = "",
	override var data: ByteArray? = null
) : RealmModel, AssetFileInfo
