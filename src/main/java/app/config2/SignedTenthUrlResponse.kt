/*
 * Response that holds a single signedUrl string, empty by default.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class SignedTenthUrlResponse(
    @SerializedName("signedUrl")
    var signedUrl: String = ""

)
