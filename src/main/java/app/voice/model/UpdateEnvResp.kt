/*
 * Reads the last_update_time JSON key into a string property.
 */
package app.voice.model

import com.google.gson.annotations.SerializedName

data class UpdateEnvResp(
        @SerializedName("last_update_time")
        val lastUpdateTime: String = ""
)
