/*
 * Gson request body whose defaults are a null sync_time, a max_count of 100 and a type of 0.
 */
package app.params

import com.google.gson.annotations.SerializedName

data class DownloadBeehiveParams(
    @SerializedName("sync_time")
    val syncTime: Long? = null,
    @SerializedName("max_count")
    val maxCount: Int = 100,
    @SerializedName("type")
    val type: Int = 0
)
