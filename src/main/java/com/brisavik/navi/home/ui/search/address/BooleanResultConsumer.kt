/*
 * Accepts a Boolean result and discards it, doing nothing at all.
 */
package com.brisavik.navi.home.ui.search.address

private object BooleanResultConsumer : (Boolean) -> Unit {
    override fun invoke(result: Boolean) = Unit
}
