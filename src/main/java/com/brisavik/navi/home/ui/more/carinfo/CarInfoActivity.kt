/*
 * Shows the car settings screen and writes the user's choices back through an injected
 * CarInfoViewModel: car number selection, car type, sync, fuel type and connector type, with an ad
 * banner at the bottom. The layout is data-bound to the view model. Row clicks arrive as RxBinding
 * streams that share one last-click timestamp. The view model's LiveData drives dialogs, toasts
 * and guide texts on the activity. The fuel and connector sheets share the isDialogShowing flag,
 * and onResume calls update on the view model each time the screen comes back to the front.
 */
package com.brisavik.navi.home.ui.more.carinfo

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import app.fenvovo.AdPlacement
import analytics2.AnalyticsLogger
import app.jalvizo.model.AdBannerType
import app.marketing.BottomSheetChoice
import app.analytics4.CarOwnerEventSender
import carselect.CarSelectDialog
import app.carsettings2.CarInfoViewModel
import com.jakewharton.rxbinding2.view.clicks
import com.brisavik.navi.home.ui.main.BaseActivity
import com.brisavik.navi.home.util.AdBannerHelper
import app.res2.ArrayRes
import app.res2.StringIds
import app.databinding.MoreCarinfoActivityBinding
import app.design.DrawableResources
import app.dialog2.dpToPx
import app.data.DriveInfoDiffResult
import driveinfo.ui.DriveInfoDialog
import app.livedata.EventObserver
import app.lab2.FeatureFlagProvider
import app.banner.isOnTesla
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import app.more.SettingItemData
import app.navigation.ScreenNavigator
import org.koin.android.ext.android.inject
import app.toast.DialogUtil
import app.toast.showToast
import app.ui.selection.MultiChoiceBottomSheet
import app.resources4.StringResourceIds
import app.banner.isOnTesla
import app.util4.lastEventTime
import app.util4.setViewMargins

/**
 * Owns the binding and the banner helper. Every piece of state shown on screen lives in the view
 * model, so a new activity instance picks it up again through onCreate and onResume.
 */
class CarInfoActivity : BaseActivity() {
    private lateinit var binding: MoreCarinfoActivityBinding
    /**
     * Used only for the banner click events sent from the showAd callbacks.
     */
    private val popupController: AnalyticsLogger by inject<AnalyticsLogger>()
    private val viewModel: CarInfoViewModel by inject<CarInfoViewModel>()
    /**
     * Passed to isOnTesla when deciding whether to show the Tesla warning after sync is turned
     * off.
     */
    private val useCase: FeatureFlagProvider by inject<FeatureFlagProvider>()

    /**
     * Set before the fuel or connector sheet opens and cleared only by that sheet's dismiss
     * callback. While it is true, a second click on either row opens nothing.
     */
    private var isDialogShowing = false

    private val analytics: CarOwnerEventSender by inject()

    private val screenNavigation: ScreenNavigator by inject()

    /**
     * Stays null until onCreate builds it, which is why the configuration-change call goes through
     * a safe call.
     */
    private var adBanner: AdBannerHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setActionBarVisible(true)
        setTitleText(getString(StringResourceIds.more_carinfo_title))

        // Inflated with no parent. The root is attached afterwards through addContent, so the base
        // activity decides where the content sits.
        binding = MoreCarinfoActivityBinding.inflate(LayoutInflater.from(this), null, false)

        with(binding) {
            // Gives the binding a lifecycle owner, so LiveData used in the layout expressions
            // updates the views while the activity is active.
            lifecycleOwner = this@CarInfoActivity

            viewModel = this@CarInfoActivity.viewModel
            addContent(binding.root)
        }

