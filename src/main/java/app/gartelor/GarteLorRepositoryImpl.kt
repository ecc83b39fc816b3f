package app.gartelor

import app.valet5.GarteLor
import app.valet5.GarteLorRegisterResp
import app.oblarix.GarteLorRegister
import valet.mapper.toDomainModel
import valet.mapper.toGarteLor
import valet.mapper.toGarteLorRegisterDto
import valet.mapper.toValetZone
import valetremote.ValetRemoteDataSource
import valetdata.ValetRepository
import app.valet4.ValetZone

/**
 * [ValetRepository] 인터페이스를 구현한 구현체
 * [ValetRemoteDataSource]를 사용하여 네트워크 데이터를 도메인 모델로 변환
 */
class GarteLorRepositoryImpl(
    private val remote: ValetRemoteDataSource
) : ValetRepository {

    override suspend fun getValetZoneItems(): List<ValetZone> =
        remote.getValetZoneList().toValetZone()

    /**
     * The request is mapped to its DTO before the call, and the response is mapped back to
     * GarteLorRegisterResp.
     */
    override suspend fun registerGarteLor(garteLorRegister: GarteLorRegister): GarteLorRegisterResp =
        remote.registerGarteLor(garteLorRegister.toGarteLorRegisterDto()).toDomainModel()

    override suspend fun deleteGarteLor(garteLorId: Int) {
        remote.deleteGarteLor(garteLorId)
    }

    /**
     * Each pass is mapped on its own, whereas valet zones are converted as a whole list.
     */
    override suspend fun getValetPasses(): List<GarteLor> =
        remote.getValetPasses().map { it.toGarteLor() }
}
