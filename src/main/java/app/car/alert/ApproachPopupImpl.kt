/*
 * Shows a single-button car alert that warns about an upcoming road event. Callers set the event,
 * the remaining distance and the callbacks through chainable setters, then call show(). show()
 * reads the stored state, builds the subtitle from string resources and passes everything to
 * showAlert. The event-specific setters return the concrete class, so they must be chained before
 * any interface setter narrows the type to ApproachPopup.
 */
package app.car.alert

import androidx.car.app.CarContext
import analytics4.AutoAnalytics
import app.guidance.model.RoadEvent
import app.navi.res.StringRes
import navigation.util.toDistStr
import org.koin.core.component.inject
import java.text.SimpleDateFormat
import java.util.Locale

class ApproachPopupImpl(
    private val carContext: CarContext,
) : ApproachPopup {
    private var yugoEvent: RoadEvent? = null
    private var remainDistance: Int? = null
    private val carAnalytics by inject<AutoAnalytics>()
    private var onPositiveClick: () -> Unit = {}
    private var onNegativeClick: () -> Unit = {}
    private var onDismissClick: () -> Unit = {}

    override fun setOnPositiveButtonClick(onClick: () -> Unit): ApproachPopup =
        apply { onPositiveClick = onClick }

    override fun setOnNegativeButtonClick(onClick: () -> Unit): ApproachPopup = apply { onNegativeClick = onClick }

    override fun setOnAlertDismiss(onDismiss: () -> Unit): ApproachPopup =
        apply {
            onDismissClick = onDismiss
        }

    fun setRemainDistance(distance: Int): ApproachPopupImpl {
        remainDistance = distance
        return this
    }

    fun setYugoEvent(yugoEvent: RoadEvent): ApproachPopupImpl {
        this.yugoEvent = yugoEvent
        return this
    }

    override fun show() {
        // Because let is inline, this return leaves show() itself, so nothing is shown until
        // setYugoEvent has been called.
        yugoEvent.let { event ->
            if (event == null) {
                return
            }

            val startTimeFormat =
                SimpleDateFormat("yy.MM.dd HH:mm", Locale.getDefault()).format(event.startTime.time)
            val endTimeFormat = SimpleDateFormat("yy.MM.dd HH:mm", Locale.getDefault()).format(event.endTime.time)
            // With no road name, the location falls back to the event's start and end times, each
            // formatted as yy.MM.dd HH:mm in the default locale.
            val eventLocation = event.location.knLocation.roadName
                ?: carContext.getString(StringRes.car_approach_yugo_popup_subtitle_period, startTimeFormat, endTimeFormat)
            val description = event.title
            // Without a call to setRemainDistance, the subtitle states a fixed 1km.
            val remainedDist = remainDistance?.toDistStr() ?: "1km"
            val subtitle = carContext.getString(StringRes.car_approach_yugo_popup_subtitle, remainedDist, eventLocation)
            val positiveText = carContext.getString(StringRes.car_confirm)
            // A null negativeText adds no second action, so only the confirm button is shown.
            carContext.showAlert(
                alertId = APPROACH_YUGO_POPUP_ID,
                title = description,
                subTitle = subtitle,
                positiveText = positiveText,
                negativeText = null,
                onPositiveButtonClick = onPositiveClick,
                onNegativeButtonClick = onNegativeClick,
                onDismissDialog = onDismissClick,
            )
        }
    }

    companion object {
        private const val APPROACH_YUGO_POPUP_ID = 4444
    }
}
