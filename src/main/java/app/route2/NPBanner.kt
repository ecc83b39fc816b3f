/*
 * Holds one banner's text, link and colour data; each field defaults to empty or zero.
 */
package app.route2

data class Banner(
    val title: String = "",
    val packageName: String = "",
    val linkUrl: String = "",
    val launchScheme: String = "",
    val bgColor: Long = 0,
    val url: String = "",
)