        binding.apply {

            // Clicks within 500 ms of the last handled click are dropped
            carinfoCarNumber.root.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .map { System.currentTimeMillis() }
                .filter {
                    // lastEventTime is one shared value, so this check spans all four rows, on top
                    // of each stream's own throttleFirst. Example: a car number click at 1000 ms
                    // stores 1000, a fuel type click at 1300 gives 300 and is dropped, and a click
                    // at 1600 gives 600 and passes. A negative stored value lets the first click
                    // through.
                    lastEventTime < 0 || it - lastEventTime > 500
                }
                .doAfterNext { lastEventTime = it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // getSelectedCarOwnerCarInfo is called from a coroutine tied to the
                        // activity lifecycle, so the lookup stops if the screen is destroyed.
                        lifecycleScope.launch {
                            val carInfo = this@CarInfoActivity.viewModel.getSelectedCarOwnerCarInfo()
                            // A null car info and an empty car number are treated the same way:
                            // with no car to choose from, the user goes straight to car
                            // management.
                            if (carInfo?.carNumber.isNullOrEmpty()) {
                                screenNavigation.moveCarManagementScreen(this@CarInfoActivity)
                                analytics.sendCarInfoClickMyCarEvent()
                            } else {
                                // The dialog's add entry opens car management. Picking a car
                                // stores both the chosen index and the car data in the view model,
                                // and each path sends its own popup usage event.
                                CarSelectDialog.show(
                                    context = this@CarInfoActivity,
                                    carAddText = getString(StringResourceIds.more_carinfo_car_select_dialog_add),
                                    addAction = {
                                        screenNavigation.moveCarManagementScreen(this@CarInfoActivity)
                                        analytics.sendCarInfoPopupEvent(CarOwnerEventSender.CarInfoPopupUsage.SETTING)
                                    },
                                    selectAction = { which, data ->
                                        this@CarInfoActivity.viewModel.updateSelectCarIndex(which)
                                        this@CarInfoActivity.viewModel.setCarInfo(this@CarInfoActivity, data)
                                        analytics.sendCarInfoPopupEvent(CarOwnerEventSender.CarInfoPopupUsage.SELECT)
                                    }
                                )
                                // This event is sent as soon as the dialog is shown, whatever the
                                // user picks afterwards.
                                analytics.sendCarInfoAddMyCarEvent()
                            }
                        }
                    },
                    {
                        // nothing to do
                    }
                )

