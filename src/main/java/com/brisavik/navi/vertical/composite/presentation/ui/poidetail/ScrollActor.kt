/*
 * Contract for a suspending action on loaded POI content; combine bundles several actors into one
 * ScrollActorGroup.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

interface ScrollActor {
    suspend fun doAction(state: PoiDetailState.ContentState): Boolean

    companion object {
        fun combine(vararg scrollActor: ScrollActor): ScrollActor {
            return ScrollActorGroup(scrollActor.toList())
        }
    }
}
