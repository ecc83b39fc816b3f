package app.params

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both parameters are Strings, so swapped positional arguments still compile. Pass them by name.
 */
data class UpdateFolderReq(
    @c_2("old_name") val old: String,
    @c_2("new_name") val new: String)
