package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import app.domain.CompositePoiBrataVio
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import parking.CompositePoiParkingInfo
import valet.CompositePoiValetInfo

/**
 * Rewrites the optional section of type [T] (electro, parking or valet) in the loaded content. A
 * state that is not content, or content without that section, is left as it is.
 */
internal inline fun <reified T : Any> MutableStateFlow<PoiDetailState>.updateContentIfPresent(crossinline change: T.() -> T) {
    update { state ->
        val content = state as? PoiDetailState.ContentState ?: return@update state
        when (T::class) {
            CompositePoiBrataVio::class ->
                content.brataVio?.let { content.copy(brataVio = (it as T).change() as CompositePoiBrataVio) } ?: content
            CompositePoiParkingInfo::class ->
                content.parkingInfo?.let { content.copy(parkingInfo = (it as T).change() as CompositePoiParkingInfo) } ?: content
            CompositePoiValetInfo::class ->
                content.valetInfo?.let { content.copy(valetInfo = (it as T).change() as CompositePoiValetInfo) } ?: content
            else -> content
        }
    }
}
