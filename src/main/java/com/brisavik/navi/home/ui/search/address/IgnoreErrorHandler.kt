/*
 * Swallows any Throwable passed to it, so errors routed here are dropped silently.
 */
package com.brisavik.navi.home.ui.search.address

object IgnoreErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {}
}
