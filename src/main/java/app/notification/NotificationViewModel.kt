/*
 * Holds the state of a notification screen: loadAllNotifications fetches every notification from
 * the repository, maps each to a NotificationVo and publishes the list. clickNotification marks
 * one notification as not new, then emits its uri as a one-shot event. Both run in viewModelScope,
 * and any exception is only logged, leaving the LiveData unchanged.
 */
package app.notification

import app.livedata.update
import app.livedata.updateEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.viewmodel.BaseViewModel
import app.data.api.NotificationRepository
import app.livedata.Event2
import app.livedata.LiveDataHelper
import kotlinx.coroutines.launch
import timber.log.Timber

class NotificationViewModel(
    private val notificationRepository: NotificationRepository
) : BaseViewModel(), LiveDataHelper {
    val notifications: LiveData<List<NotificationVo>> = MutableLiveData()
    /**
     * Has no value until notifications receives its first list; an empty list yields true.
     */
    val isNotificationEmpty: LiveData<Boolean> = notifications.map { it.isEmpty() }
    val clickNotificationEvent: LiveData<Event2<String>> = MutableLiveData()

    fun loadAllNotifications() = viewModelScope.launch {
        try {
            update(notifications, notificationRepository.getAllNotifications().map { it.toNotificationVo() })
        } catch (e: Exception) {
            Timber.d(e)
        }
    }

    fun clickNotification(notificationVo: NotificationVo) = viewModelScope.launch {
        try {
            notificationRepository.updateNotificationIsNew(notificationVo.id, false)
            // Runs only after the repository update returns, so a failed update emits no event.
            updateEvent(clickNotificationEvent, notificationVo.uri)
        } catch (e: Exception) {
            Timber.d(e)
        }
    }

}
