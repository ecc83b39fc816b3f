/*
 * Holds the latest scroll or reload request for the car-owner banners as a StateFlow, so the UI
 * can observe it. Callers post a request through scrollTo, reloadContent or scrollByActionLink,
 * which replaces the current event. A collector acts on any event whose isConsume is false and
 * then calls receiveEvent, which flags it as consumed so a later read skips it.
 */
package app.banner

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class CarOwnerScrollState {
    /**
     * Starts as Idle, which already counts as consumed, so a new collector has nothing to act on
     * at first.
     */
    private val mutableEventFlow = MutableStateFlow<Event2>(Event2.Idle)
    val eventFlow: StateFlow<Event2> = mutableEventFlow.asStateFlow()

    sealed class Event2 {
        abstract val isConsume: Boolean

        object Idle : Event2() {
            override val isConsume: Boolean = true
        }

        data class Scroll(
            val type: BannerSlot,
            val isAnim: Boolean,
            override val isConsume: Boolean = false
        ) : Event2()

        data class Reload(
            val type: BannerSlot,
            override val isConsume: Boolean = false
        ) : Event2()

        data class ScrollMyInfoBanner(
            val type: CarServiceAction,
            val isAnim: Boolean,
            override val isConsume: Boolean = false
        ) : Event2()

        // Returns a copy of this event marked as consumed
        fun consume() : Event2 {
            /**
             * Idle is returned unchanged because it is already consumed; the other types become
             * consumed copies, which are unequal to the original, so the StateFlow emits the
             * change.
             */
            return when(this) {
                is Idle -> this
                is Reload -> this.copy(isConsume = true)
                is Scroll -> this.copy(isConsume = true)
                is ScrollMyInfoBanner -> this.copy(isConsume = true)
            }
        }
    }

    /**
     * A BannerSlot match takes priority over a CarServiceAction match, and both paths animate; if
     * neither lookup finds a match, no event is posted.
     */
    fun scrollByActionLink(contents : String) {
        val bannerSlot = BannerSlot.findByActionLink(contents)
        if(null == bannerSlot) {
            val carServiceAction = CarServiceAction.findByActionLink(contents)
            if(null == carServiceAction) {
                //do nothing
            } else {
                scrollTo(carServiceAction, true)
            }
        } else scrollTo(bannerSlot, true)

    }

    fun scrollTo(type: BannerSlot, isAnim: Boolean) {
        // A new Scroll has isConsume = false, so it differs from a consumed copy of the same
        // request and is emitted again.
        mutableEventFlow.value = Event2.Scroll(type, isAnim)
    }

    fun scrollTo(type: CarServiceAction, isAnim: Boolean) {
        mutableEventFlow.value = Event2.ScrollMyInfoBanner(type, isAnim)
    }


    fun reloadContent(type: BannerSlot) {
        mutableEventFlow.value = Event2.Reload(type)
    }

    /**
     * Call after handling an event; update applies consume atomically against the current value.
     */
    fun receiveEvent() {
        mutableEventFlow.update {
            it.consume()
        }
    }


}
