package ui.event

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

// The receivers are expected to be MutableLiveData instances.
interface LiveDataUpdater {
    /**
     * Each cast throws if the receiver is not MutableLiveData; set variants need the main thread,
     * post variants do not.
     */
    fun <T> LiveData<T>.update(value: T?) = (this as MutableLiveData<T>).setValue(value)
    fun <T> LiveData<Event2<T>>.updateEvent(value: T) = (this as MutableLiveData<Event2<T>>).setValue(Event2(value))
    fun <T> LiveData<T>.updatePost(value: T?) = (this as MutableLiveData<T>).postValue(value)
    fun <T> LiveData<Event2<T>>.updatePostEvent(value: T) = (this as MutableLiveData<Event2<T>>).postValue(Event2(value))
}

// The plain forms stand outside the interface: inside it they would have the same JVM signatures as the extensions above.
fun <T> LiveDataUpdater.update(liveData: LiveData<T>, value: T?) = liveData.update(value)
fun <T> LiveDataUpdater.updatePost(liveData: LiveData<T>, value: T?) = liveData.updatePost(value)
fun <T> LiveDataUpdater.updateEvent(liveData: LiveData<Event2<T>>, value: T) = liveData.updateEvent(value)
fun <T> LiveDataUpdater.updatePostEvent(liveData: LiveData<Event2<T>>, value: T) = liveData.updatePostEvent(value)
