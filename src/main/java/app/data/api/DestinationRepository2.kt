/*
 * Declares recent, home and work destination storage: recent entries come either as an observed
 * Flow or as a one-shot suspend list, and can be added, removed by id list or cleared at once.
 */
package app.data.api

import app.place.DamInfo
import app.place.RecentDestination

import kotlinx.coroutines.flow.Flow

interface DestinationRepository2 {
    fun getRecentDest(): Flow<List<RecentDestination>>
    suspend fun getRecentDestinations(): List<RecentDestination>
    suspend fun setRecentDestinations(id: String?, name: String, rpflag: String, type: String?, x: Int, y: Int)
    suspend fun removeAllRecentDest()

    suspend fun removeRecentDestination(items: List<String>)
    suspend fun getHomeDestination(): RecentDestination?
    suspend fun getWorkDestination(): RecentDestination?

    suspend fun getTorviRen(id: String): DamInfo?

    suspend fun requestDownLoadTag(sharedId: String): String?
}
