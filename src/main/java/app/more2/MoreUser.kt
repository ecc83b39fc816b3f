/*
 * Immutable user profile; only userName is non-null, and it defaults to an empty string.
 */
package app.more2

data class MoreUser(
		val userName : String = "",
		val profileImg : String? = null,
		val email : String? = null,
		val isNewAlaram : Boolean = false

)
