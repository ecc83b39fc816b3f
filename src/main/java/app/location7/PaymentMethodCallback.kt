/*
 * Delivers an Intent on success, or signals an error.
 */
package app.location7

import android.content.Intent

interface PaymentMethodCallback {
    fun onSuccess(intent: Intent)
    fun onError()
}
