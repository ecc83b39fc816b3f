/*
 * Describes a route request from origin to destination with optional avoid, fuel, hipass and
 * vehicle size and type settings. Gson maps each property to the snake_case key in its annotation.
 */
package app.navigation.param

import com.google.gson.annotations.SerializedName

/**
 * Only origin and destination must be passed. priority falls back to RECOMMEND, and every other
 * option defaults to null, so callers set just the fields they need.
 */
data class EtaParam(
  @SerializedName("origin") val origin: String,
  @SerializedName("avoid") val avoid: String? = null,
  @SerializedName("destination") val destination: String,
  @SerializedName("fuel") val fuel: String? = null,
  @SerializedName("priority") val priority: String = "RECOMMEND",
  @SerializedName("hipass") val hipass: Boolean? = null,
  @SerializedName("car_height") val carHeight: Int? = null,
  @SerializedName("car_type") val carType: Int? = null,
  @SerializedName("car_weight") val carWeight: Int? = null,
  @SerializedName("car_width") val carWidth: Int? = null,
  @SerializedName("car_length") val carLength: Int? = null
)
