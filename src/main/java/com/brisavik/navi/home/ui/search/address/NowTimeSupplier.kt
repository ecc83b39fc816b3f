/*
 * Returns current wall-clock time in epoch milliseconds, ignoring its Unit argument.
 */
package com.brisavik.navi.home.ui.search.address

internal object NowTimeSupplier : Function1<Unit, Long> {
    override fun invoke(it: Unit): Long = System.currentTimeMillis()
}
