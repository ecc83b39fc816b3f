package valetdata

import app.oblarix.GarteLorRegister
import app.valet4.ValetZone
import app.valet5.GarteLor
import app.valet5.GarteLorRegisterResp

/**
 * Valet passes and zones of the signed-in user.
 */
interface ValetRepository {
    suspend fun getValetZoneItems(): List<ValetZone>
    suspend fun registerGarteLor(garteLorRegister: GarteLorRegister): GarteLorRegisterResp
    suspend fun deleteGarteLor(garteLorId: Int)
    suspend fun getValetPasses(): List<GarteLor>
}
