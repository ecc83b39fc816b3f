/*
 * Gson model of a reply carrying only sync_time, defaulting to zero.
 */
package app.beehive.dto

import com.google.gson.annotations.SerializedName

data class DefaultBeehiveResp(@SerializedName("sync_time") val syncTime: Long = 0)
