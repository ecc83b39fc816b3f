/*
 * Shows the user's recent destinations and lets them open, drive to, edit, bookmark or remove each
 * one. onCreate inflates the data-binding layout, hands it to the base activity, sets the toolbar,
 * subscribes to RecentDestinationListViewModel and then builds the list. Taps on list items reach
 * the `listener` object, which sends them on to navigation, drive start or the view model. Changes
 * in the view model come back through its LiveData and flows, which update the title, the toasts,
 * the loading dialogs and the adapter. Removal happens in a fixed order: confirmation dialog,
 * loading indicator, widget refresh, then the view model's remove call.
 */
package com.brisavik.navi.home.ui.recent

import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics2.AnalyticsLogger
import com.brisavik.navi.home.ui.appwidget.safety.SafetyDriveWidgetProvider
import com.brisavik.navi.home.ui.appwidget.safety.flip.SafetyDriveWidgetFlipProvider
import com.brisavik.navi.home.ui.main.BaseActivity
import com.brisavik.navi.home.util.PlaceUtil
import app.res2.StringIds
import app.databinding.RecentDestinationListBinding
import app.destination.Destination2
import app.destination.toMyPlaceInfo
import app.destination.toPlaceInfo
import app.dialog2.createDescOnlyDialog
import app.dialog.DialogBuilder
import app.drive2.DriveFlowHandler
import app.drive2.DriveStartViewModel
import app.resources4.LayoutRes
import app.resources4.StringResourceIds
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import app.livedata.EventObserver
import app.analytics4.CarOwnerEventSender
import app.navigation.ScreenNavigator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.recent.DestinationView
import app.recent.RecentDestinationListViewModel
import app.recent.destination.RecentDestinationAdapter
import app.recent.destination.RecentDestinationDiffCallback
import app.recent.destination.RecentDestinationItemViewModel
import app.recent.destination.RecentDestinationListItem
import app.res.theme.RequestResult
import app.toast.DialogUtil
import app.toast.showToast

