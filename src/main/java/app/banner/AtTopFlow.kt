/*
 * Wraps a Boolean flow so each collector receives only its false values, through
 * TopFilterCollector.
 */
package app.banner

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AtTopFlow(private val source: Flow<Boolean>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(TopFilterCollector(collector))
    }
}
