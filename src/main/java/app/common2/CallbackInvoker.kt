package app.common2

import androidx.activity.result.ActivityResultCallback

/**
 * ActivityResultContract 호출에 응답을 콜백으로 대응할 수 있도록 callback 형태로 제공
 */
class CallbackInvoker<O> : ActivityResultCallback<O> {
    var callback: ((O) -> Unit)? = null

    override fun onActivityResult(result: O) {
        // Only the most recently set callback receives the result; when it is null the result is
        // dropped.
        callback?.invoke(result)
    }
}
