/*
 * Builds a new TiaraTrackingService on every call; there is no caching.
 */
package com.brisavik.navi.home.ui.search.address

internal object TiaraServiceFactory : () -> TiaraTrackingService {
    override fun invoke(): TiaraTrackingService = TiaraTrackingService()
}
