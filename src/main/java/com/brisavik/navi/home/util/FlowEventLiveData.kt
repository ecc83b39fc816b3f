/*
 * Wraps every value the Flow emits in an Event2 inside a coroutine liveData builder, which
 * collects while observed and cancels once it has had no observers for timeoutInMs.
 */
package com.brisavik.navi.home.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import kotlinx.coroutines.flow.Flow
import app.livedata.Event2
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object FlowEventLiveData {

    fun <T> Flow<T>.asEventLiveData(
        context: CoroutineContext = EmptyCoroutineContext,
        timeoutInMs: Long = 5000
    ): LiveData<Event2<T>> = liveData(context, timeoutInMs) {
        this@asEventLiveData.collect {
            emit(Event2(it))
        }
    }
}
