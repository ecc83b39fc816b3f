/*
 * Version info; the defaults give equal current and new versions with no update flagged.
 */
package app.more2

data class MoreVersion(
		val currentVersion : String = "1.0.0",
		val newVersion : String? = "1.0.0",
		val sdkVersion : String? = null,
		val isUpdateVersion : Boolean = false

)
