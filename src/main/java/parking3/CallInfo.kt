/*
 * Holds an id together with a token that may be null.
 */
package parking3

data class CallInfo(
        val id: String,
        val token: String?
)
