package app.params

import com.google.gson.annotations.SerializedName as c_2

/**
 * tag defaults to an empty string, so the class can be built without arguments.
 */
data class ExportTagParams(
  @c_2("tag")
  val tag: String = ""
)
