package app.util4

import android.content.Context
import android.content.res.Configuration

/**
 * A fixed constant for this build.
 */
val isUplusFlavor: Boolean
    get() {
        return false
    }

val isKakaoFlavor: Boolean
    get() {
        return true
    }

/**
 * No synchronization, so only for values read on one thread.
 */
fun <T> unsafeLazy(init: () -> T) = lazy(mode = LazyThreadSafetyMode.NONE, initializer = init)

fun Context.isLandscape(): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

/**
 * The same flags and helpers, for callers that reach them through the file's name.
 */
object BuildFlavor {
    fun isUplusFlavor() = isUplusFlavor

    fun <T> unsafeLazy(init: () -> T) = app.util4.unsafeLazy(init)
}
