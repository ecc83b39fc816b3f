/*
 * Holds the check-in image URL read from the JSON key img_url.
 */
package checkin

import com.google.gson.annotations.SerializedName

data class CheckInResource(
    @SerializedName("img_url")
    val imgUrl: String? = ""
)
