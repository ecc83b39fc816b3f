/*
 * Holds a named point with integer x and y coordinates, a required rpflag string and optional type
 * and pos_id values, each mapped to its JSON key through Gson's SerializedName.
 */
package app.params

import com.google.gson.annotations.SerializedName

data class Location2(
  @SerializedName("name")
  val name: String = "",
  @SerializedName("x")
  val x: Int,
  @SerializedName("y")
  val y: Int,
  @SerializedName("rpflag")
  val rpflag: String,
  @SerializedName("type")
  val type: String? = null,
  @SerializedName("pos_id")
  val posId: String? = null
) {
  // Reports itself as "Location" rather than the class name
  override fun toString(): String {
    // Prints all six properties in declaration order, with nulls shown as "null".
    return "Location(name=$name, x=$x, y=$y, rpflag=$rpflag, type=$type, posId=$posId)"
  }
}
