/*
 * Delivers each set value to at most one observer: setValue raises the flag, and the first wrapped
 * observer to see it clears the flag and receives the value, while later observers skip it.
 */
package app.drive.theme2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData class that holds single event
 */
class SingleEventLiveData<T> : MutableLiveData<T>() {

    /**
     * True means the latest value has not yet been delivered to any observer.
     */
    private val consumed = AtomicBoolean(false)

    private fun notifyIfUnconsumed(observer: Observer<in T>, item: T) {
        if (consumed.compareAndSet(true, false)) {
            observer.onChanged(item)
        }
    }

    fun call() {
        value = null
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        hasActiveObservers()
        super.observe(owner) { notifyIfUnconsumed(observer, it) }
    }

    override fun setValue(value: T?) {
        consumed.set(true)
        super.setValue(value)
    }
}
