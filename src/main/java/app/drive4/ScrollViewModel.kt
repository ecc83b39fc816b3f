package app.drive4

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 屏滚ViewModel
 */
class ScrollViewModel {

    //提供的事件流
    private val mutableEvents: MutableStateFlow<ScrollEvent> = MutableStateFlow(value = ScrollEvent.Empty)
    /**
     * Read-only view of the event state; collectors get the latest event, and StateFlow drops a
     * value equal to the current one.
     */
    val eventFlow: StateFlow<ScrollEvent> = mutableEvents.asStateFlow()

    /**
     * 将内部事件流事件消耗掉
     */
    fun receiveEvent() {
        // Replaces the current event with its consumed copy; Empty stays as it is.
        mutableEvents.update { value -> value.consume() }
    }

    /**
     * 根据交互信息来将对应的页面滚动
     */
    fun scrollByActionLink(contents: String) {

        // Looks up the tab for the link; if no tab matches, no event is set and the previous one
        // stays.
        NorleLixTab.findByActionLink(actionLink = contents)?.let { tabType ->

            scrollTo(type = tabType, isAnim = true)
            return

        }

        NorleLixTab.findByActionLink(actionLink = contents)?.let { masterTabType ->

            scrollTo(type = masterTabType, isAnim = true)
            return

        }

    }

    /**
     * 滚动到某个tab
     */
    fun scrollTo(type: NorleLixTab, isAnim: Boolean) {

        // A new Scroll has isConsume false, so it differs from a consumed copy with the same tab
        // and is emitted again.
        mutableEvents.value = ScrollEvent.Scroll(
            type = type,
            isAnim = isAnim
        )

    }

    /**
     * 滚动事件
     */
    sealed class ScrollEvent {

        abstract val isConsume: Boolean

        /**
         * Copy keeps type and isAnim and only flips isConsume to true.
         */
        fun consume(): ScrollEvent =
            when (this) {
                is Empty -> this

                is Scroll -> copy(isConsume = true)
            }

        //空事件视为已消耗
        data object Empty : ScrollEvent() {

            override val isConsume: Boolean = true
        }

        //滚动事件
        data class Scroll(
            val type: NorleLixTab,
            val isAnim: Boolean,
            override val isConsume: Boolean = false
        ) : ScrollEvent()

    }

}
