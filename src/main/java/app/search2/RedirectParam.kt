/*
 * Carries a keyword request, location, category, optional filter and action link; a null link
 * gives Uri.EMPTY.
 */
package app.search2

import android.net.Uri
import app.search2.SearchRequest.KeywordRequest
import app.config.server.KatecPoint

data class RedirectParam(
    val request: KeywordRequest,
    val location: KatecPoint,
    val categoryCode: Int,
    val filter: SearchFilter?,
    val actionLink: String?
) {
    val actionLinkUri: Uri
        get() = actionLink?.let { Uri.parse(it) } ?: Uri.EMPTY
}
