/*
 * Copies a PageLink's page, id and ref into a new ValetDeepLink.
 */
package app.valet.deeplink

import app.deeplink5.ValetDeepLink
import app.valet.deeplink.model.PageLink

fun PageLink.toValetDeepLink(): ValetDeepLink {
    return ValetDeepLink(page = page, id = id, ref = ref)
}
