/*
 * Delivers IndoorLocation values to an Observer, reports the algorithm version for each
 * FilterType, and can be cleared.
 */
package app.location.tracking

import dalrator.core.FilterType
import dalrator.core.IndoorLocation

import io.reactivex.Observer

interface TripRequestSource {
    fun startReq(observer: Observer<IndoorLocation>)
    fun getAlgoVersion(filterType: FilterType): String
    fun clear()
}
