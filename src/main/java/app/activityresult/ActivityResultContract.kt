package app.activityresult

import android.content.Context
import android.content.Intent

abstract class ActivityResultContract<I, O> {

    open fun getSynchronousResult(
        context: Context,
        input: I
    ): SynchronousResult<O>? {
        // By default no immediate result is offered.
        return null
    }

    abstract fun createIntent(context: Context, input: I): Intent

    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    class SynchronousResult<T>(val value: T)
}
