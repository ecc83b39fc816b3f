/*
 * Carries a shared identifier to import, serialized under the JSON key "shared_id".
 */
package app.params

import com.google.gson.annotations.SerializedName

data class ImportTagParams(
  @SerializedName("shared_id")
  val sharedId: String = ""
)
