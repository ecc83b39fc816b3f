package safety.drive.widget

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Display
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import com.brisavik.navi.home.ui.appwidget.safety.flip.SafetyDriveWidgetFlipProvider
import drive.viewmodel.DrawableIds as CommonDrawableIds
import app.db2.DestinationDao
import app.design.ColorRes
import destination.Destination
import app.res2.StringIds
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.place.RecentDestination
import app.lab2.AppSettings
import app.widget.WidgetIntentFactory
import app.resources4.DrawableIds
import app.resources4.ViewIds
import widget3.WidgetUtils

/**
 * An instance only records view actions. Nothing touches a real view until the host applies them,
 * so every setter here appends an action, and a later action on the same view overrides an earlier
 * one.
 */
class SafetyDriveWidget: RemoteViews, KoinComponent {

    private val context: Context

    private val layoutId: Int

    /**
     * When true, the constructor skips every click binding except the refresh button.
     */
    private val isRefreshing: Boolean

    /**
     * Koin resolves this lazily on first use, so the module providing WidgetIntentFactory must be
     * started before any instance binds an activity click.
     */
    private val intentFactory: WidgetIntentFactory by inject()

    /**
     * Android 12 and later require PendingIntents to declare mutability, which FLAG_IMMUTABLE
     * does. FLAG_UPDATE_CURRENT lets a PendingIntent that matches an existing one take the new
     * intent's extras.
     */
    private val pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

    /**
     * Property initializers, pendingIntentFlags included, run after the super call and before this
     * body, so the flags are set when bindAllClicks builds PendingIntents. For example, with
     * isRefreshing true only the refresh broadcast is attached.
     */
    constructor(context: Context, layoutId: Int, isRefreshing: Boolean = false) : super(context.packageName, layoutId) {
        this.context = context
        this.layoutId = layoutId
        this.isRefreshing = isRefreshing
        setTitleIcon()
        bindAllClicks(isRefreshing)
    }

    /**
     * The intent names the provider class explicitly, so the broadcast goes only to that receiver.
     */
    private fun setBroadcastClick(
        actionName: String,
        poiId: String?,
        destinationModel: Destination? = null,
        reqCode: Int,
        viewId: Int
    ) {
        val intent = Intent(context, SafetyDriveWidgetFlipProvider::class.java).also {
            it.action = actionName
            // Extras are added only for non-null values, so the refresh intent carries nothing but
            // its action.
            poiId?.run {
                it.putExtra("poi_id", poiId)
            }
            destinationModel?.run {
                it.putExtra("destinationModel", destinationModel)
            }
        }
        val pendingIntent = PendingIntent.getBroadcast(
            context, reqCode,
            intent, pendingIntentFlags,
        )
        setOnClickPendingIntent(viewId, pendingIntent)
    }

    /**
     * setInt makes the host call View.setBackgroundResource by name when the views are applied, so
     * the method name is only checked at apply time.
     */
    private fun setViewBackground(viewId: Int, resId: Int) {
        setInt(viewId, "setBackgroundResource", resId)
    }

    /**
     * Home, work and recent are bound here without an eta, poiId or item. They therefore start on
     * their register URIs and the intro intent until setEta or setRecentDestination rebinds them.
     */
    private fun bindAllClicks(isRefreshing: Boolean) {
        bindTitleClick(isRefreshing)
        bindHomeClick(isRefreshing = isRefreshing)
        bindWorkClick(isRefreshing = isRefreshing)
        bindRecentClick(isRefreshing = isRefreshing)
        bindCarInsuranceClick(isRefreshing)
        bindRefreshClick()
    }

    // title click
    private fun bindTitleClick(isRefreshing: Boolean) {
        if(isRefreshing) return
        // The same intent object goes to both the icon and the text view under one request code,
        // so both views open the same screen.
        val intent = intentFactory.introIntent(context, null, false)
        setActivityClick(ViewIds.iv_title, 90007, intent)
        setActivityClick(ViewIds.tv_title, 90007, intent)
    }

