/*
 * Carries the tag name to export, serialized under the JSON key "tag".
 */
package app.params

import com.google.gson.annotations.SerializedName

data class ExportTagParams(
  @SerializedName("tag")
  val tag: String = ""
)
