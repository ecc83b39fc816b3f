package app.params

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both names are required and non-null, and the class places no constraint between them.
 */
data class RenameTagParams(
  @c_2("old_name")
  val oldName: String,
  @c_2("new_name")
  val newName: String
)
