/*
 * Keeps a stack of search destinations, publishing the top one through a state flow and signalling
 * exit through a separate event flow. The stack starts with the constructor's destination, and
 * push and pop change it and then refresh the state.
 */
package app.electro.search

import app.checkpoint.SearchDestination
import java.util.Stack
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class BackstackManager(initScreenType: SearchDestination) {

    private val backstack: Stack<SearchDestination> = Stack()

    private val mutableBackstackFlow: MutableStateFlow<SearchDestination>
    val backstackFlow: StateFlow<SearchDestination>
    init {
        backstack.push(initScreenType)
        mutableBackstackFlow = MutableStateFlow(backstack.peek())
        backstackFlow = mutableBackstackFlow.asStateFlow()

    }

    sealed class BackstackEvent {
        object Exit : BackstackEvent()
    }

    private val mutableBackstackEvents = MutableSharedFlow<BackstackEvent>()
    val backstackEvent: SharedFlow<BackstackEvent> = mutableBackstackEvents.asSharedFlow()

    suspend fun pop() {
        if (backstack.isEmpty()) return

        backstack.pop()

        // 남은 화면이 없거나 ReloadDestination 이면 종료 이벤트를 보낸다.
        if (backstack.isEmpty() || backstack.peek() == SearchDestination.ReloadDestination) {
            // The state flow is left unchanged here, and once the stack is empty push returns
            // early, so the manager stops reacting.
            mutableBackstackEvents.emit(BackstackEvent.Exit)
        } else {
            mutableBackstackFlow.value = backstack.peek()
        }
    }

    fun push(
        screenType: SearchDestination,
    ) {
        if (backstack.isEmpty()) return
        // Pushing the current top again does nothing, so the state flow does not re-emit.
        if (screenType == backstack.peek()) return

        if (screenType == SearchDestination.ClearDestination) {
            backstack.clear()
        }

        // Dismiss resets the stack to [Clear, Dismiss], so a later pop lands on Clear and updates
        // the flow instead of emitting Exit.
        if (screenType == SearchDestination.DismissDestination) {
            backstack.clear()

            backstack.push(SearchDestination.ClearDestination)
        }

        backstack.push(screenType)

        mutableBackstackFlow.value = backstack.peek()
    }
}
