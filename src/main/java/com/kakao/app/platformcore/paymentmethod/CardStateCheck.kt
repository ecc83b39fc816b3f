package com.kakao.app.platformcore.paymentmethod

import app.identity2.PinResult

/**
 * Accepts null. For any input it changes no state and returns nothing.
 */
object CardStateCheck : (PinResult?) -> Unit {
  override fun invoke(input: PinResult?) {
    // The outcome of this check is not used.
    (input is PinResult.Cancel)
  }
}
