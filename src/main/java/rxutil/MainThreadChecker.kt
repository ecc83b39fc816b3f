/*
 * Returns false after failing the observer when called off the main thread; the observer gets an
 * empty disposable first, so onSubscribe comes before onError.
 */
package rxutil

import android.os.Looper
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

internal fun checkMainThread(observer: Observer<*>): Boolean {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        observer.onSubscribe(Disposables.empty())
        observer.onError(IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().name))
        return false
    }
    return true
}
