/*
 * Gson-mapped data class for one catalog entry; each property is filled from the snake_case JSON
 * key named in its SerializedName annotation.
 */
package app.melneno

import com.google.gson.annotations.SerializedName

/**
 * All properties are non-null Kotlin types, but Gson can still leave one null when its key is
 * missing.
 */
data class MelneNoCatalogItem(
    @SerializedName("code")
    val code: String,
    @SerializedName("company")
    val company: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("estimated_price")
    val estimatedPrice: Long,
    @SerializedName("icon_url")
    val iconUrl: String,
    @SerializedName("id")
    val id: Long,
    @SerializedName("landing_url")
    val landingUrl: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("type")
    val type: String
)
