/*
 * Notice with a required id; image, title and url are nullable.
 */
package app.electro.model

data class ElectroNotice(
    val id: Int,
    val image: String?,
    val title: String?,
    val url: String?,
)
