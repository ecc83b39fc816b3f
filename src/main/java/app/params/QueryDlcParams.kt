package app.params

import com.google.gson.annotations.SerializedName as c_2

/**
 * dlcType has no default, so every instance must supply a non-null value.
 */
data class QueryDlcParams(
  @c_2("dlc_type")
  val dlcType: String
)
