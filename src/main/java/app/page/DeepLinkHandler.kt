/*
 * Contract for deep link URIs: processing a link, and reporting impressions and clicks for a given
 * inventory string.
 */
package app.page

import android.content.Context
import android.net.Uri

interface DeepLinkHandler {
    fun process(context: Context, link: Uri)

    fun impression(
        inventory: String,
        link: Uri,
    )

    fun click(
        context: Context,
        inventory: String,
        link: Uri,
    )
}
