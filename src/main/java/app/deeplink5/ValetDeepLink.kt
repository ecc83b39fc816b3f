/*
 * Holds three optional strings, page, id and ref, with data-class equality and copy.
 */
package app.deeplink5

data class ValetDeepLink(
    val page: String?,
    val id: String?,
    val ref: String?,
)
