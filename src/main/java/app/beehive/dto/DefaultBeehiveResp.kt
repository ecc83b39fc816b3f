package app.beehive.dto

import com.google.gson.annotations.SerializedName as c_2

/**
 * syncTime defaults to 0 when constructed without arguments.
 */
data class DefaultBeehiveResp(@c_2("sync_time") val syncTime: Long = 0)
