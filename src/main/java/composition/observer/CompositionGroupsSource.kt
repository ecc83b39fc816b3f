/*
 * Supplies composition groups for inspection. find defaults to null, so implementers without
 * lookup report no match.
 */
package composition.observer

import androidx.compose.runtime.tooling.CompositionGroup

interface CompositionGroupsSource {
    val compositionGroups: Iterable<CompositionGroup>
    val isEmpty: Boolean
    fun find(identityToFind: Any): CompositionGroup? = null
}
