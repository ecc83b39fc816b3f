/*
 * Holds a guide entry's title, body text and icon URL as an immutable value.
 */
package parking3

data class PassGuide(
	val title : String,
	val body : String,
	val iconUrl : String,
)
