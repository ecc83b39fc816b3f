/*
 * Holds one widget's id, image, name and year; all four are nullable.
 */
package navi.electro

data class NaviElectroWidget(
    val id: Int?,
    val image: String?,
    val name: String?,
    val year: String?
)
