/*
 * Handles a tap on a banner in a ShowFrontPopup event. It tracks the click, tells the event an
 * item was clicked, and then opens the banner's url. A WEB_BROWSER link opens through an
 * ACTION_VIEW intent in a new task. An IN_APP link goes to the app delegate's ad processor. Any
 * other landing type, or a null url, opens nothing.
 */
package parking.home.ui

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import app.bootstrap.AppHolder
import app.parking.tracking.ParkingEventTracker
import banner.BannerAdapter
import banner.BannerItems
import parking.home.ui.ParkingHomeViewModel.UiEvent

internal class LandingEventHandler(
    private val event: ParkingHomeViewModel.UiEvent,
    private val activity: AppCompatActivity,
) : (BannerAdapter.BannerEvent) -> Unit {

    override fun invoke(landingEvent: BannerAdapter.BannerEvent) {
        val eventName = (event as UiEvent.ShowFrontPopup).contents.id
        val eventDescription = event.contents.contents?.getOrNull(landingEvent.index)?.description
        // Tracking is skipped when the popup id is null or the tapped index has no item or
        // description, but clickItem still runs.
        if (eventName != null && eventDescription != null)
            ParkingEventTracker.sendClickFrontPopup(
                eventName,
                eventDescription
            )
        event.clickItem()
        landingEvent.url?.let { link ->
            when (landingEvent.landingType) {
                BannerItems.LandingType.WEB_BROWSER -> {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    activity.startActivity(intent)
                }

                BannerItems.LandingType.IN_APP -> {
                    AppHolder.delegate.ad.process(
                        activity,
                        Uri.parse(link)
                    )
                }

                else -> {}
            }
        }
    }
}
