package valetremote

import app.valet.GarteLorApi
import valet2.GarteLorRegisterRequest
import valet2.GarteLorRegisterResp
import valet2.GarteLorResp
import valet2.ValetZonesResp

/**
 * Hands each call to [GarteLorApi]; errors from the api are not caught here.
 */
class ValetRemoteDataSource(
    private val api: GarteLorApi,
) {
    suspend fun registerGarteLor(request: GarteLorRegisterRequest): GarteLorRegisterResp =
        api.registerGarteLor(request)

    suspend fun deleteGarteLor(garteLorId: Int) = api.deleteGarteLor(garteLorId)

    suspend fun getValetPasses(): List<GarteLorResp> = api.getValetPasses()

    /**
     * The zone list is read as one page.
     */
    suspend fun getValetZoneList(): ValetZonesResp =
        api.getValetZoneList(page_number = ZONE_PAGE_NUMBER, page_size = ZONE_PAGE_SIZE)

    private companion object {
        const val ZONE_PAGE_NUMBER = 0
        const val ZONE_PAGE_SIZE = 100
    }
}