class RecentDestinationListActivity : BaseActivity() {
    /**
     * Shared with bookmarkBinder, so the list's direct drive start and the drive flow handler use
     * the same view model instance.
     */
    private val driveStarter by viewModel<DriveStartViewModel>()
    private val mainEventTracker: CarOwnerEventSender by inject()
    private val screenNavigation: ScreenNavigator by inject()
    /**
     * Passed to RecentDestinationItemViewModel through Koin parameters, so item actions call back
     * into this activity without the adapter holding it directly.
     */
    private val listener = object : DestinationView {
        override fun showFullScreenLoading() = showProgressDialog()
        override fun hideFullScreenLoading() = hideProgressDialog()
        override fun onDestinationItemUpdated(destinationModel: Destination2) {
            // Delegates to the list view model, whose `Maybe` method decides whether the item
            // actually changes.
            recentViewModel.updateDestinationItemMaybe(destinationModel)
        }

        override fun moveGuidanceScreen(destinationModel: Destination2) {
            mainEventTracker.sendMainEventScreenView(
                CarOwnerEventSender.ScreenViewUsage.RECENT, destinationModel.poiName
            )
            screenNavigation.moveRouteScreenToNewActivity(
                this@RecentDestinationListActivity, destinationModel.toPlaceInfo(),
                AnalyticsLogger.EntryPoint.RECENT_VISIT
            )
        }

        override fun startDrive(destinationModel: Destination2) {
            driveStarter.startDriveDirect(
                destination = destinationModel,
                yugoDisabled = false,
                startScreen = DriveStartViewModel.StartScreen.RECENT
            )
        }

        override fun showDestinationEditScreen(destinationModel: Destination2) {
            // The edit screen is opened with request code 0, and this activity has no handler for
            // its result; the list is refreshed by the refetch in onResume instead.
            screenNavigation.moveDestinationEditScreen(destinationModel, this@RecentDestinationListActivity, reqCode = 0)
        }
    }
    /**
     * Resolved lazily by the Koin delegate, first in setupRecyclerView, and the
     * already-constructed `listener` is injected as its parameter.
     */
    private val destinationListViewModel by viewModel<RecentDestinationItemViewModel> { parametersOf(listener) }
    private val recentViewModel by viewModel<RecentDestinationListViewModel>()
    /**
     * Created lazily on first access, which is the `binding(this)` call at the end of
     * observeViewModel.
     */
    private val bookmarkBinder by lazy { DriveFlowHandler(this, driveStarter) }
    /**
     * Registered in a property initializer because activity result launchers must be registered
     * before the activity reaches STARTED.
     */
    private val bookmarkLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onBookmarkResult(result)
    }

    private lateinit var binding: RecentDestinationListBinding
    private lateinit var contentAdapter: RecentDestinationAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before addContent and before any observer uses `binding`, since `binding` is
        // lateinit.
        inflateBinding()

        addContent(binding.root)

        initToolbar()

        observeViewModel()

        setupRecyclerView()
    }

    private fun inflateBinding() {
        // Inflated with no parent and not attached, so addContent can place the root inside the
        // base activity's layout.
        binding = DataBindingUtil.inflate(layoutInflater, LayoutRes.activity_recent_destination_list, null, false)
        binding.lifecycleOwner = this
        binding.viewModel = recentViewModel
    }

    override fun onResume() {
        super.onResume()

        // Refetches every time the screen returns to the foreground, such as after the edit
        // screen. An unset edit-mode value counts as false.
        recentViewModel.fetchDestinationData(recentViewModel.isEditMode.value ?: false)
    }

    override fun onBackPressed() {
        // While in edit mode, Back only leaves edit mode; a second Back then finishes the activity
        // through super.
        if (recentViewModel.isEditMode.value == true) {
            recentViewModel.updateEditMode(false)
            return
        }

        super.onBackPressed()
    }

    private fun initToolbar() {
        setTitleText(getString(StringResourceIds.text_recent_destination))
        setRightButtonVisible(false)
    }

    private fun setupRecyclerView() {
        binding.contentView.apply {
            layoutManager = LinearLayoutManager(this@RecentDestinationListActivity, RecyclerView.VERTICAL, false)

            contentAdapter = RecentDestinationAdapter(destinationListViewModel, recentViewModel, lifecycleScope)
            adapter = contentAdapter
            // Disabling the animator stops DiffUtil updates from playing change animations.
            itemAnimator = null
        }
    }

    private fun observeViewModel() {
        with(recentViewModel) {
            // Collected in lifecycleScope, so the collection lasts until the activity is
            // destroyed. Each event is turned into MyPlaceInfo before the bookmark screen is
            // launched.
            bookmarkUiEvent
                .map { it.toMyPlaceInfo() }
                .onEach {
                    // When myPlaceId is null, null is passed in place of the whole MyPlaceInfo, so
                    // only placeInfo reaches PlaceUtil.
                    with(PlaceUtil) { launchBookmark(this@RecentDestinationListActivity,
                        bookmarkLauncher,
                        it.placeInfo, if (it.myPlaceId == null) null else it,
                        "longpress_home"
                    ) }
                }.launchIn(lifecycleScope)

            checkedItemSize.observe(this@RecentDestinationListActivity) {
                // The checked count is formatted into the button label; for example, three checked
                // items give the string with 3 substituted.
                binding.removeBtn.text = getString(StringResourceIds.text_remove_btn_with_count, it)
            }

            showDeleteToast.observe(this@RecentDestinationListActivity) {
                // A false emission is ignored, and only true shows the delete-limit toast.
                if (it) {
                    this@RecentDestinationListActivity.showToast(
                        getString(StringResourceIds.toast_msg_delete_limit_recent_dest)
                    )
                }
            }

            showErrorToast.observe(this@RecentDestinationListActivity) {
                // Every emission shows the failure toast, whatever value it carries.
                this@RecentDestinationListActivity.showToast(StringResourceIds.msg_remove_failure)
            }

            dismissLoading.observe(this@RecentDestinationListActivity) {
                // Pairs with the showLoading call made when removal is confirmed in
                // confirmRemoveItems.
                DialogUtil.dismissLoading(this@RecentDestinationListActivity)
            }

            contents.observe(this@RecentDestinationListActivity) {
                when (it) {
                    // The Loading state shows the progress dialog; the Failure and Empty branches
                    // hide it again.
                    RequestResult.Loading -> {
                        this@RecentDestinationListActivity.showProgressDialog()
                    }
                    is RequestResult.Failure -> {
                        // The Failure result still carries data. An empty item list falls back to
                        // the view model's empty view, and any other list is diffed into the
                        // adapter.
                        if (it.data.itemList.isEmpty()) {
                            recentViewModel.showEmptyView()
                        } else {
                            contentAdapter.setItemsUsingDiffUtil(
                                it.data.itemList,
                                RecentDestinationDiffCallback()
                            )

                            // A jump to the top happens only when the result asks for it, so
                            // ordinary refreshes keep the current scroll position.
                            if (it.data.scrollToTop) {
                                binding.contentView.scrollToPosition(0)
                            }
                        }
                        this@RecentDestinationListActivity.hideProgressDialog()
                    }
                    is RequestResult.Empty -> {
                        recentViewModel.showEmptyView()
                        this@RecentDestinationListActivity.hideProgressDialog()
                    }
                    else -> {}
                }
            }

            // The title follows edit mode, so leaving edit mode, for example through Back,
            // restores the normal title.
            isEditMode.observe(this@RecentDestinationListActivity) { isEditMode ->
                this@RecentDestinationListActivity.setTitleText(
                    this@RecentDestinationListActivity.getString(
                        if (isEditMode) StringResourceIds.text_edit_recent_destination
                        else StringResourceIds.text_recent_destination
                    )
                )
            }

            // Removal requests from the view model go through the confirmation dialog before
            // anything is deleted.
            requestRemoveItemEvent.observe(
                this@RecentDestinationListActivity,
                EventObserver { removeItemList: List<RecentDestinationListItem> ->
                    confirmRemoveItems(removeItemList)
                }
            )
        }
        // Attaches the drive flow handler to this activity after all view-model observers are
        // registered.
        bookmarkBinder.binding(this)
    }

    // The bookmark screen's result is ignored.
    private fun onBookmarkResult(result: ActivityResult) {

    }

    /**
     * Nothing happens on cancel. On confirm, the loading indicator is shown, both safety-drive
     * widgets are refreshed, and then the view model is asked to remove the items.
     */
    private fun confirmRemoveItems(items: List<RecentDestinationListItem>) {
        createDescOnlyDialog(
            descText = getString(StringIds.msg_destination_delete_check),
            dialogBtnType = DialogBuilder.DialogBtnType.CANCEL_CONFIRM,
            onConfirm = {
                with(DialogUtil) {
                    this@RecentDestinationListActivity.showLoading()
                }

                SafetyDriveWidgetProvider.refresh(this@RecentDestinationListActivity)
                SafetyDriveWidgetFlipProvider.refresh(this@RecentDestinationListActivity)

                recentViewModel.removeDestinationItems(items)
            }
        ).show()
    }
}
