/*
 * Gson-mapped motion activity setting whose sendPeriod defaults to 30.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class MotionActivityConfig(
    @SerializedName("sendPeriod")
    var sendPeriod: Int = 30
)
