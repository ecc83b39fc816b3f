/*
 * Shows an in-car popup offering a stored destination, passing its name and road address, two
 * button texts and the stored callbacks to the context's showAlert. The setters return the same
 * instance so calls can be chained.
 */
package app.car.alert

import androidx.car.app.CarContext
import analytics4.AutoAnalytics
import analytics4.AutoAnalytics.AutoScreen
import analytics4.AutoAnalytics.AutoScreenEvent
import app.jalvalin.ellipsizeEnd
import app.navi.res.StringRes
import app.navigation.model2.Destination2
import org.koin.core.component.inject

class DestinationAlert(private val carContext: CarContext): ApproachPopup{
    private var destination: Destination2? = null
    private val tracker: AutoAnalytics by inject()
    private var onPositiveButtonClick: () -> Unit = {}
    private var onNegativeButtonClick: () -> Unit = {}
    private var onAlertDismiss: () -> Unit = {}

    /**
     * Returns DestinationAlert, not ApproachPopup, so in a chain it must come before the
     * overridden setters, whose results no longer expose it.
     */
    fun setDestination(destination: Destination2): DestinationAlert {
        this.destination = destination
        return this
    }

    override fun setOnAlertDismiss(onDismiss: () -> Unit): ApproachPopup {
        this.onAlertDismiss = onDismiss
        return this
    }

    override fun setOnNegativeButtonClick(onClick: () -> Unit): ApproachPopup {
        this.onNegativeButtonClick = onClick
        return this
    }

    override fun setOnPositiveButtonClick(onClick: () -> Unit): ApproachPopup {
        this.onPositiveButtonClick = onClick
        return this
    }

    override fun show() {
        // A null destination gives an empty title and a null subtitle. The positive lambda reads
        // the property when the button is tapped, running the caller's handler first and then
        // sending the analytics event. The negative and dismiss handlers are passed as whatever
        // values they hold when show() runs, so setting them later has no effect on this alert.
        carContext.showAlert(
            title = destination?.poiName?.ellipsizeEnd(12).orEmpty(),
            subTitle = destination?.roadAddress?.ellipsizeEnd(16),
            positiveText = carContext.getString(StringRes.car_alert_to_destination_button_text),
            negativeText = carContext.getString(StringRes.car_cancel),
            positiveButtonFlag = 4,
            onPositiveButtonClick = {
                onPositiveButtonClick()
                tracker.sendEventMeta(
                    autoScreen = AutoScreen.CRUISE_ING,
                    autoScreenEvent = AutoScreenEvent.CLICK_DESTINATION_POPUP_CRUISE,
                    clickCopy = "destination"
                )
            },
            onNegativeButtonClick = onNegativeButtonClick,
            onDismissDialog = onAlertDismiss
        )
    }
}
