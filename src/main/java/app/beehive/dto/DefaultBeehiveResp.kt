package app.beehive.dto

import fj.c_2

/**
 * syncTime defaults to 0 when constructed without arguments.
 */
data class DefaultBeehiveResp(@c_2("sync_time") val syncTime: Long = 0)
