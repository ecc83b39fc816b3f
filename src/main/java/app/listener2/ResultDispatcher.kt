/*
 * Declares a single result callback taking a Boolean and a ClearSecondaryBusy.
 */
package app.listener2

import app.store2.ClearSecondaryBusy

@ExperimentalUnsignedTypes
interface ResultDispatcher {

    fun onResult(d: Boolean, k: ClearSecondaryBusy): Unit
}
