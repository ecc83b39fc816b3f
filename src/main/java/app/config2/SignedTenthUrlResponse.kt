package app.config2

import com.google.gson.annotations.SerializedName as c_2

/**
 * signedUrl starts as an empty string rather than null; check emptiness, not null.
 */
data class SignedTenthUrlResponse(
    @c_2("signedUrl")
    var signedUrl: String = ""

)
