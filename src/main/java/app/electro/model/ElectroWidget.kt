/*
 * Data holder whose four fields are all nullable.
 */
package app.electro.model

data class ElectroWidget(
    val id   : Int?,
    val image: String?,
    val name : String?,
    val year : String?
)