            // Car type has no enable check; any click that passes the filter opens the car type
            // settings screen.
            carinfoCarType.root.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .map { System.currentTimeMillis() }
                .filter {
                    lastEventTime < 0 || it - lastEventTime > 500
                }
                .doAfterNext { lastEventTime = it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        screenNavigation.moveSettingCarTypeScreen(this@CarInfoActivity)
                    },
                    {
                        // nothing to do
                    }
                )

            // A click on the row and a click on its switch both invert the current sync value. A
            // null value counts as false, so the first toggle turns sync on.
            carinfoSync.setOnClickFilter {
                setSyncState(!(this@CarInfoActivity.viewModel.sync.value ?: false))
            }
            carinfoSync.setOnClickSwitchFilter {
                setSyncState(!(this@CarInfoActivity.viewModel.sync.value ?: false))
            }

            carinfoFuelType.root.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .map { System.currentTimeMillis() }
                .filter {
                    lastEventTime < 0 || it - lastEventTime > 500
                }
                .doAfterNext { lastEventTime = it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // A click is ignored unless the view model has set fuelTypeEnable to true;
                        // a null value counts as disabled.
                        if (this@CarInfoActivity.viewModel.fuelTypeEnable.value == true) {
                            showFuelTypeDialog()
                        }
                    },
                    {
                        // nothing to do
                    }
                )

            carinfoConnectorType.root.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .map { System.currentTimeMillis() }
                .filter {
                    lastEventTime < 0 || it - lastEventTime > 500
                }
                .doAfterNext { lastEventTime = it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Same rule as fuel type: connectorTypeEnable must be exactly true for the
                        // sheet to open.
                        if (this@CarInfoActivity.viewModel.connectorTypeEnable.value == true) {
                            showConnectorTypeDialog()
                        }
                    },
                    {
                        // nothing to do
                    }
                )

            // Each emitted diff result opens the change dialog, which cannot be cancelled, so the
            // user has to respond to it.
            this@CarInfoActivity.viewModel.changedCarInfo.observe(this@CarInfoActivity) {
                showChangedCarInfoDialog(this@CarInfoActivity, it)
            }
            // The EventObserver wrapper receives a Boolean; the block always calls update on the
            // view model before checking it.
            this@CarInfoActivity.viewModel.syncUpdater.observe(
                this@CarInfoActivity,
                EventObserver {
                    this@CarInfoActivity.viewModel.update(this@CarInfoActivity)
                    // The dialog appears only when the event is true and the car number still
                    // shows the placeholder text for a new car, meaning sync was requested with no
                    // registered car.
                    if (it && this@CarInfoActivity.viewModel.carNumber.value == getText(StringResourceIds.more_carinfo_my_car_new)) {
                        showNoCarInfoSyncDialog()
                    }
                }
            )

            // Switches both guide texts between their synced and unsynced versions whenever the
            // sync value changes.
            this@CarInfoActivity.viewModel.sync.observe(this@CarInfoActivity) {
                if (it) {
                    binding.infoMoreInfo.infoText.text = getText(StringResourceIds.more_carinfo_guide)
                    binding.infoTextDesc.text = getText(StringResourceIds.more_carinfo_guide2)
                } else {
                    binding.infoMoreInfo.infoText.text = getText(StringResourceIds.more_carinfo_guide_unsync)
                    binding.infoTextDesc.text = getText(StringResourceIds.more_carinfo_guide2_unsync)
                }
            }

            // A false value shows nothing; only true triggers the truck route toast.
            this@CarInfoActivity.viewModel.clickedTruckRoute.observe(this@CarInfoActivity) { isTruckRoute ->
                if (isTruckRoute) {
                    this@CarInfoActivity.showToast(getString(StringResourceIds.more_carinfo_truck_route_setting_desc))
                }
            }
        }

        adBanner =
            AdBannerHelper(
                context = this,
                lifecycleOwner = this,
                fenvoVoType = AdPlacement.MORE_CAR_SETTING,
                naviBannerAdType = AdBannerType.CAR_SETTING_CONFIG
            )
        // The second callback logs banner clicks with the fixed id "bizboard". The third logs them
        // with the id the helper passes in.
        adBanner?.showAd(
            object : AdBannerHelper.BannerContainerListener {
                override fun setContainerIntoRootView(container: CardView, bannerId: String?) {
                    // The container is taken out of both possible parents first. An Android view
                    // that already has a parent cannot be added again, and this callback may place
                    // the banner in a different parent than before.
                    binding.containerRoot.removeView(container)
                    binding.carInfoContent.removeView(container)

                    // Example at density 2: 78 dp gives 156 px, 20 dp gives 40 px and 16 dp gives
                    // 32 px.
                    val bottomMargin = this@CarInfoActivity.dpToPx(78f)
                    val leftRightMargin = this@CarInfoActivity.dpToPx(20f)
                    val topMargin = this@CarInfoActivity.dpToPx(16f)

                    // The orientation is read at each call rather than stored, so the choice of
                    // parent always matches the current configuration.
                    if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        binding.containerRoot.addView(container)
                        // The bottom padding is 78 + 16 = 94 dp. This leaves room under the eco
                        // text for the banner pinned at the bottom of the root.
                        binding.infoTextEco.setPadding(
                            this@CarInfoActivity.dpToPx(38f),
                            0,
                            this@CarInfoActivity.dpToPx(18f),
                            bottomMargin + topMargin
                        )
                        // clone must run after addView. The snapshot then holds the root's current
                        // children, including the banner, and the start, end and bottom
                        // connections apply to it.
                        ConstraintSet().apply {
                            clone(binding.containerRoot)
                            connect(
                                container.id,
                                ConstraintSet.START,
                                ConstraintSet.PARENT_ID,
                                ConstraintSet.START,
                                leftRightMargin
                            )
                            connect(
                                container.id,
                                ConstraintSet.END,
                                ConstraintSet.PARENT_ID,
                                ConstraintSet.END,
                                leftRightMargin
                            )
                            connect(
                                container.id,
                                ConstraintSet.BOTTOM,
                                ConstraintSet.PARENT_ID,
                                ConstraintSet.BOTTOM,
                                topMargin
                            )
                            // applyTo writes the constraints back to containerRoot. Without it the
                            // connections above would have no effect.
                            applyTo(binding.containerRoot)
                        }
                    } else {
                        // In landscape the banner goes inside the content view and is spaced with
                        // plain margins instead of constraints, with only 16 dp of bottom padding
                        // on the eco text.
                        binding.carInfoContent.addView(container)
                        binding.infoTextEco.setPadding(
                            this@CarInfoActivity.dpToPx(38f),
                            0,
                            this@CarInfoActivity.dpToPx(18f),
                            topMargin
                        )
                        container.setViewMargins(leftRightMargin, 0, leftRightMargin, topMargin)
                    }
                }
            },
            {
                popupController.sendEventBasicEventMeta(
                    page = "app_option_new",
                    actionName = "더보기탭_차량설정_배너클릭",
                    eventMeta = mapOf(
                        "id" to "bizboard"
                    )
                )
            },
            { bannerId ->
                popupController.sendEventBasicEventMeta(
                    page = "app_option_new",
                    actionName = "더보기탭_차량설정_배너클릭",
                    eventMeta = mapOf(
                        "id" to bannerId
                    )
                )
            }
        )
    }

    /**
     * The helper is told about the new orientation. When the container is placed again, the
     * listener above picks the parent for the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adBanner?.showAdOnOrientationChanged()
    }

    /**
     * Refreshes the view model every time the screen returns, for example after the car management
     * or car type screen closes.
     */
    override fun onResume() {
        super.onResume()
        viewModel.update(this)
    }

    /**
     * isCancelable is false, so back presses and touches outside the dialog do not close it.
     */
    private fun showChangedCarInfoDialog(activity: CarInfoActivity, info: DriveInfoDiffResult) {
        DriveInfoDialog.show(
            activity,
            activity.getString(StringResourceIds.drive_info_change_title_select),
            info,
            isCancelable = false
        )
    }

    /**
     * setSync runs first, so selectedCarInfo is read after the new state has been written. With no
     * selected car, the method returns without a toast.
     */
    private fun setSyncState(sync: Boolean) {
        lifecycleScope.launch {
            viewModel.setSync(sync)
            val info = viewModel.selectedCarInfo ?: return@launch
            // The warning appears only when sync is being turned off, the car is a Tesla that is
            // also linked, and isOnTesla reports true for the feature flags.
            if (!sync && info.isTesla && info.isLinkedTesla && isOnTesla(useCase)) {
                this@CarInfoActivity.showToast(
                    getString(StringResourceIds.more_carinfo_sync_tesla_alert)
                )
            }
        }
    }

    private fun showFuelTypeDialog() {
        // Runs only when neither sheet is open. The flag is set before the sheet is shown, so a
        // repeated click in between is ignored.
        if (!isDialogShowing) {
            isDialogShowing = true
            val items = resources.getStringArray(ArrayRes.fuel_type)

            BottomSheetChoice.show(
                context = this@CarInfoActivity,
                items = items,
                checkedItem = viewModel.fuelTypeValue,
                dismiss = {
                    isDialogShowing = false
                },
                result = { which ->
                    if (which >= 0) {
                        // Indices above 4 are saved as 4, so picking item 6 stores 4. A negative
                        // index saves nothing and shows no confirmation dialog.
                        viewModel.setFuelTypeValue(
                            this@CarInfoActivity,
                            if (which > 4) {
                                // indices above 4 are stored as 4
                                4
                            } else {
                                which
                            }
                        )

                        // The confirm dialog appears after each saved choice, and its OK button
                        // does nothing beyond closing it.
                        with(DialogUtil) {
                            this@CarInfoActivity.showConfirmDialog(
                                title = getString(StringResourceIds.more_carinfo_fuel_type_alert_title),
                                msg = getString(StringResourceIds.more_carinfo_fuel_type_alert_msg),
                                okBtnString = getString(StringIds.label_confirm),
                                positiveListener = {}
                            )
                        }
                    }
                }
            )
        }
    }

    private fun showConnectorTypeDialog() {
        if (!isDialogShowing) {
            isDialogShowing = true
            // Each array string is used as both fields of SettingItemData.
            val items = resources.getStringArray(ArrayRes.connector_type).map {
                SettingItemData(it, it)
            }.toList()

            // The currently saved connector types are pre-checked, and the full list of selected
            // types is handed back to the view model in one call.
            MultiChoiceBottomSheet.show(
                context = this@CarInfoActivity,
                title = "커넥터 타입",
                items = items,
                checkedItems = viewModel.getConnectorTypeValueList(),
                dismiss = {
                    isDialogShowing = false
                },
                result = { selectedTypes ->
                    viewModel.setConnectorTypeValueList(this@CarInfoActivity, selectedTypes)
                }
            )
        }
    }

    /**
     * Confirm-only dialog with an info icon; closing it changes no state.
     */
    private fun showNoCarInfoSyncDialog() {
        with(DialogUtil) {
            this@CarInfoActivity.showConfirmDialog(
                title = getString(StringResourceIds.more_carinfo_no_carinfo_sync),
                iconRes = DrawableResources.navi_ic_48_info,
                okBtnString = getString(StringIds.label_confirm),
                positiveListener = {}
            )
        }
    }
}
