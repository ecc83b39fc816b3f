/*
 * Builds an ActivityResultDelegate for a Fragment or activity whose single CallbackInvoker is both
 * the registered result callback and the delegate's callback slot.
 */
package app.common2

import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

fun <I, O> Fragment.activityResultDelegate(
    contract: ActivityResultContract<I, O>,
): ActivityResultDelegate<I, O> {
    val invoker = CallbackInvoker<O>()
    // AndroidX requires registration before the owner reaches STARTED, so call this during
    // creation.
    return ActivityResultDelegate(
        launcher = registerForActivityResult(contract, invoker),
        callbackInvoker = invoker,
    )
}

fun <I, O> AppCompatActivity.activityResultDelegate(
    contract: ActivityResultContract<I, O>,
): ActivityResultDelegate<I, O> {
    val invoker = CallbackInvoker<O>()
    return ActivityResultDelegate(
        launcher = registerForActivityResult(contract, invoker),
        callbackInvoker = invoker,
    )
}
