/*
 * Turns home-screen requests into navigation events posted on uiEvent through updateEvent, for an
 * observer to act on. An edit request by id first looks the destination up in the repository and
 * stops if none is found. Both edit paths end in the Destination overload, which sends an
 * analytics event before posting. Guidance events carry an optional end destination.
 */
package app.place2

import app.livedata.updateEvent
import app.analytics4.CarOwnerEventSender
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.api.DestinationRepository
import destination.Destination
import app.livedata.Event2 as Event
import app.livedata.LiveDataHelper
import org.koin.core.component.KoinComponent

class HomeViewModel(
    private val destinationRepository: DestinationRepository,
    private val homeLogger: CarOwnerEventSender,
) : ViewModel(), KoinComponent, LiveDataHelper {

    /**
     * Declared as read-only LiveData but created mutable, so updateEvent can post into it while
     * observers can only read.
     */
    val uiEvent: LiveData<Event<UiEvent>> = MutableLiveData()

    fun showAddDestinationScreen() {
        updateEvent(
            uiEvent,
            UiEvent.AddDestinationEvent,
        )
    }

    fun showDestinationEditScreen(
        destinationId: String,
    ) {
        // An unknown id is silently ignored: no event is posted and nothing is logged.
        val destination = destinationRepository.findCurrentTagDestinationModel(destinationId) ?: return

        showDestinationEditScreen(destination)
    }

    fun showDestinationGuidanceScreen(
        destination: Destination,
        endDestination: Destination? = null,
    ) {
        updateEvent(
            uiEvent,
            UiEvent.DestinationGuidanceEvent(destination, endDestination),
        )
    }

    fun showDestinationEditScreen(
        destination: Destination,
    ) {
        // The log call runs before the event is posted, for both the id path and the direct path.
        homeLogger.sendMyPlaceEventTagEdit()
        updateEvent(
            uiEvent,
            UiEvent.DestinationEditEvent(
                destination = destination,
            ),
        )
    }

    /**
     * Sealed, so an observer's when over these events can be exhaustive.
     */
    sealed class UiEvent {
        object AddDestinationEvent : UiEvent()

        class DestinationEditEvent(
            val destination: Destination,
        ) : UiEvent()

        class DestinationGuidanceEvent(
            val destination: Destination,
            val endDestination: Destination? = null,
        ) : UiEvent()
    }
}