    // home work click
    private fun bindHomeClick(eta: Int? = null, isRefreshing: Boolean) {
        if(isRefreshing) return
        // A known eta selects the drive URI. The stored "_home" destination is read from
        // DestinationDao when the click is bound, not when the widget is tapped.
        if(eta != null){
            val destination: Destination? = DestinationDao.getInstance().getDestination("_home")
            // Both query values come from the car type. If getCarType() returns 6, vehicle_type is
            // "7" and rpoption is "4"; if it returns 0, vehicle_type is "1" and rpoption is "100".
            val rpOption = if (AppSettings.getInstance().getCarType()+1 == 7) 4 else 0x64
            val vehicleSize = AppSettings.getInstance().getCarType()+1
            // When destination is null, destination_id and poi_id fall back to empty text. x and y
            // go through Kotlin's nullable toString and become the text "null".
            val uri = Uri.Builder()
                .scheme("dortalor")
                .authority("widget")
                .appendQueryParameter("action", "SafetyFlipDriveHome")
                .appendQueryParameter("name", destination?.poiName)
                .appendQueryParameter("destination_id", destination?.destinationId ?: "")
                .appendQueryParameter("poi_id", destination?.poiOrg ?: "")
                .appendQueryParameter("x", destination?.x.toString())
                .appendQueryParameter("y", destination?.y.toString())
                .appendQueryParameter("addr", destination?.address)
                .appendQueryParameter("vehicle_type", "$vehicleSize")
                .appendQueryParameter("rpflag", destination?.rpFlag)
                .appendQueryParameter("rpoption", "$rpOption")
                .appendQueryParameter("user_id", AppSettings.getInstance().userId)
                .appendQueryParameter("key", context.getString(StringIds.dortalor_key))
                .appendQueryParameter("navi_type", "widget")
                .build()
            val intent = intentFactory.cremoteIntent(context, uri, true)

            setActivityClick(ViewIds.layout_home, 50000, intent)
        }else{
            // Without an eta, a tap opens the registration flow, which is identified only by the
            // action parameter.
            val uri = Uri.Builder()
                .scheme("dortalor")
                .authority("widget")
                .appendQueryParameter("action", "SafetyFlipRegisterHome")
                .build()
            val intent = intentFactory.cremoteIntent(context, uri, true)
            setActivityClick(ViewIds.layout_home, 90001, intent)
        }
    }

    private fun bindWorkClick(eta: Int? = null, isRefreshing: Boolean) {
        if(isRefreshing) return
        // Follows bindHomeClick with the "_work" destination, the work actions and the work
        // layout, so a change to the query parameters has to be made in both methods.
        if (eta != null) {
            val destination: Destination? = DestinationDao.getInstance().getDestination("_work")
            val rpOption = if (AppSettings.getInstance().getCarType()+1 == 7) 4 else 0x64
            val vehicleSize = AppSettings.getInstance().getCarType()+1
            val uri = Uri.Builder()
                .scheme("dortalor")
                .authority("widget")
                .appendQueryParameter("action", "SafetyFlipDriveWork")
                .appendQueryParameter("name", destination?.poiName)
                .appendQueryParameter("destination_id", destination?.destinationId ?: "")
                .appendQueryParameter("poi_id", destination?.poiOrg ?: "")
                .appendQueryParameter("x", destination?.x.toString())
                .appendQueryParameter("y", destination?.y.toString())
                .appendQueryParameter("addr", destination?.address)
                .appendQueryParameter("vehicle_type", "$vehicleSize")
                .appendQueryParameter("rpflag", destination?.rpFlag)
                .appendQueryParameter("rpoption", "$rpOption")
                .appendQueryParameter("user_id", AppSettings.getInstance().userId)
                .appendQueryParameter("key", context.getString(StringIds.dortalor_key))
                .appendQueryParameter("navi_type", "widget")
                .build()
            val intent = intentFactory.cremoteIntent(context, uri, true)
            setActivityClick(ViewIds.layout_work, 50000, intent)
        } else {
            val uri = Uri.Builder()
                .scheme("dortalor")
                .authority("widget")
                .appendQueryParameter("action", "SafetyFlipRegisterWork")
                .build()
            val intent = intentFactory.cremoteIntent(context, uri, true)
            setActivityClick(ViewIds.layout_work, 90003, intent)
        }
    }

