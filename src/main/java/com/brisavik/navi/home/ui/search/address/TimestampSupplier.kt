/*
 * Returns current wall-clock time in epoch milliseconds, ignoring its Unit argument.
 */
package com.brisavik.navi.home.ui.search.address

internal object TimestampSupplier : (Unit) -> Long {
    override fun invoke(it: Unit): Long = System.currentTimeMillis()
}
