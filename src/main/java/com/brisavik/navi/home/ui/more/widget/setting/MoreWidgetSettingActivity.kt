/*
 * Shows the widget destinations held by WidgetSettingViewModel, lets the user reorder or swipe
 * them, choose an auto-update period and add new ones. onCreate binds the layout, builds the
 * adapter and touch helper, then observes the view model's LiveData. The view model triggers
 * dialogs and navigation through one-shot events that the EventObserver wrappers handle once. Each
 * resume reloads the destinations, and each pause enqueues one AppWidgetWorker job per placed
 * widget so the home-screen widgets pick up the changes. Which empty-state layout is shown depends
 * on isWidgetDestinationEmpty and the current orientation.
 */
package com.brisavik.navi.home.ui.more.widget.setting

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.databinding.ActivityMoreWidgetSettingBinding
import app.common.ui.SwipeDragCallback
import app.design.ColorRes
import app.livedata.EventObserver
import app.marketing.BottomSheetChoice
import app.res2.ArrayRes
import app.res2.StringIds
import app.resources4.LayoutRes
import app.resources4.StringResourceIds
import app.toast.DialogUtil
import app.util4.lastEventTime
import com.jakewharton.rxbinding2.view.clicks
import com.brisavik.navi.home.ui.appwidget.prediction.AppWidgetWorker
import com.brisavik.navi.home.ui.appwidget.prediction.WidgetProvider
import com.brisavik.navi.home.ui.main.BaseActivity
import com.brisavik.navi.home.ui.more.widget.add.MoreWidgetAddActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.androidx.viewmodel.ext.android.viewModel
import widget.setting.WidgetSettingPeriodItem
import widget.setting.adapter.WidgetSettingAdapter
import java.util.concurrent.TimeUnit

class MoreWidgetSettingActivity : BaseActivity() {

    private val viewModel: WidgetSettingViewModel by viewModel()

    private lateinit var binding: ActivityMoreWidgetSettingBinding

    private lateinit var moreWidgetAdapter: WidgetSettingAdapter

    private var itemAnimator: DefaultItemAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseActivity>.onCreate(savedInstanceState)

