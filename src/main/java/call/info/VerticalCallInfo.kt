/*
 * Holds a call id plus an optional token that may be null.
 */
package call.info

data class VerticalCallInfo(
    val id: String,
    val token: String?
)
