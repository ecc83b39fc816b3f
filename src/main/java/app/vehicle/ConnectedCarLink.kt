/*
 * Holds a partner name and a linked flag, either of which may be null.
 */
package app.vehicle

data class ConnectedCarLink(
    val linkedPartner: String?,
    val linked: Boolean?
)
