package drive.viewmodel

/** Flow that passes on only the settings data values of the wrapped flow. */
class StateFilterFlow(private val flow: kotlinx.coroutines.flow.Flow<Any?>) : kotlinx.coroutines.flow.Flow<Any?> {

    /**
     * Every collect call wraps its own downstream collector, so the filter applies per collector.
     */
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
        flow.collect(StateFilterCollector(collector))
    }

}
