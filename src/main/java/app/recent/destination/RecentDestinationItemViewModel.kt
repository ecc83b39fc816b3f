/*
 * Gives list rows a single place to start navigation actions. It hands each Destination2 to the
 * DestinationView delegate and reads the current tag from an injected DestinationRepository.
 */
package app.recent.destination

import androidx.lifecycle.ViewModel
import app.analytics4.CarOwnerEventSender
import app.data.api.DestinationRepository
import app.destination.Destination2
import app.destination.DestinationTag
import app.livedata.LiveDataHelper
import app.recent.DestinationView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RecentDestinationItemViewModel(
    private val recentDriveActionDelegate: DestinationView,
    private val homeLogger: CarOwnerEventSender
) : ViewModel(), LiveDataHelper, KoinComponent {

    /**
     * The repository is not resolved until tagViewModel is first read.
     */
    private val tagViewModelLazy: Lazy<DestinationRepository> = inject()
    private val tagViewModel: DestinationRepository
        get() = tagViewModelLazy.value

    fun currentTag(): DestinationTag? {
        return tagViewModel.currentTag.value
    }

    fun moveEditScreenMaybe(destinationModel: Destination2) {
        // A destination without an id cannot be edited, so the edit screen is not opened for it.
        if (destinationModel.destinationId == null) return
        recentDriveActionDelegate.showDestinationEditScreen(destinationModel)
    }

    fun moveGuidanceScreen(destinationModel: Destination2) {
        recentDriveActionDelegate.moveGuidanceScreen(destinationModel)
    }

    fun requestStartDrive(destinationModel: Destination2) {
        recentDriveActionDelegate.startDrive(destinationModel)
    }

}
