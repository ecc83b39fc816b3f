/*
 * Handler for a nullable Boolean and a nullable Uri that ignores both, nulls included.
 */
package app.home.bottomsheet

import android.net.Uri

internal object NoOpBooleanUriAction : (Boolean?, Uri?) -> Unit {
    override fun invoke(p1: Boolean?, p2: Uri?) = Unit
}