        // Inflated without a parent; addContent then places the root inside BaseActivity's content
        // area.
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), LayoutRes.activity_more_widget_setting, null, false)

        // The binding needs a lifecycle owner so that LiveData expressions in the layout refresh
        // while the activity is active.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        addContent(binding.root)

        setTitleText(getString(StringResourceIds.more_widget_setting_title))

        // setupViews must run before observeViewModel, because the observers read the lateinit
        // moreWidgetAdapter and would throw if it were not yet assigned.
        setupViews()
        setupAddButton()
        observeViewModel()
    }

    /**
     * The filter compares against the shared lastEventTime, and a negative value lets the first
     * click through. For example, a click at 1000 ms is accepted, one at 1300 ms is dropped, and
     * one at 1600 ms passes because 600 > 500. Errors go to the empty handler, so they neither
     * crash nor get reported.
     */
    private fun setupAddButton() {
        // Drops clicks that come within 500 ms of the last accepted one
        binding.moreWidgetBtnAdd.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map { System.currentTimeMillis() }
            .filter { lastEventTime < 0 || it - lastEventTime > 500 }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { viewModel.onClickWidgetAdd() },
                {}
            )
    }

    private fun observeViewModel() {
        viewModel.apply {
            widgetDestinations.observe(
                this@MoreWidgetSettingActivity,
                {
                    // A change in the item count means an insert or removal, which is applied
                    // without animation. An equal count, as after a reorder or an edit, restores
                    // one lazily created DefaultItemAnimator that is reused across updates.
                    val previousItemCount = moreWidgetAdapter.itemCount
                    val newItemCount = it.size

                    val rv = binding.moreWidgetSetting.moreWidgetSettingList

                    if (previousItemCount == newItemCount) {
                        if (rv.itemAnimator == null) {
                            if (itemAnimator == null) {
                                itemAnimator = DefaultItemAnimator()
                            }
                            rv.itemAnimator = itemAnimator
                        }
                    } else {
                        rv.itemAnimator = null
                    }

                    // toList gives the adapter a new list instance rather than the LiveData's own
                    // list.
                    moreWidgetAdapter.submitList(it.toList())
                }
            )
            isWidgetAddBtnEnabled.observe(
                this@MoreWidgetSettingActivity,
                {
                    val textColor = when (it) {
                        true -> ContextCompat.getColor(this@MoreWidgetSettingActivity, ColorRes.cool)
                        false -> ContextCompat.getColor(this@MoreWidgetSettingActivity, ColorRes.blue_gray_400)
                    }

                    binding.moreWidgetBtnAddText.setTextColor(textColor)
                    // Recoloring the label alone does not block clicks, so the button is also
                    // disabled.
                    binding.moreWidgetBtnAdd.isEnabled = it
                }
            )
            isWidgetDestinationEmpty.observe(
                this@MoreWidgetSettingActivity,
                {
                    // The !! throws if null is ever posted to this LiveData.
                    when (it!!) {
                        true -> {
                            // When the list is empty, the empty layout matching the current
                            // orientation is shown and the list is hidden.
                            updateEmptyLayout(resources.configuration)
                            binding.moreWidgetSetting.root.visibility = View.GONE
                        }
                        false -> {
                            // When there are destinations, both empty layouts are hidden, whatever
                            // the orientation.
                            binding.moreWidgetSettingEmpty.root.visibility = View.GONE
                            binding.moreWidgetSettingEmptyLand.root.visibility = View.GONE
                            binding.moreWidgetSetting.root.visibility = View.VISIBLE
                        }
                    }
                }
            )
            onClickWidgetPeriod.observe(
                this@MoreWidgetSettingActivity,
                EventObserver {
                    showPeriodDialog()
                }
            )
            navigateToWidgetAdd.observe(
                this@MoreWidgetSettingActivity,
                EventObserver {
                    navigateToWidgetAdd()
                }
            )
            navigateToWidgetAddWithPopup.observe(
                this@MoreWidgetSettingActivity,
                EventObserver {
                    showBackgroundLocationDialog()
                }
            )
            uiEvent.observe(
                this@MoreWidgetSettingActivity,
                EventObserver { event ->
                    when (event) {
                        is WidgetSettingViewModel.UiEvent.ConfirmResult -> {
                            // Cancel completes the result with false and confirm completes it with
                            // true, so the view-model side that waits on event.result receives the
                            // user's choice.
                            with(DialogUtil) {
                                this@MoreWidgetSettingActivity.showConfirmDialog(
                                    title = getString(StringResourceIds.more_widget_add_delete_dialog_title),
                                    msg = getString(StringResourceIds.more_widget_add_delete_dialog_desc),
                                    cancelBtnString = getString(StringIds.label_cancel),
                                    okBtnString = getString(StringResourceIds.more_widget_add_delete_dialog_confirm),
                                    negativeListener = {
                                        event.result.complete(false)
                                    },
                                    positiveListener = {
                                        event.result.complete(true)
                                    }
                                )
                            }
                        }
                    }
                }
            )
        }
    }

    private fun setupAdapter() {
        moreWidgetAdapter = WidgetSettingAdapter(viewModel)
        // The callback wraps the adapter, and the adapter keeps a reference to the same helper
        // that is attached to the list below.
        val touchHelper = ItemTouchHelper(SwipeDragCallback(moreWidgetAdapter))
        moreWidgetAdapter.setTouchHelper(touchHelper)

        val rv = binding.moreWidgetSetting.moreWidgetSettingList
        rv.adapter = moreWidgetAdapter
        touchHelper.attachToRecyclerView(rv)
    }

    /**
     * This runs only when the activity handles the change itself instead of being recreated, so
     * the empty layout is swapped here to match the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateEmptyLayout(newConfig)
    }

    private fun updateEmptyLayout(newConfig: Configuration) {
        // Nothing changes unless the value is exactly true, so a null value before the first load
        // leaves the layouts untouched.
        if (viewModel.isWidgetDestinationEmpty.value == true) {
            val landMode = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
            binding.moreWidgetSettingEmpty.root.visibility = if (landMode) View.GONE else View.VISIBLE
            binding.moreWidgetSettingEmptyLand.root.visibility = if (landMode) View.VISIBLE else View.GONE
        }
    }

    private fun setupViews() {
        setupAdapter()
        // This takes effect only if the view model already reports an empty list at creation time.
        updateEmptyLayout(resources.configuration)
    }

    override fun onResume() {
        super.onResume()
        // The data is reloaded on every resume, including the return from MoreWidgetAddActivity,
        // so newly added destinations appear.
        initialize()
    }

    override fun onPause() {
        // The widget refresh is enqueued before super.onPause, each time the screen loses focus.
        updateWidgets()
        super.onPause()
    }

    private fun navigateToWidgetAdd() {
        startActivity(Intent(this, MoreWidgetAddActivity::class.java))
    }

    // Enqueues a refresh for every placed widget
    private fun updateWidgets() {
        val componentName = ComponentName(applicationContext, WidgetProvider::class.java)
        val widgetIds = AppWidgetManager.getInstance(applicationContext).getAppWidgetIds(componentName)
        widgetIds?.run {
            forEach {
                // An id of 0 is AppWidgetManager.INVALID_APPWIDGET_ID and is skipped. Each valid
                // id gets its own request, carrying the id under the key "appWidgetId".
                if (it != 0) {
                    val data = Data
                        .Builder()
                        .putInt("appWidgetId", it)
                        .build()

                    val workRequest = OneTimeWorkRequest.Builder(AppWidgetWorker::class.java)
                        .setInputData(data)
                        .build()

                    WorkManager.getInstance(applicationContext).enqueue(workRequest)
                }
            }
        }
    }

    private fun showBackgroundLocationDialog() {
        with(DialogUtil) {
            // This dialog has only a confirm button, and the add screen opens only when it is
            // pressed.
            this@MoreWidgetSettingActivity.showConfirmDialog(
                title = getString(StringResourceIds.more_widget_setting_background_location_access_notification_title),
                msg = getString(StringResourceIds.more_widget_setting_background_location_access_notification_desc),
                okBtnString = getString(StringIds.label_confirm),
                positiveListener = {
                    navigateToWidgetAdd()
                }
            )
        }
    }

    private fun showPeriodDialog() {
        val periodList = resources.getStringArray(ArrayRes.widget_period_list)
        // The dialog shows only the text before the first space, so an entry such as "30 minutes"
        // appears as "30".
        val periodListForDialog = periodList.map { it.split(" ")[0] }.toTypedArray()

        // indexOf matches the full strings against the current period's id, and gives -1 when
        // nothing matches, which is then passed as checkedItem.
        val selectedPeriod = periodList.indexOf(viewModel.currWidgetPeriodValue.id)

        BottomSheetChoice.show(
            context = this,
            items = periodListForDialog,
            checkedItem = selectedPeriod
        ) { which ->
            val content = periodList[which]

            // The new period item is built from the full string, not from the shortened label
            // shown in the dialog.
            val newAutoUpdatePeriod = WidgetSettingPeriodItem(content)

            viewModel.setCurrWidgetPeriod(newAutoUpdatePeriod)
        }
    }

    private fun initialize() {
        // This asks the view model to reload the destinations, and the widgetDestinations and
        // isWidgetDestinationEmpty observers react to the result.
        viewModel.initWidgetDestinationData()
    }
}
