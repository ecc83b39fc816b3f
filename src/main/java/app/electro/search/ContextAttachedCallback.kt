/*
 * Adapts a no-argument callback to a Context callback, ignoring the context.
 */
package app.electro.search

import android.content.Context

private class ContextAttachedCallback(
    private val onAttached: () -> Unit,
) : (Context) -> Unit {
    override fun invoke(p1: Context) {
        onAttached()
    }
}
