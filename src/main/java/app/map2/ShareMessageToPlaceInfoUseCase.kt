/*
 * Turns a shared text message into a PlaceInfo by parsing it into plan data and searching near the
 * user's location. invoke drives the flow: a keyword search on the parsed name is accepted only
 * when isEqualPlace confirms it, otherwise a non-keyword search on the parsed address is returned
 * without that check. isEqualPlace compares space-stripped, lowercased names and addresses after
 * normalizeRegionName shortens full province and city names using the companion's alias map.
 */
package app.map2

import app.data.api.LocationRepository
import app.data.api.SearchRepository
import app.home2.ShareTextPlanData
import app.place.PlaceInfo
import app.util2.CoordinateConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class ShareMessageToPlaceInfoUseCase(
    private val searchRepository: SearchRepository,
    private val locationRepository: LocationRepository,

) {

    companion object {

        /**
         * Greedy, so it removes everything from the first "(" to the last ")" plus the whitespace
         * around it, e.g. "카페 (본점)" becomes "카페".
         */
        private val parenthesisRegex = "(\\s*[\\(].*[\\)]\\s*)".toRegex()

        /**
         * mapOf keeps insertion order, so when a name contains several keys, the one listed first
         * here is the one normalizeRegionName picks.
         */
        private val regionAliases: Map<String, String> = mapOf(
            "서울특별시" to "서울",
            "서울시" to "서울",
            "부산광역시" to "부산",
            "부산시" to "부산",
            "인천광역시" to "인천",
            "인천시" to "인천",
            "대구광역시" to "대구",
            "대구시" to "대구",
            "대전광역시" to "대전",
            "대전시" to "대전",
            "광주광역시" to "광주",
            "광주시" to "광주",
            "울산광역시" to "울산",
            "울산시" to "울산",
            "세종특별자치시" to "세종",
            "세종시" to "세종",
            "충청북도" to "충북",
            "충청남도" to "충남",
            "전라북도" to "전북",
            "전북특별자치도" to "전북",
            "전라남도" to "전남",
            "경상북도" to "경북",
            "경상남도" to "경남",
            "제주도" to "제주",
            "제주특별자치도" to "제주",
            "강원도" to "강원",
            "강원특별자치도" to "강원"
        )

    }

    /**
     * Only the first contained key is used, and every occurrence of it is replaced, e.g. "경상남도
     * 창원시" becomes "경남 창원시"; a name containing no key comes back unchanged.
     */
    private fun normalizeRegionName(regionName: String): String =
        regionAliases.keys.find { regionName.contains(it) }
            ?.let { old -> regionAliases[old]?.let { new -> regionName.replace(old, new) } }
            ?: regionName

    /**
     * A match in either direction counts: the place's name, address or road address may contain
     * the cleaned shared name, or be contained in it.
     */
    private fun isEqualPlace(placeInfo: PlaceInfo, findName: String): Boolean {
        val name = placeInfo.name.replace("\\s+", "").replace(" ", "").lowercase()
        val address = placeInfo.addr?.replace("\\s+", "")
            ?.let { normalizeRegionName(it) }
            ?.replace(" ", "")?.lowercase()
        val roadAddress = placeInfo.road_addr?.replace("\\s+", "")
            ?.let { normalizeRegionName(it) }
            ?.replace(" ", "")?.lowercase()

        val findPlaceName = findName.replace("\\s+", "")
        // Parentheses are stripped only from this comparison value; the reverse name check below
        // uses the raw findName, so its parenthetical text stays in.
        val replaceName = parenthesisRegex.replace(findPlaceName, "")
            .let { normalizeRegionName(it) }
            .replace(" ", "").lowercase()

        Timber.d("ShareMessage ShareMessageToPlaceInfoUseCase isEqualPlace $name , $address, $roadAddress, $replaceName")
        if (name.contains(replaceName)) return true
        if (findName.replace(" ", "").lowercase().contains(name)) return true
        if (address?.contains(replaceName) == true) return true
        if (address != null && replaceName.contains(address)) return true
        if (roadAddress?.contains(replaceName) == true) return true
        if (roadAddress != null && replaceName.contains(roadAddress)) return true
        return false
    }

    /**
     * Runs on Dispatchers.IO and yields null when the message does not parse, when neither search
     * produces a result, or when any search throws.
     */
    suspend operator fun invoke(message: String): PlaceInfo? = withContext(Dispatchers.IO) {
        Timber.d("ShareMessage ShareMessageToPlaceInfoUseCase original :  $message")
        val planData = ShareTextPlanData.parsePlaceTextPlan(message)
        planData ?: return@withContext null
        Timber.d("ShareMessage ShareMessageToPlaceInfoUseCase result :  $planData")
        // Falls back to a default location so the search always has a centre point.
        val location = locationRepository.cachedCurrentLocation() ?: LocationRepository.DEFAULT_LOCATION
        // Search coordinates are passed in KATEC, not latitude and longitude.
        val katecLocation = CoordinateConverter.toKatec(location)
        try {
            planData.name?.let { name ->
                // 1. 목적지명으로 검색
                val nameSearchResult =
                    searchRepository.simpleSearch(name, katecLocation.x, katecLocation.y, radiusFilter = null, isKeyword = true)
                Timber.d("ShareMessage ShareMessageToPlaceInfoUseCase name searchResult  $nameSearchResult")
                // A confirmed match leaves withContext at once, renamed to the shared name; an
                // unconfirmed or missing result falls through to the address search.
                nameSearchResult?.takeIf { isEqualPlace(it, name) }?.let {
                    return@withContext it.copy(name = name)
                }
            }

            // 2. 주소로 검색
            val findPlace = planData.address?.let { address ->
                val result = searchRepository.simpleSearch(
                    keyword = address,
                    isKeyword = false,
                    x = katecLocation.x,
                    y = katecLocation.y,
                    radiusFilter = null,
                )
                Timber.d("ShareMessage ShareMessageToPlaceInfoUseCase address searchResult  $result")
                // The address result is not checked with isEqualPlace and takes the address text
                // as its name.
                result?.copy(name = address)
            }

            Timber.d("ShareMessage ShareMessageToPlaceInfoUseCase findPlace $findPlace")
            return@withContext findPlace

        } catch (e: Exception) {
            // Errors are logged and swallowed, so the caller sees the same null as for a place
            // that was not found.
            Timber.e(e)
            Timber.d("ShareMessage ShareMessageToPlaceInfoUseCase search error ${e.message}")
            return@withContext null
        }
    }
}
