/*
 * Shows one of two in-car via popups, chosen by the constructor flag isAlreadyAddedVia. When the
 * flag is set, show() passes the stored via's name and address to the context's showAlert as a
 * change-destination prompt. Otherwise it builds an androidx Alert from the drive info and route
 * list, naming the last remaining via and the travel time to it. Every button tap, and a host
 * cancel in the second mode, sends an analytics event. setVia matters only in the first mode, and
 * setDriveInfo and setRouteList only in the second.
 */
package app.car.alert

import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.Alert
import androidx.car.app.model.AlertCallback
import androidx.car.app.model.CarText
import analytics4.AutoAnalytics
import analytics4.AutoAnalytics.AutoScreen
import analytics4.AutoAnalytics.AutoScreenEvent
import app.jalvalin.ellipsizeEnd
import app.jalvalin.showAlert
import app.jalvalin.toCarText
import app.jalvalin.DisplayFormatter.toDisplayTime
import app.logging2.AppLogger
import app.navguide.toKNPOI
import app.navi.res.StringRes
import app.navigation.model2.Destination2
import app.route2.DriveInfo
import app.route2.NpRoute
import org.koin.core.component.inject

class ViaAlert(
        private val carContext: CarContext,
        private val isAlreadyAddedVia: Boolean
):ApproachPopup{
    private var viaDestination: Destination2? = null
    private var driveInfo: DriveInfo? = null
    /**
     * Koin resolves the tracker lazily, on its first use.
     */
    private val tracker: AutoAnalytics by inject()
    /**
     * The default empty list makes the via-check alert return without showing.
     */
    private var routeList: List<NpRoute> = emptyList()
    private var onPositiveButtonClick: () -> Unit = {}
    private var onNegativeButtonClick: () -> Unit = {}
    private var onAlertDismiss: () -> Unit = {}


    /**
     * The handler parameters shadow the same-named properties, so the buttons run the wrappers
     * built in show(). Dismissal still uses the onAlertDismiss property as it stands when the
     * alert is built.
     */
    private fun showViaCheckAlert(
            driveInfo: DriveInfo?,
            routes: List<NpRoute>?,
            onPositiveButtonClick: () -> Unit,
            onNegativeButtonClick: () -> Unit,
            onCanceled: (Int) -> Unit
    ) {
        val remainVias = driveInfo?.trip?.remainVias()
        // Returns silently when the drive info, its trip or its remaining vias are missing, or
        // when no route was given.
        if (remainVias.isNullOrEmpty() || routes.isNullOrEmpty()) {
            return
        }
        // Only the first route and the last remaining via are used.
        val currentRoute = routes[0].route
        val viaName = remainVias.last().location.name
        val viaPOI = remainVias.last().toKNPOI()
        val viaLocation = currentRoute?.locationOfPoi(viaPOI)
        val currentTripInfo = driveInfo?.map?.location
        // This is the remaining trip time measured from the via's position on the route. It is
        // null when the route is missing or the via cannot be located on it.
        val currentDisplayTime = if (currentRoute == null || viaLocation == null) {
            null
        } else {
            currentRoute.remainTimeFromLocation(viaLocation)
        }
        // Time to the last via: remaining time from the current position minus remaining time from the via
        val currentTime = currentTripInfo?.knLocation?.let {
            // Example: 1500 remaining from the car and 900 from the via leave 600 to the via. If
            // the via was not located, nothing is subtracted, so the whole remaining time is
            // shown. A missing car location gives null and no time text.
            currentRoute?.remainTimeFromLocation(it)?.minus(currentDisplayTime ?: 0)
        }
        val currentTimeText = currentTime?.let {
            toDisplayTime(it)
        }
        // The alert id is fixed at 3333, and androidx takes the duration in milliseconds, so the
        // alert lasts 10 seconds. The subtitle is the via name shortened with ellipsizeEnd(8),
        // followed by ", " and the time text when one was computed.
        val alert = Alert.Builder(
                3333,
                CarText.create(carContext.getString(StringRes.car_via_check_alert_title)),
                10000
        ).setSubtitle(
                toCarText(if (currentTimeText == null) viaName.ellipsizeEnd(8) else "${viaName.ellipsizeEnd(8)}, ${currentTimeText}")
        )
                .addAction(
                        Action.Builder()
                                .setTitle(carContext.getString(StringRes.car_via_check_alert_positive_button_text))
                                .setOnClickListener {
                                    onPositiveButtonClick.invoke()
                                }
                                .setFlags(Action.FLAG_IS_PERSISTENT)
                                .build()
                ).addAction(
                        Action.Builder()
                                .setTitle(carContext.getString(StringRes.car_via_check_alert_negative_button_text))
                                .setOnClickListener {
                                    onNegativeButtonClick.invoke()
                                }
                                .setFlags(Action.FLAG_IS_PERSISTENT)
                                .build()
                )
                .setCallback(ViaAlertCallback(onCanceled, onAlertDismiss))
                .build()

        carContext.showAlert(alert)
    }

    /**
     * onCancel passes the host's cancel reason on before logging, and onDismiss runs the caller's
     * dismiss callback before logging.
     */
    class ViaAlertCallback(private val onCanceled: (Int) -> Unit, private val onDismissed: () -> Unit): AlertCallback {
        override fun onCancel(reason: Int) {
            onCanceled(reason)
            AppLogger.d("Alert onCancel reason $reason")
        }

        override fun onDismiss() {
            //popup gone
            onDismissed()
            AppLogger.d("Alert onDismiss")
        }
    }
    /**
     * Accepts null, in which case the via-check alert skips showing.
     */
    fun setDriveInfo(driveInfo: DriveInfo?): ViaAlert {
        this.driveInfo = driveInfo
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

    fun setRouteList(routeList: List<NpRoute>): ViaAlert {
        this.routeList = routeList
        return this
    }

    fun setVia(destination: Destination2): ViaAlert {
        this.viaDestination = destination
        return this

    }

    override fun show() {
        // Unlike the via-check alert, this path does not shorten the title or address. The
        // positive button logs CLICK_CHANGE_DESTINATION_POPUP before calling the stored handler.
        // The negative button only sends its event and never calls the stored negative handler.
        // Dismissal goes to the stored handler.
        if (isAlreadyAddedVia) {
            carContext.showAlert(
                    title = viaDestination?.poiName.orEmpty(),
                    subTitle = viaDestination?.roadAddress,
                    positiveText = carContext.getString(StringRes.car_via_check_alert_positive_button_text),
                    negativeText = carContext.getString(StringRes.car_cancel),
                    positiveButtonFlag = 4,
                    onPositiveButtonClick = {
                        tracker.sendEventMeta(
                                autoScreen = AutoScreen.DIRECTION_ING,
                                autoScreenEvent = AutoScreenEvent.CLICK_CHANGE_DESTINATION_POPUP,
                                clickCopy = "destination"
                        )
                        onPositiveButtonClick.invoke()
                    },
                    onNegativeButtonClick = {
                        tracker.sendEventMeta(
                                autoScreen = AutoScreen.DIRECTION_ING,
                                autoScreenEvent = AutoScreenEvent.CLICK_CHANGE_DESTINATION_POPUP,
                                clickCopy = "cancel"
                        )
                    },
                    onDismissDialog = onAlertDismiss,
            )
        } else {
            // Both buttons log CLICK_ADD_VIA_POPUP and then call the stored handlers. The cancel
            // lambda ignores the host's reason, sends the same "cancel" event for every reason and
            // calls no caller handler.
            showViaCheckAlert(
                    driveInfo = driveInfo,
                    routes = routeList,
                    onPositiveButtonClick = {
                        tracker.sendEventMeta(
                                autoScreen = AutoScreen.DIRECTION_ING,
                                autoScreenEvent = AutoScreenEvent.CLICK_ADD_VIA_POPUP,
                                clickCopy = "add_destination"
                        )
                        onPositiveButtonClick.invoke()
                    },
                    onNegativeButtonClick = {
                        tracker.sendEventMeta(
                                autoScreen = AutoScreen.DIRECTION_ING,
                                autoScreenEvent = AutoScreenEvent.CLICK_ADD_VIA_POPUP,
                                clickCopy = "cancel_stop"
                        )
                        onNegativeButtonClick.invoke()
                    },
                    onCanceled = {
                        tracker.sendEventMeta(
                                autoScreen = AutoScreen.DIRECTION_ING,
                                autoScreenEvent = AutoScreenEvent.CLICK_ADD_VIA_POPUP,
                                clickCopy = "cancel"
                        )
                    }
            )
        }
    }

}
