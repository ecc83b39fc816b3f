/*
 * Wraps a token string in a value type compared by content.
 */
package app.auth3

data class AccessToken(val token: String)
