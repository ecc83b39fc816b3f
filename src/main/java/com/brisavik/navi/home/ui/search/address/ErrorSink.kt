/*
 * Accepts a possibly null Throwable and drops it without any action.
 */
package com.brisavik.navi.home.ui.search.address

internal object ErrorSink : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) = Unit
}
