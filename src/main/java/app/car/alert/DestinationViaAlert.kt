/*
 * Shows a car-screen alert for a chosen destination and picks one of two layouts from the
 * constructor flag alreadyAddedVia. Callers set the destination and callbacks through chaining
 * setters, then call show(). The callback setters return ApproachPopup, so setDestination must
 * come first in a chain. Each button lambda wraps a stored callback with an analytics event on the
 * DIRECTION_ING screen.
 */
package app.car.alert

import androidx.car.app.CarContext
import analytics4.AutoAnalytics
import app.jalvalin.ellipsizeEnd
import app.navi.res.StringRes
import app.navigation.model2.Destination2
import org.koin.core.component.inject

class DestinationViaAlert(private val carContext: CarContext, private val alreadyAddedVia: Boolean) : ApproachPopup {

    private var destination: Destination2? = null
    /**
     * Resolved by Koin lazily, and only the button lambdas read it, so the lookup waits until a
     * button is tapped.
     */
    private val analytics by inject<AutoAnalytics>()

    /**
     * The callbacks default to no-ops, so show() works even if a callback setter was never called.
     */
    private var onPositiveClick: (() -> Unit) = {}
    private var onNegativeClick: (() -> Unit) = {}
    private var onDismiss: (() -> Unit) = {}

    fun setDestination(destination: Destination2): DestinationViaAlert {
        this.destination = destination
        return this
    }

    override fun setOnAlertDismiss(onDismiss: () -> Unit): ApproachPopup {
        this.onDismiss = onDismiss
        return this
    }

    override fun setOnNegativeButtonClick(onClick: () -> Unit): ApproachPopup {
        this.onNegativeClick = onClick
        return this
    }

    override fun setOnPositiveButtonClick(onClick: () -> Unit): ApproachPopup {
        this.onPositiveClick = onClick
        return this
    }

    /**
     * With no destination set, either layout still shows, with an empty title and a null subtitle.
     */
    override fun show() {
        if (alreadyAddedVia) {
            showViaCheckAlert()
        } else {
            showDestinationAlert()
        }
    }

    /**
     * Offers a choice between destination and stopover. Each button sends its analytics event
     * before the caller's callback, and clickLayer3 records which button was pressed.
     */
    private fun showDestinationAlert() {
        carContext.showAlert(
            title = destination?.poiName?.ellipsizeEnd(12) ?: "",
            subTitle = (destination?.let { dest ->
                dest.roadAddress?.ellipsizeEnd(16)
            }),
            positiveText = carContext.getString(StringRes.car_alert_to_destination_button_text),
            negativeText = carContext.getString(StringRes.car_alert_to_via_button_text),
            positiveButtonFlag = 2,
            negativeButtonFlag = 2,
            onPositiveButtonClick = {
              analytics.sendEventMeta(
                  autoScreen = AutoAnalytics.AutoScreen.DIRECTION_ING,
                  autoScreenEvent = AutoAnalytics.AutoScreenEvent.CLICK_VIA_POPUP,
                  clickLayer3 = "destination"
              )
              onPositiveClick()
            },
            onNegativeButtonClick = {
                analytics.sendEventMeta(
                    autoScreen = AutoAnalytics.AutoScreen.DIRECTION_ING,
                    autoScreenEvent = AutoAnalytics.AutoScreenEvent.CLICK_VIA_POPUP,
                    clickLayer3 = "stopover"
                )
                onNegativeClick()
            },
            onDismissDialog = onDismiss
        )
    }

    /**
     * Confirm-or-cancel layout used when a stopover is already on the route. The positive callback
     * runs before its analytics event. Cancel only logs analytics and never calls the stored
     * negative callback.
     */
    private fun showViaCheckAlert() {
        carContext.showAlert(
            title = destination?.poiName ?: "",
            subTitle = destination?.roadAddress,
            positiveText = carContext.getString(StringRes.car_via_check_alert_positive_button_text),
            negativeText = carContext.getString(StringRes.car_cancel),
            negativeButtonFlag = 4,
            onPositiveButtonClick = {
                onPositiveClick()

                analytics.sendEventMeta(
                    autoScreen = AutoAnalytics.AutoScreen.DIRECTION_ING,
                    autoScreenEvent = AutoAnalytics.AutoScreenEvent.CLICK_DESTINATION_POPUP,
                    clickLayer3 = "destination"
                )
            },
            onNegativeButtonClick = {
                analytics.sendEventMeta(
                    autoScreen = AutoAnalytics.AutoScreen.DIRECTION_ING,
                    autoScreenEvent = AutoAnalytics.AutoScreenEvent.CLICK_DESTINATION_POPUP,
                    clickLayer3 = "cancel"
                )
            },
            onDismissDialog = onDismiss
        )
    }
}
