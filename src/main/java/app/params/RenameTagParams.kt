/*
 * Pairs a tag's current name with its replacement, serialized as old_name and new_name.
 */
package app.params

import com.google.gson.annotations.SerializedName

data class RenameTagParams(
  @SerializedName("old_name")
  val oldName: String,
  @SerializedName("new_name")
  val newName: String
)
