/*
 * Forwards only ModeState.Filled values to the wrapped collector; every other value, null
 * included, is dropped.
 */
package drive.viewmodel

class TypeFilterCollector(private val collector: kotlinx.coroutines.flow.FlowCollector<Any?>) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is app.navigation.state.ModeState.Filled) collector.emit(value)
    }
}
