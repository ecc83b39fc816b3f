package rxutil

import android.os.Looper
import io.reactivex.Observer as i0_2
import io.reactivex.disposables.Disposables as DisposableFactory

/**
 * Off the main looper, the observer gets onSubscribe and then an error, and the caller sees false.
 */
internal fun checkMainThread(observer: i0_2<*>): Boolean {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        observer.onSubscribe(DisposableFactory.empty())
        observer.onError(IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().name))
        return false
    }
    return true
}
