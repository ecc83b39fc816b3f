/*
 * Helpers for implementers that hand out LiveData typed as read-only and write to it by casting
 * back to MutableLiveData; the event variants wrap each value in Event2 so it is handled once.
 */
package app.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

interface LiveDataHelper {
    /**
     * Assigning the current value again makes LiveData notify its active observers even though
     * nothing changed.
     */
    fun <T> MutableLiveData<T>.forceRefresh(){
        this.value = this.value
    }
    fun <T> createLiveData(): LiveData<T> = MutableLiveData()
    /**
     * Precondition: the receiver must be a MutableLiveData, such as one from createLiveData, or
     * the cast throws.
     */
    infix fun <T> LiveData<T>.update(value: T?){
        (this as MutableLiveData<T>).value = value
    }
    /**
     * postValue may be called off the main thread; if several posts arrive before dispatch, only
     * the last is delivered.
     */
    infix fun <T> LiveData<T>.updatePost(value: T?){
        (this as MutableLiveData<T>).postValue(value)
    }
    fun <T> createLiveData(value:T): LiveData<T> {
        return MutableLiveData(value)
    }

    fun <T> createEventLiveData(): LiveData<Event2<T>> = MutableLiveData()
    /**
     * A fresh Event2 is made on every call, so repeated equal values are each handled once.
     */
    infix fun <T> LiveData<Event2<T>>.updateEvent(value: T){
        (this as MutableLiveData<Event2<T>>).value = Event2(value)
    }
    infix fun <T> LiveData<Event2<T>>.updatePostEvent(value: T){
        (this as MutableLiveData<Event2<T>>).postValue(Event2(value))
    }
}

// The plain forms stand outside the interface: inside it they would have the same JVM signatures as the extensions above.
fun <T> LiveDataHelper.update(liveData: LiveData<T>, value: T?) = liveData.update(value)
fun <T> LiveDataHelper.updatePost(liveData: LiveData<T>, value: T?) = liveData.updatePost(value)
fun <T> LiveDataHelper.updateEvent(liveData: LiveData<Event2<T>>, value: T) = liveData.updateEvent(value)
fun <T> LiveDataHelper.updatePostEvent(liveData: LiveData<Event2<T>>, value: T) = liveData.updatePostEvent(value)
