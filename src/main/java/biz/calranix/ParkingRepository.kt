package biz.calranix

import zenrira.BizGroupDaldeTro
import zenrira.MakeCallResult
import zenrira.ZenriRa

/**
 * The user's business profile and the use reasons of its groups.
 */
interface ParkingRepository {
    suspend fun getProfile(productCode: String, withBilling: Boolean = false): ZenriRa

    suspend fun getDaldeTro(groupId: String): BizGroupDaldeTro

    suspend fun isReadyForMakingBusinessCall(verticalCode: String, refresh: Boolean): MakeCallResult
}
