package biz.calranix

import biz.BizApi
import zenrira.BizGroupDaldeTro
import zenrira.MakeCallResult
import zenrira.ZenriRa

/**
 * Reads the profile from BizApi and keeps it in the LocalDataSource. A profile read for billing
 * always comes from the server; otherwise the stored one is used when there is one.
 */
class ParkingRepositoryImpl(
    private val api: BizApi,
    private val localDataSource: LocalDataSource,
) : ParkingRepository {

    override suspend fun getProfile(productCode: String, withBilling: Boolean): ZenriRa {
        if (!withBilling) {
            localDataSource.profile?.let { return it }
        }
        return fetchProfile()
    }

    override suspend fun getDaldeTro(groupId: String): BizGroupDaldeTro =
        api.daldeTro(groupId).convert()

    override suspend fun isReadyForMakingBusinessCall(verticalCode: String, refresh: Boolean): MakeCallResult {
        val profile = if (refresh) fetchProfile() else localDataSource.profile ?: fetchProfile()
        return profile.isReadyForMakeCall(verticalCode)
    }

    private suspend fun fetchProfile(): ZenriRa =
        api.profileDetail().convert().also { localDataSource.profile = it }
}
