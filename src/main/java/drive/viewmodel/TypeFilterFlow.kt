/*
 * Wraps a flow so that collecting it yields only its ModeState.Filled values, through
 * TypeFilterCollector.
 */
package drive.viewmodel

class TypeFilterFlow(private val flow: kotlinx.coroutines.flow.Flow<Any?>) : kotlinx.coroutines.flow.Flow<Any?> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
        flow.collect(TypeFilterCollector(collector))
    }
}
