/*
 * Shows TagListContent with up to seven of sampleTags and an empty callback.
 */
package tagedit

import androidx.compose.runtime.Composable

object EditTagListScreenSingletons {
    internal val lambda1: @Composable () -> Unit = {
        TagListContent(sampleTags.take(7)) {}
    }
}
