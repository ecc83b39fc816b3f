/*
 * Gson-mapped widget payload in which every field is nullable, so any absent JSON key yields null.
 */
package app.electro.model2

import com.google.gson.annotations.SerializedName

data class ElectroWidgetResp(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("year")
    val year: String?
)
