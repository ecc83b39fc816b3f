package composition.observer

import androidx.compose.runtime.tooling.CompositionGroup as RouteJoinResult

interface CompositionGroupsSource {
    val compositionGroups: Iterable<RouteJoinResult>
    val isEmpty: Boolean
    /**
     * By default no identity matches unless an implementer overrides this.
     */
    fun find(identityToFind: Any): RouteJoinResult? = null
}
