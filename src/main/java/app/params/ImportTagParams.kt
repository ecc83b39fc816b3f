package app.params

import com.google.gson.annotations.SerializedName as c_2

/**
 * sharedId defaults to an empty string, so no argument is needed to construct it.
 */
data class ImportTagParams(
  @c_2("shared_id")
  val sharedId: String = ""
)