    private fun bindRecentClick(poiId: String? = null, item: RecentDestination? = null, isRefreshing: Boolean) {
        if(isRefreshing) return
        // The poiId parameter only chooses between the drive and intro branches. The local poiId
        // below shadows it and comes from item, so a non-null poiId with a null item still builds
        // a drive URI whose fields are all empty.
        if (poiId != null) {
            val rpOption = if (AppSettings.getInstance().getCarType()+1 == 7) 4 else 0x64
            val vehicleSize = AppSettings.getInstance().getCarType()+1
            val name = item?.placeInfo?.name ?: ""
            val destinationId = item?.beehiveId ?: ""
            val poiId = item?.placeInfo?.poiId ?: ""
            // Unlike the home and work URIs, missing coordinates become empty text here. rpFlag
            // stays null when placeInfo or its rpFlag is null.
            val x = item?.placeInfo?.x?.toString() ?: ""
            val y = item?.placeInfo?.y?.toString() ?: ""
            val addr = item?.placeInfo?.addr ?: ""
            val rpFlag = item?.placeInfo?.rpFlag
            val uri = Uri.Builder()
                .scheme("dortalor")
                .authority("widget")
                .appendQueryParameter("action", "SafetyFlipDriveRecent")
                .appendQueryParameter("name", name)
                .appendQueryParameter("destination_id", destinationId)
                .appendQueryParameter("poi_id", poiId)
                .appendQueryParameter("x", x)
                .appendQueryParameter("y", y)
                .appendQueryParameter("addr", addr)
                .appendQueryParameter("vehicle_type", "$vehicleSize")
                .appendQueryParameter("rpflag", rpFlag)
                .appendQueryParameter("rpoption", "$rpOption")
                .appendQueryParameter("user_id", AppSettings.getInstance().userId)
                .appendQueryParameter("key", context.getString(StringIds.dortalor_key))
                .appendQueryParameter("navi_type", "widget")
                .build()
            val intent = intentFactory.cremoteIntent(context, uri, true)

            setActivityClick(ViewIds.layout_recent_destination, 50000, intent)
        } else {
            // With no recent destination, this area opens the same intro intent with the same
            // request code as the title.
            val intent = intentFactory.introIntent(context, null, false)
            setActivityClick(ViewIds.layout_recent_destination, 90007, intent)
        }
    }

    /**
     * The insurance area always opens the same URI, whichever state setCarInsurance shows.
     */
    private fun bindCarInsuranceClick(isRefreshing: Boolean) {
        if(isRefreshing) return
        val uri = Uri.Builder()
            .scheme("dortalor")
            .authority("widget")
            .appendQueryParameter("action", "SafetyFlipDrive")
            .build()
        val intent = intentFactory.cremoteIntent(context, uri, true)
        setActivityClick(ViewIds.layout_car_insurance, 90005, intent)
    }

    /**
     * This is bound even on a refreshing instance, so the refresh button always gets a click.
     */
    private fun bindRefreshClick() {
        setBroadcastClick(
            actionName = "SafetyFlipRefresh",
            poiId = null,
            reqCode = 90006,
            viewId = ViewIds.iv_refresh
        )
    }

    // UI

    private fun setTitleIcon() {
        setImageViewResource(ViewIds.iv_title, DrawableIds.ic_safety_widget_navi)
    }

    /**
     * Shows either the formatted eta or the register label for the chosen slot, then rebinds that
     * slot's click so the tap matches the display. An eta of 0 is still non-null and is shown as
     * an eta.
     */
    fun setEta(eta: Int?, isHome: Boolean) {
        if(isHome){
            if (eta != null) {
                setViewVisibility(ViewIds.tv_eta_home, View.VISIBLE)
                setTextViewText(ViewIds.tv_eta_home, WidgetUtils.getWidgetEtaStr(eta,context))
                setViewVisibility(ViewIds.tv_register_home, View.GONE)
            } else {
                setViewVisibility(ViewIds.tv_eta_home, View.GONE)
                setViewVisibility(ViewIds.tv_register_home, View.VISIBLE)
            }
            // isRefreshing is passed as false, so the click is rebound even on an instance built
            // with isRefreshing true.
            bindHomeClick(eta, isRefreshing = false)
        }else{
            if (eta != null) {
                setViewVisibility(ViewIds.tv_eta_work, View.VISIBLE)
                setTextViewText(ViewIds.tv_eta_work, WidgetUtils.getWidgetEtaStr(eta,context))
                setViewVisibility(ViewIds.tv_register_work, View.GONE)
            } else {
                setViewVisibility(ViewIds.tv_eta_work, View.GONE)
                setViewVisibility(ViewIds.tv_register_work, View.VISIBLE)
            }
            bindWorkClick(eta, isRefreshing = false)
        }
    }

