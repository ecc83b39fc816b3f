package app.search3

import app.data.api.SearchRepository
import app.search2.SearchAddress
import app.search2.SearchRequest

/**
 * 기본 Use Case [SearchRepository]를 기반으로 하는 Use Case 클래스입니다.
 *
 * @property getAddressList(type, parentCode) 주소 목록 가져오기
 * @property searchByAddress(request) 주소로 POI 검색하기
 *
 * @see SearchRepository
 */
class AddressUseCase(
    private val repository: SearchRepository
) {
    /**
     * The road address type is the default, and a null parentCode is passed to the repository
     * unchanged.
     */
    suspend fun getAddressList(type: SearchAddress.AddressType = SearchAddress.AddressType.ROAD, parentCode: String? = null) =
        repository.getAddressList(type, parentCode)

    suspend fun searchByAddress(request: SearchRequest.KeywordRequest) =
        repository.searchByAddress(request)
}
