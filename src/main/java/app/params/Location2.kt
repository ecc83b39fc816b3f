package app.params

import com.google.gson.annotations.SerializedName as c_2

/**
 * name has a default, but x, y and rpflag must always be supplied, while type and posId may be
 * null.
 */
data class Location2(
  @c_2("name")
  val name: String = "",
  @c_2("x")
  val x: Int,
  @c_2("y")
  val y: Int,
  @c_2("rpflag")
  val rpflag: String,
  @c_2("type")
  val type: String? = null,
  @c_2("pos_id")
  val posId: String? = null
) {
  // Reports itself as "Location" rather than the class name
  override fun toString(): String {
    return "Location(name=$name, x=$x, y=$y, rpflag=$rpflag, type=$type, posId=$posId)"
  }
}
