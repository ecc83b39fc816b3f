package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import app.place.PlaceType
import app.poi.tabs.Tab

/**
 * Runs its actors in the order given and stops at the first one that scrolled.
 */
class ScrollActorGroup(private val actors: List<ScrollActor>) : ScrollActor {
    override suspend fun doAction(state: PoiDetailState.ContentState): Boolean =
        actors.any { it.doAction(state) }
}

/**
 * Scrolls to the tab marked selected. The first tab is the top of the screen, so it needs no
 * scroll and is left to the next actor.
 */
class TabScrollActor(private val scrollTo: suspend (Int) -> Unit) : ScrollActor {
    override suspend fun doAction(state: PoiDetailState.ContentState): Boolean {
        val index = state.tabList.tabs.indexOfFirst { it.enable && it.selected }
        if (index <= 0) return false
        scrollTo(index)
        return true
    }
}

/**
 * Scrolls to the section tab of the place type the screen was opened for: parking, EV charging
 * or valet. A place without that tab is not scrolled.
 */
class PlaceTypeTabScrollActor(
    private val scrollTo: suspend (Int) -> Unit,
    private val placeType: PlaceType,
) : ScrollActor {
    override suspend fun doAction(state: PoiDetailState.ContentState): Boolean {
        val index = state.tabList.tabs.indexOfFirst {
            it.enable && when (placeType) {
                PlaceType.Parking -> it is Tab.SecondTab
                PlaceType.CarElectro -> it is Tab.ThirdTab
                PlaceType.Valet -> it is Tab.FourthTab
            }
        }
        if (index < 0) return false
        scrollTo(index)
        return true
    }
}
