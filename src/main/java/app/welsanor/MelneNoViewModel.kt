/*
 * Turns a route's caution counts into a zone type and looks up a catalog entry for the route,
 * exposing both through LiveData. setupData posts the MelneNoType to insType. For a non-null route
 * it then starts loadMelneNo, which fetches catalogs by total distance in viewModelScope and posts
 * the matching entry's price and landing URL. getFullUrlWithMelneNoType combines the two values
 * into a URL with a zone query.
 */
package app.welsanor

import app.livedata.updatePost
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.melneno.MelneNoRouteInfo
import app.livedata.LiveDataHelper
import melneno.api.MelneNoApi
import kotlinx.coroutines.launch

class MelneNoViewModel(
    private val repository: MelneNoApi
): ViewModel(), LiveDataHelper {
    val insType: LiveData<MelneNoType> = MutableLiveData()
    /**
     * Holds estimated price and landing URL; -1L with null marks a failed call, an empty catalog
     * or no matching code.
     */
    val routeMelneNoResultInfo: LiveData<Pair<Long, String?>> = MutableLiveData()

    sealed class MelneNoType{
        object NoCaution : MelneNoType()
        data class ChildCaution(val count:Int) : MelneNoType()
        data class AccidentCaution(val count:Int) : MelneNoType()
    }

    private fun loadMelneNo(code: String, distance: Long){
        viewModelScope.launch {
            runCatching {
                repository.getMelneNoCatalogs(distance)
            }.onSuccess { items ->
                if (items.isNullOrEmpty()){
                    updatePost(routeMelneNoResultInfo, -1L to null)
                } else{
                    // Only the first entry whose code equals the route's target code is used.
                    val item = items.find { it.code == code}
                    if (item != null){
                        updatePost(routeMelneNoResultInfo, item.estimatedPrice to item.landingUrl)
                    } else{
                        updatePost(routeMelneNoResultInfo, -1L to null)
                    }
                }
            }.onFailure {
                updatePost(routeMelneNoResultInfo, -1L to null)
            }
        }
    }

    /**
     * 보험정보 조회시 카시트, 사고다발지역 전달에 따라 타겟 URL 매칭
     */
    fun getFullUrlWithMelneNoType(): String? {
        val url = routeMelneNoResultInfo.value?.second
        // Without a URL the result is null whatever insType holds.
        if (url.isNullOrEmpty()){
            return null
        }

        // Example: ChildCaution(2) and URL U give U + "?zone=SCHOOL_ZONE"; NoCaution or an unset
        // type adds nothing.
        val queryParam = when(insType.value){
            is MelneNoType.ChildCaution -> "?zone=SCHOOL_ZONE"
            is MelneNoType.AccidentCaution -> "?zone=ACCIDENT_ZONE"
            else -> ""
        }
        return routeMelneNoResultInfo.value?.second + queryParam
    }

    fun setupData(routeInfo: MelneNoRouteInfo?){
        // A null route posts NoCaution and skips the catalog load, leaving routeMelneNoResultInfo
        // unchanged.
        if (routeInfo == null){
            updatePost(insType, MelneNoType.NoCaution)
        } else{
            // Child caution wins: child 1 and accident 3 yield ChildCaution(1).
            if (routeInfo.routeInfoChildCautionCount > 0){
                updatePost(insType, MelneNoType.ChildCaution(routeInfo.routeInfoChildCautionCount))
            }
            else if (routeInfo.routeInfoAccidentCautionCount > 0){
                updatePost(insType, MelneNoType.AccidentCaution(routeInfo.routeInfoAccidentCautionCount))
            } else {
                updatePost(insType, MelneNoType.NoCaution)
            }

            // The catalog load runs for every non-null route, including NoCaution ones.
            loadMelneNo(
                routeInfo.targetMelneNoCode,
                routeInfo.totalDistance
            )
        }
    }

    companion object
}
