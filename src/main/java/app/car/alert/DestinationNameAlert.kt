/*
 * Builds a timed car-screen alert shown when approaching a destination. Callers store the name,
 * the drive mode and three callbacks through chaining setters, then call show(), which hands that
 * state to carContext.showAlert. The name and mode setters return DestinationNameAlert, but the
 * callback setters return ApproachPopup, so in a single chain the name and mode must be set first.
 */
package app.car.alert

import androidx.car.app.CarContext
import app.navi.res.StringRes
import app.guide.model.DriveSafetyType

class DestinationNameAlert(private val carContext: CarContext): ApproachPopup {

    private var destinationName: String? = null
    private var naviMode: DriveSafetyType? = null

    private var onPositiveClick: (() -> Unit) = {}
    private var onNegativeClick: (() -> Unit) = {}
    private var onDismiss: (() -> Unit) = {}

    fun setDestinationName(name: String): DestinationNameAlert {
        this.destinationName = name
        return this
    }

    fun setNaviMode(naviMode: DriveSafetyType): DestinationNameAlert {
        this.naviMode = naviMode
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

    override fun show() {
        // With no name set, show() returns without an alert; the name only decides whether the
        // alert appears and is not passed to showAlert.
        this.destinationName?.let { name ->
            val title = if (naviMode == DriveSafetyType.Drive) {
                carContext.getString(StringRes.car_enter_foreground_alert_title_drive)
            } else {
                carContext.getString(StringRes.car_enter_foreground_alert_title_safety)
            }

            // The id is the current millisecond count truncated to Int, so two alerts shown in the
            // same millisecond share an id.
            carContext.showAlert(
                alertId = System.currentTimeMillis().toInt(),
                duration = 3000,
                title = title,
                positiveText = carContext.getString(StringRes.car_confirm),
                onPositiveButtonClick = onPositiveClick,
                onNegativeButtonClick = onNegativeClick,
                onDismissDialog = onDismiss
            )
        }
    }
}
