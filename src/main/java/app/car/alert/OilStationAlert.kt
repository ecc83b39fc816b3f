/*
 * Shows a car-screen alert for a tapped fuel-station marker during guidance and logs analytics for
 * the tap and for each button. Callers set the marker and callbacks through chaining setters, then
 * call show(); setMarker must come first in a chain because the callback setters return
 * ApproachPopup. show() logs a marker-click event, derives the analytics layers from the marker
 * once and reuses them in every button lambda, then picks one of two layouts from alreadyAddedVia.
 * Both layouts take their subtitle from buildDistanceText, which joins the marker's distance with
 * the constructor's oilPrice.
 */
package app.car.alert

import androidx.car.app.CarContext
import analytics4.AutoAnalytics
import app.map.marker3.MarkerItem
import app.jalvalin.DisplayFormatter
import app.jalvalin.showCarToast
import app.navi.res.StringRes
import org.koin.core.component.inject

/**
 * oilPrice is appended to the subtitle as given; a null or empty value leaves only the distance.
 */
class OilStationAlert(
    private val carContext: CarContext,
    private val alreadyAddedVia: Boolean,
    private val oilPrice: String?
) : ApproachPopup {

    private var marker: MarkerItem.PoiBaseMarkerItem.PoiMarker? = null
    /**
     * Resolved by Koin lazily; show() reads it before any alert appears.
     */
    private val analytics by inject<AutoAnalytics>()

    /**
     * The callbacks default to no-ops, so an unset callback does nothing when its button is
     * pressed.
     */
    private var onPositiveClick: (() -> Unit) = {}
    private var onNegativeClick: (() -> Unit) = {}
    private var onDismiss: (() -> Unit) = {}

    fun setMarker(markerItem: MarkerItem.PoiBaseMarkerItem.PoiMarker): OilStationAlert {
        this.marker = markerItem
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
        // Without a marker, show() neither logs nor shows anything.
        this.marker?.let { marker ->
            val layer2 = AutoAnalytics.getPopupOilStationLayer2(fuelType = marker.fuelType)
            // layer2 depends only on fuel type, while layer3 also folds in isTParking and
            // poiSearch.lowest. Both are computed once per show() and captured by the button
            // lambdas below, so the popup events carry the same layer2 as the marker event.
            val layer3 = AutoAnalytics.getPopupOilStationLayer3(
                fuelType = marker.fuelType,
                isTParking = marker.isTParking,
                isLowest = marker.poiSearch.lowest
            )

            // This marker-click event is sent on every show() call, before the alert, whichever
            // button the user later presses.
            analytics.sendEventMeta(
                autoScreen = AutoAnalytics.AutoScreen.DIRECTION_ING,
                autoScreenEvent = AutoAnalytics.AutoScreenEvent.CLICK_OIL_STATION_MARKER,
                clickLayer2 = layer2,
                clickLayer3 = layer3,
                clickCopy = AutoAnalytics.getMarkerOilStationCopy(layer2, layer3)
            )

            // With a stopover already set, the positive button uses the destination label;
            // otherwise it uses the stopover label. Each layout logs its own literal clickLayer3
            // value. In both layouts the positive callback runs before its event, cancel logs
            // analytics but never calls the stored negative callback, and dismissal forwards to
            // onDismiss.
            if (alreadyAddedVia) {
                carContext.showAlert(
                    title = marker.mapPlaceInfo.name,
                    subTitle = buildDistanceText(),
                    positiveText = carContext.getString(StringRes.car_alert_to_destination_button_text),
                    negativeText = carContext.getString(StringRes.car_cancel),
                    negativeButtonFlag = 4,
                    onPositiveButtonClick = {
                        onPositiveClick()
                        analytics.sendEventMeta(
                            autoScreen = AutoAnalytics.AutoScreen.DIRECTION_ING,
                            autoScreenEvent = AutoAnalytics.AutoScreenEvent.CLICK_OIL_STATION_MARKER_POPUP,
                            clickLayer2 = layer2,
                            clickLayer3 = "도착",
                            clickCopy = AutoAnalytics.getPopupButtonOilStationCopy(layer2, "도착")
                        )
                    },
                    onNegativeButtonClick = {
                        analytics.sendEventMeta(
                            autoScreen = AutoAnalytics.AutoScreen.DIRECTION_ING,
                            autoScreenEvent = AutoAnalytics.AutoScreenEvent.CLICK_OIL_STATION_MARKER_POPUP,
                            clickLayer2 = layer2,
                            clickLayer3 = "취소",
                            clickCopy = AutoAnalytics.getPopupButtonOilStationCopy(layer2, "취소")
                        )
                    },
                    onDismissDialog = {
                        onDismiss()
                    }
                )

                // Called right after showAlert in the already-added branch only, regardless of
                // which button the user later presses.
                carContext.showCarToast(
                    text = carContext.getString(StringRes.car_already_exist_via_toast_msg)
                )
            } else {
                carContext.showAlert(
                    title = marker.mapPlaceInfo.name,
                    subTitle = buildDistanceText(),
                    positiveText = carContext.getString(StringRes.car_alert_to_via_button_text),
                    negativeText = carContext.getString(StringRes.car_cancel),
                    negativeButtonFlag = 4,
                    onPositiveButtonClick = {
                        onPositiveClick()
                        analytics.sendEventMeta(
                            autoScreen = AutoAnalytics.AutoScreen.DIRECTION_ING,
                            autoScreenEvent = AutoAnalytics.AutoScreenEvent.CLICK_OIL_STATION_MARKER_POPUP,
                            clickLayer2 = layer2,
                            clickLayer3 = "경유",
                            clickCopy = AutoAnalytics.getPopupButtonOilStationCopy(layer2, "경유")
                        )
                    },
                    onNegativeButtonClick = {
                        analytics.sendEventMeta(
                            autoScreen = AutoAnalytics.AutoScreen.DIRECTION_ING,
                            autoScreenEvent = AutoAnalytics.AutoScreenEvent.CLICK_OIL_STATION_MARKER_POPUP,
                            clickLayer2 = layer2,
                            clickLayer3 = "취소",
                            clickCopy = AutoAnalytics.getPopupButtonOilStationCopy(layer2, "취소")
                        )
                    },
                    onDismissDialog = {
                        onDismiss()
                    }
                )
            }
        }
    }

    /**
     * Joins the distance and the price with ", ". With formatted distance D and oilPrice P the
     * result is "D, P". With no distance but a price it is ", P". With a distance and a null or
     * empty price it is just "D".
     */
    private fun buildDistanceText(): String {
        val stringBuilder = StringBuilder()
        // Null poiSearch or null distance both yield an empty distance part rather than an
        // exception.
        val distanceText = marker?.poiSearch?.distance?.let { distance ->
            DisplayFormatter.toRouteDistance(meter = distance)
        } ?: ""
        stringBuilder.append(distanceText)
        oilPrice?.let { text ->
            if (text.isNotEmpty()) {
                stringBuilder.append(", ")
                stringBuilder.append(oilPrice)
            }
        }
        return stringBuilder.toString()
    }
}