    /**
     * Both branches set the same text colour and arrow. Only the icon and the card background
     * depend on isMelneNoOn.
     */
    fun setCarInsurance(isMelneNoOn: Boolean) {
        if (isMelneNoOn) {
            // 자동차 보험 사용자
            setImageViewResource(ViewIds.iv_car_ins, CommonDrawableIds.ic_48_insurance)
            setViewBackground(ViewIds.layout_car_insurance, DrawableIds.bg_safety_drive_widget_primary1)
            setTextColor(ViewIds.tv_car_ins, ContextCompat.getColor(context, ColorRes.white))
            setImageViewResource(ViewIds.iv_arrow_right, DrawableIds.ic_16_arrow_right_white)
        } else {
            // 자동차 보험 비사용자
            setImageViewResource(ViewIds.iv_car_ins, DrawableIds.ic_insurance_off_safety_widget)
            setViewBackground(ViewIds.layout_car_insurance, DrawableIds.bg_safety_drive_widget_card_flip)
            setTextColor(ViewIds.tv_car_ins, ContextCompat.getColor(context, ColorRes.white))
            setImageViewResource(ViewIds.iv_arrow_right, DrawableIds.ic_16_arrow_right_white)
        }
    }

    /**
     * 업데이트 시간 설정
     */
    fun setLastUpdateSuccessTime() {
        val updateTime = WidgetUtils.getCurrentTime(context)
        setTextViewText(ViewIds.tv_last_update_success_time, updateTime)
    }

    /**
     * Only the first item is shown and bound. The rest of the list is not used.
     */
    fun setRecentDestination(items: List<RecentDestination>) {
        if (items.isNotEmpty()) {
            // 최근 목적지 등록된 사용자
            setViewVisibility(ViewIds.tv_recent_destination, View.VISIBLE)
            setViewVisibility(ViewIds.iv_add, View.GONE)
            setViewVisibility(ViewIds.tv_add, View.GONE)
            setTextViewText(ViewIds.tv_recent_destination, items[0].name)
            // If items[0].placeInfo.poiId is null, the intro intent is bound even though the
            // destination name is shown.
            bindRecentClick(items[0].placeInfo.poiId, item = items[0], isRefreshing = false)
        } else {
            // 최근 목적지 미등록 사용자
            setViewVisibility(ViewIds.tv_recent_destination, View.GONE)
            setViewVisibility(ViewIds.iv_add, View.VISIBLE)
            setViewVisibility(ViewIds.tv_add, View.VISIBLE)
            bindRecentClick(poiId= null, item = null, isRefreshing = false)
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden layout takes no space in its parent.
     */
    fun setVisibility(viewId: Int, visible: Boolean) {
        setViewVisibility(viewId, if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * Each of the three show methods leaves exactly one of the success, GPS error and network
     * error layouts visible.
     */
    fun showGpsError() {
        setVisibility(ViewIds.layout_success,false)
        setVisibility(ViewIds.layout_gps_error,true)
        setVisibility(ViewIds.layout_network_error,false)
    }

    fun showNetworkError() {
        setVisibility(ViewIds.layout_success,false)
        setVisibility(ViewIds.layout_gps_error,false)
        setVisibility(ViewIds.layout_network_error,true)
    }

    fun showSafetyDriveWidget() {
        setVisibility(ViewIds.layout_success,true)
        setVisibility(ViewIds.layout_gps_error,false)
        setVisibility(ViewIds.layout_network_error,false)
    }

    /**
     * Hiding the refresh icon while the spinner shows also removes its tap target until
     * stopRefresh brings it back.
     */
    fun startRefresh() {
        setViewVisibility(ViewIds.iv_refresh, View.GONE)
        setViewVisibility(ViewIds.progress_refresh, View.VISIBLE)
    }

    fun stopRefresh() {
        setViewVisibility(ViewIds.iv_refresh, View.VISIBLE)
        setViewVisibility(ViewIds.progress_refresh, View.GONE)
    }

    /**
     * layoutId here is the id of the clicked view and shadows the class's layoutId field.
     */
    private fun setActivityClick(
        layoutId: Int,
        requestCode: Int,
        intent: Intent
    ) {
        // Asks the system to launch the activity on the default display.
        val options = ActivityOptions.makeBasic()
        options.setLaunchDisplayId(Display.DEFAULT_DISPLAY)

        // This changes the caller's intent in place, so an intent reused across calls, as in
        // bindTitleClick, gets the same extra written again on each call.
        intent.putExtra("isGraphClick", true)

        @SuppressLint("InlinedApi") val pendingIntent = PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            pendingIntentFlags,
            options.toBundle()
        )

        // Replaces any click set earlier on that view, which is how setEta and
        // setRecentDestination override the bindings made in the constructor.
        this.setOnClickPendingIntent(layoutId, pendingIntent)
    }
}
