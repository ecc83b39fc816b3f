/*
 * Passes error details, which may be null, to the optional callback; without a callback nothing
 * happens.
 */
package app.indoor.matching

import app.car3.NetworkInitCallback
import app.error2.ErrorDetails

class ResultForwarder(private val callback: NetworkInitCallback?): (ErrorDetails?) -> Unit{
  override fun invoke(error: ErrorDetails?) {
      callback?.invoke(error)
  }
}
