/*
 * Builds the RemoteViews for the safety drive widget and wires each card to a broadcast back to
 * SafetyDriveWidgetProvider. Construction sets the title icon and the refresh button's click
 * intent. Unless isRefreshing is true, it also sets default click intents for the title, home,
 * work, recent and insurance cards. The caller then fills in data through setEta,
 * setRecentDestination, setCarInsurance and setLastUpdateSuccessTime, which rewrite the matching
 * card's click intent where needed. The show methods switch between the success, GPS error and
 * network error layouts.
 */
package widget.safety

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import app.destination.Destination2
import app.place.RecentDestination
import app.res.theme.ColorRes
import app.resources4.DrawableIds
import app.resources4.ViewIds
import com.brisavik.navi.home.ui.appwidget.safety.SafetyDriveWidgetProvider
import org.koin.core.component.KoinComponent
import widget3.WidgetUtils

/**
 * isRefreshing only matters during construction. When it is true, the card click intents are
 * skipped and only the refresh button gets one.
 */
class SafetyDriveWidgetView(
    private val context: Context,
    @LayoutRes private val layoutId: Int,
    private val isRefreshing: Boolean = false,
) : RemoteViews(context.packageName, layoutId), KoinComponent {

    init {
        setTitleIcon()
        refreshAll(isRefreshing)
    }

    /**
     * RemoteViews has no direct background setter, so setBackgroundResource is invoked by name on
     * the target view through setInt.
     */
    private fun setBackgroundRes(viewId: Int, resid: Int) {
        setInt(viewId, "setBackgroundResource", resid)
    }

    /**
     * Example: eta = 12 sends action SafetyDriveHome with poi_id _home on request code 1001. eta =
     * null sends SafetyRegisterHome with no poi_id on request code 1002. Nothing happens while
     * refreshing.
     */
    private fun updateHomeCard(eta: Int? = null, isRefreshing: Boolean) {
        if (isRefreshing) return
        setClickIntent(
            action = if (eta != null) "SafetyDriveHome" else "SafetyRegisterHome",
            poiId = if (eta != null) "_home" else null,
            reqCode = if (eta != null) 1001 else 1002,
            viewId = ViewIds.layout_home
        )
    }

    /**
     * The card updaters are called without data, so home, work and recent start in their register
     * or no-recent form until the setters run.
     */
    private fun refreshAll(isRefreshing: Boolean) {
        updateExecuteCard(isRefreshing)
        updateHomeCard(isRefreshing = isRefreshing)
        updateWorkCard(isRefreshing = isRefreshing)
        updateRecentCard(isRefreshing = isRefreshing)
        updateCarInsuranceCard(isRefreshing)
        setRefreshAction()
    }

    /**
     * With a poiId, the click sends SafetyDriveRecent plus poi_id and destinationModel on request
     * code 3001. Without one, it sends SafetyNoRecent on 6001.
     */
    private fun updateRecentCard(
        poiId: String? = null,
        destinationModel: Destination2? = null,
        isRefreshing: Boolean,
    ) {
        if (isRefreshing) return
        setClickIntent(
            action = if (poiId != null) "SafetyDriveRecent" else "SafetyNoRecent",
            poiId = poiId,
            destinationModel = destinationModel,
            reqCode = if (poiId != null) 3001 else 6001,
            viewId = ViewIds.layout_recent_destination
        )
    }

    /**
     * Wired even when isRefreshing is true, so the refresh button always gets a click intent.
     */
    private fun setRefreshAction() {
        setClickIntent(
            action = "SafetyRefresh",
            poiId = null,
            reqCode = 5001,
            viewId = ViewIds.iv_refresh
        )
    }

    private fun updateCarInsuranceCard(isRefreshing: Boolean) {
        if (isRefreshing) return
        setClickIntent(
            action = "SafetyDrive",
            poiId = null,
            reqCode = 4001,
            viewId = ViewIds.layout_car_insurance
        )
    }

    /**
     * The title icon and the title text get the same action and request code, so they share one
     * PendingIntent.
     */
    private fun updateExecuteCard(isRefreshing: Boolean) {
        if (isRefreshing) return
        setClickIntent(
            action = "SafetyExecuteApp",
            poiId = null,
            reqCode = 6001,
            viewId = ViewIds.iv_title
        )
        setClickIntent(
            action = "SafetyExecuteApp",
            poiId = null,
            reqCode = 6001,
            viewId = ViewIds.tv_title
        )
    }

    /**
     * Same shape as updateHomeCard, using _work, SafetyDriveWork or SafetyRegisterWork, and
     * request codes 2001 or 2002.
     */
    private fun updateWorkCard(eta: Int? = null, isRefreshing: Boolean) {
        if (isRefreshing) return
        setClickIntent(
            action = if (eta != null) "SafetyDriveWork" else "SafetyRegisterWork",
            poiId = if (eta != null) "_work" else null,
            reqCode = if (eta != null) 2001 else 2002,
            viewId = ViewIds.layout_work
        )
    }

    /**
     * Every click sends a broadcast to SafetyDriveWidgetProvider with isGraphClick set to true.
     * PendingIntents are told apart by request code and intent action, not by extras. With
     * FLAG_UPDATE_CURRENT, a later call with the same code and action replaces the earlier extras.
     * SafetyExecuteApp and SafetyNoRecent both use 6001 and stay separate only because their
     * actions differ.
     */
    private fun setClickIntent(
        action: String,
        poiId: String?,
        destinationModel: Destination2? = null,
        reqCode: Int,
        @IdRes viewId: Int
    ) {
        val intent = Intent(context, SafetyDriveWidgetProvider::class.java).apply {
            this.action = action
            poiId?.let { putExtra("poi_id", it) }
            destinationModel?.let { putExtra("destinationModel", it) }
            putExtra("isGraphClick", true)
        }

        val pendingIntent = PendingIntent.getBroadcast(
            context,
            reqCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        setOnClickPendingIntent(viewId, pendingIntent)
    }

    private fun setTitleIcon() {
        setImageViewResource(
            ViewIds.iv_title,
            DrawableIds.ic_safety_widget_navi
        )
    }

    /**
     * Has two fixed looks. When isMelneNoOn is true, the card uses the primary background with
     * white text and a white arrow. Otherwise it uses the white background with gray text and the
     * neutral arrow.
     */
    fun setCarInsurance(isMelneNoOn: Boolean) {
        if (isMelneNoOn) {
            setImageViewResource(
                ViewIds.iv_car_ins,
                drive.viewmodel.DrawableIds.ic_48_insurance
            )
            setBackgroundRes(
                ViewIds.layout_car_insurance,
                DrawableIds.bg_safety_drive_widget_primary1
            )
            setTextColor(
                ViewIds.tv_car_ins,
                ContextCompat.getColor(context, ColorRes.white)
            )
            setImageViewResource(
                ViewIds.iv_arrow_right,
                DrawableIds.ic_16_arrow_right_white
            )
        } else {
            setImageViewResource(
                ViewIds.iv_car_ins,
                DrawableIds.ic_insurance_off_safety_widget
            )
            setBackgroundRes(
                ViewIds.layout_car_insurance,
                DrawableIds.bg_safety_drive_widget_white
            )
            setTextColor(
                ViewIds.tv_car_ins,
                ContextCompat.getColor(context, ColorRes.gray_900)
            )
            setImageViewResource(
                ViewIds.iv_arrow_right,
                DrawableIds.ic_16_arrow_right_netral3
            )
        }
    }


    /**
     * isHome picks the home or work card. A non-null eta shows the text from getWidgetEtaStr and
     * hides the register label, and null does the reverse. The card's click intent is then
     * rewritten for the same eta, outside refresh mode.
     */
    fun setEta(eta: Int?, isHome: Boolean) {
        if (isHome) {
            if (eta != null) {
                setViewVisibility(ViewIds.tv_eta_home, View.VISIBLE)
                setTextViewText(
                    ViewIds.tv_eta_home,
                    WidgetUtils.getWidgetEtaStr(eta, context)
                )
                setViewVisibility(ViewIds.tv_register_home, View.GONE)
            } else {
                setViewVisibility(ViewIds.tv_eta_home, View.GONE)
                setViewVisibility(ViewIds.tv_register_home, View.VISIBLE)
            }
            updateHomeCard(eta, false)
        } else {
            if (eta != null) {
                setViewVisibility(ViewIds.tv_eta_work, View.VISIBLE)
                setTextViewText(
                    ViewIds.tv_eta_work,
                    WidgetUtils.getWidgetEtaStr(eta, context)
                )
                setViewVisibility(ViewIds.tv_register_work, View.GONE)
            } else {
                setViewVisibility(ViewIds.tv_eta_work, View.GONE)
                setViewVisibility(ViewIds.tv_register_work, View.VISIBLE)
            }
            updateWorkCard(eta, false)
        }
    }

    /**
     * Writes the time string from WidgetUtils.getCurrentTime. Nothing here checks whether an
     * update succeeded, so the caller must call it only after one does.
     */
    fun setLastUpdateSuccessTime() {
        val time = WidgetUtils.getCurrentTime(context)
        setTextViewText(
            ViewIds.tv_last_update_success_time,
            time
        )
    }

    /**
     * Only the first item is used. Its name is shown, and it is copied into a Destination2 that
     * travels with the click intent. An empty list hides the name, shows the add icon and makes
     * the click send SafetyNoRecent.
     */
    fun setRecentDestination(items: List<RecentDestination>) {
        if (items.isNotEmpty()) {
            setViewVisibility(ViewIds.tv_recent_destination, View.VISIBLE)
            setViewVisibility(ViewIds.iv_add, View.GONE)
            setTextViewText(
                ViewIds.tv_recent_destination,
                items[0].name
            )
            val recentDestination = items[0]
            val poiId = items[0].placeInfo.poiId
            val destination = Destination2().apply {
                destinationId = recentDestination.beehiveId
                poiName = recentDestination.name
                x = recentDestination.placeInfo.x
                y = recentDestination.placeInfo.y
                rpFlag = recentDestination.placeInfo.rpFlag
                address = recentDestination.placeInfo.addr
                roadAddress = recentDestination.placeInfo.road_addr
                poiOrg = recentDestination.placeInfo.poiId
                visitDate = recentDestination.lastDrive
            }
            updateRecentCard(
                poiId = poiId,
                destinationModel = destination,
                isRefreshing = false
            )
        } else {
            setViewVisibility(ViewIds.tv_recent_destination, View.GONE)
            setViewVisibility(ViewIds.iv_add, View.VISIBLE)
            updateRecentCard(isRefreshing = false)
        }
    }

    fun setVisibility(@IdRes viewId: Int, visible: Boolean) {
        setViewVisibility(viewId, if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * The three show methods each leave exactly one of the success, GPS error and network error
     * layouts visible.
     */
    fun showGpsError() {
        setVisibility(ViewIds.layout_success, false)
        setVisibility(ViewIds.layout_gps_error, true)
        setVisibility(ViewIds.layout_network_error, false)
    }

    fun showNetworkError() {
        setVisibility(ViewIds.layout_success, false)
        setVisibility(ViewIds.layout_gps_error, false)
        setVisibility(ViewIds.layout_network_error, true)
    }

    fun showSafetyDriveWidget() {
        setVisibility(ViewIds.layout_success, true)
        setVisibility(ViewIds.layout_gps_error, false)
        setVisibility(ViewIds.layout_network_error, false)
    }

    /**
     * startRefresh and stopRefresh swap the refresh icon and the progress indicator. The caller
     * must pair them, or the progress indicator stays visible.
     */
    fun startRefresh() {
        setViewVisibility(ViewIds.iv_refresh, View.GONE)
        setViewVisibility(ViewIds.progress_refresh, View.VISIBLE)
    }

    fun stopRefresh() {
        setViewVisibility(ViewIds.iv_refresh, View.VISIBLE)
        setViewVisibility(ViewIds.progress_refresh, View.GONE)
    }
}
