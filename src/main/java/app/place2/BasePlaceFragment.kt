package app.place2

import app.fenvovo.AdPlacement
import app.fenvovo.NativeAdManager
import app.analytics4.CarOwnerEventSender
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jakewharton.rxbinding2.view.clicks
import com.brisavik.navi.base.view.NaviTextView
import com.brisavik.navi.home.ui.main.PageNavigationViewModel
import com.brisavik.navi.home.ui.place.search.SimpleSearchActivity
import app.home.viewmodel.BaseBindingFragment
import app.databinding.PlaceBeehiveBinding
import app.databinding.PlaceListFragmentBinding
import destination.Destination
import app.destination.DestinationTag
import app.destination.toMyPlaceInfo
import app.dialog.DialogBuilder.DialogBtnType.CANCEL_CONFIRM
import app.dialog.DialogBuilder.DialogBtnType.CONFIRM_ONLY
import app.drive2.DriveStartViewModel
import app.livedata.EventObserver
import app.dialog2.createDescOnlyDialog
import app.dialog2.createDialog
import app.dialog2.dpToPx
import app.dialog2.isPortrait
import app.folder.model.Folder
import navi.health.popup.HealthCheckViewModel
import home.R
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.destination2.DestinationManager
import app.place.MyPlaceInfo
import app.navigation.ScreenNavigator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import analytics2.AnalyticsLogger.EntryPoint
import app.tabs.HomeTabViewModel
import app.tags.TagListAdapter
import app.design.typography.tDesignTypography
import app.toast.DialogUtil
import ui.showToast
import app.util4.getStatusBarHeight
import app.util4.setHeight
import java.util.concurrent.TimeUnit
import com.google.android.material.R as MaterialR
import designsystem.R as DesignR
import strings.R as StringsR
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.Qualifier
import app.resources4.StringResourceIds
import app.resources4.ViewIds2
import app.toast.setAccessibilityDelegate
import app.util4.lastEventTime
import org.koin.androidx.viewmodel.resolveViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda
import analytics2.AnalyticsLogger
import app.design.DrawableResources
import app.res2.StringIds
import app.util2.DeviceUtils
import app.widget.WidgetIntentFactory
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.home.viewmodel.SearchBarViewModel

abstract class BasePlaceFragment<T : ViewDataBinding> : BaseBindingFragment<T>(), KoinComponent {
    companion object {
        /**
         * The destination-edit screen is opened with this request code. onActivityResult answers a
         * RESULT_OK by forcing a tag-list refresh.
         */
        const val REQ_CODE_DESTINATION_EDIT = 2000
    }

    /**
     * Assigned in onViewCreated through initBizboardManager. bindAdView, which runs on every
     * onResume, reads it, so the view must exist before the first resume.
     */
    private lateinit var bizboardManager: NativeAdManager

    /**
     * activityViewModel stores each instance in the host activity's ViewModelStore. Every fragment
     * of that activity that asks for the same type without a qualifier gets the same instance, so
     * edit mode and the current tag are shared between the place screens.
     */
    internal val placeViewModel: MyPlaceViewModel by activityViewModel()
    protected val searchBarViewModel: SearchBarViewModel by activityViewModel()
    /**
     * mainRouter and placeRouter resolve the same type from the same activity store with no
     * qualifier, so they are one instance.
     */
    protected val mainRouter: PageNavigationViewModel by activityViewModel()
    protected val tabController: HomeTabViewModel by activityViewModel()
    protected val myPlaceListViewModel: HomeViewModel by activityViewModel()
    protected val tagViewModel: TagViewModel by activityViewModel()
    protected val destinationRouter: DriveStartViewModel by activityViewModel()
    protected val placeRouter: PageNavigationViewModel by activityViewModel()
    private val healthChecker: HealthCheckViewModel by activityViewModel()
    protected val screenNavigator: ScreenNavigator by inject()
    internal val myPlaceAnalytics: CarOwnerEventSender by inject()
    /**
     * Set to true by the tag list's onScrolled when dy is negative. It is cleared when the sheet
     * opens and again, posted, when scrolling goes idle. setupBottomSheet reads it to decide
     * whether a drag should snap the sheet back to expanded.
     */
    internal var isScrolledUp = false

    /**
     * Holds the sheet's RecyclerView only while the tag sheet is open; the dismiss listener sets
     * it back to null. updateTagEditHeight uses it to resize the list after a configuration
     * change, and does nothing while no sheet is open.
     */
    private var tagEditRecyclerView: View? = null

    /**
     * Constructed disabled. The isEditMode observer turns it on only in edit mode, so the back key
     * leaves edit mode there and otherwise passes through to the activity. It is added in onResume
     * and removed in onPause.
     */
    private val backPressCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            if (placeViewModel.isEditMode.value == true)
                placeViewModel.toggleEditMode()
        }
    }

    /**
     * First passes the new count to updateBtnDelete. The limit toast needs four conditions:
     * validateCount rejects checkedCount, edit mode is on, validateCount accepts the view model's
     * checkedSize, and the count is not zero.
     */
    protected fun onCheckedCountChanged(checkedCount: Int) {
        val isLimitReached = DestinationManager.validateCount(placeViewModel.checkedSize)
        val isEditMode = placeViewModel.isEditMode.value ?: false

        placeViewModel.updateBtnDelete(checkedCount)

        if (!DestinationManager.validateCount(checkedCount) && isEditMode && isLimitReached) {
            // A count of zero never shows the toast. This keeps the reset call after a successful
            // delete silent.
            if (checkedCount != 0)
                requireActivity().showToast(R.string.toast_msg_delete_limit_recent_dest)
        }
    }

    /**
     * Only the two reserved ids get their own entry point. For example, "_home" yields
     * MYPLACE_HOME, while any other id, including null, yields MAIN.
     */
    private fun resolvePlaceType(placeInfo: MyPlaceInfo): EntryPoint =
        when (placeInfo.myPlaceId) {
            "_home" -> EntryPoint.MYPLACE_HOME
            "_work" -> EntryPoint.MYPLACE_WORK
            else -> EntryPoint.MAIN
        }

    /**
     * Gives the ad manager the context, the view lifecycle owner and the client id of the MY_PLACE
     * placement. It runs once per created view.
     */
    private fun initBizboardManager() {
        bizboardManager = NativeAdManager().apply { init(requireContext(), viewLifecycleOwner, AdPlacement.getClientId(AdPlacement.MY_PLACE)) }
    }

    private fun bindRefreshButton() {
        // Does nothing when the binding type has no refresh button. Taps pass through
        // throttleFirst with a 500 ms window: taps at 0, 300 and 600 ms let through only 0 and
        // 600. Each tap that gets through is logged and opens a confirm dialog, and stream errors
        // go to an empty handler.
        getRefreshFab()?.let { button ->
            button.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .map { System.currentTimeMillis() }
                .filter { it > 0L }
                .doAfterNext { }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The analytics event is sent before the dialog appears, so a tap is logged
                    // even when the user then cancels.
                    myPlaceAnalytics.sendMyPlaceBtnRefreshEvent()

                    with(DialogUtil) {
                        // DialogUtil's extension is called with the fragment as receiver. Only the
                        // positive button acts, forcing a tag-list refresh with true; the negative
                        // button just closes the dialog.
                        this@BasePlaceFragment.showConfirmDialog(
                            title = getString(R.string.refresh_my_place),
                            msg = getString(R.string.msg_refresh_my_place),
                            iconRes = DesignR.drawable.navi_ic_48_warning,
                            cancelBtnRes = StringsR.string.label_cancel,
                            okBtnRes = R.string.txt_refresh,
                            negativeListener = {},
                            positiveListener = { tagViewModel.refreshTagList(true) },
                        )
                    }
                }, {})
        }
    }

    /**
     * Runs on every resume. It calls unBind before asking for one ad into the card. Load success
     * and errors are ignored; only ad clicks are tracked, with fixed page and action labels.
     */
    private fun bindAdView() {
        // No-op when the binding is neither of the two place layouts, because getAdContainer then
        // returns null.
        getAdContainer()?.let {
            bizboardManager.unBind()
            bizboardManager.loadFenvoVoMediaView(
                adCount = 1,
                container = it,
                success = {},
                error = {},
                onClick = {
                    tracker.trackEventMeta(page = "내장소", actionName = "내장소_비즈보드클릭")
                },
            )
        }
    }

    /**
     * Recomputes the sheet list height from the current display metrics, so an open tag sheet
     * matches the new orientation.
     */
    private fun updateTagEditHeight() {
        tagEditRecyclerView?.let {
            val context = it.context
            it.setHeight(calculateSheetHeight(context))
        }
    }

    /**
     * Called from onConfigurationChanged and from TagButtonLayoutListener. It resizes the
     * status-bar spacer, repositions the tag button for the new width, resizes an open tag sheet
     * and hides the tab sub-menu.
     */
    internal fun applyConfiguration(newConfig: Configuration) {
        // While no view exists, only the spacer step is skipped; the remaining steps still run.
        view?.let {
            val dummyView = it.findViewById<View>(R.id.dummy_notification_bar)
            dummyView?.apply {
                updateLayoutParams<ViewGroup.LayoutParams> { height = getStatusBarHeight() }
            }
        }

        // Takes the width from newConfig rather than from resources, so the bias is computed for
        // the configuration being applied.
        updateTagChangeButton(newConfig.screenWidthDp)
        updateTagEditHeight()
        tabController.hideTabSubMenu()
    }

    /**
     * Shown for ShowTagSelectionWarning events. Confirm asks myPlaceListViewModel to show the
     * add-destination screen; cancel only closes the dialog.
     */
    private fun showEditNoneDialog() {
        requireContext().createDescOnlyDialog(
            descText = getString(StringsR.string.msg_main_destination_edit_none),
            dialogBtnType = CANCEL_CONFIRM,
            confirmBtnText = getString(StringsR.string.label_yes),
            cancelBtnText = getString(StringsR.string.label_no),
            onConfirm = {
                myPlaceListViewModel.showAddDestinationScreen()
            },
        ).show()
    }

    /**
     * The ad card shows only in portrait. GONE in landscape removes it from the layout entirely,
     * not just from view.
     */
    private fun updateCardVisibility(isPortrait: Boolean) {
        getAdContainer()?.visibility = if (isPortrait) View.VISIBLE else View.GONE
    }

    /**
     * Shown for ShowMapPlaceDeletePopup events. The Compose screen below is the dialog body, and
     * the single confirm button has an empty listener, so pressing it only closes the dialog.
     */
    private fun showDeleteMapNotifyBottomSheet() {
        with(DialogUtil) {
            requireActivity().showConfirmDialog(
                content = {
                    DeleteMapNotifyScreen()
                },
                okBtnString = getString(StringsR.string.label_confirm),
                positiveListener = {},
            )
        }
    }

    /**
     * Stacks a centred image, a bold title and a description. verticalScroll keeps all three
     * reachable when the dialog is shorter than the content, as on a landscape screen.
     */
    @Composable
    private fun DeleteMapNotifyScreen() {
        Column(
            modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null contentDescription marks the image as decorative, so accessibility services
            // skip it.
            Image(
                painter = painterResource(id = R.drawable.img_280_myplace_dialog),
                contentDescription = null,
                alignment = Alignment.Center,
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .padding(top = 4.dp, bottom = 4.dp)
                    .wrapContentSize(),
            )

            // The title keeps 40 dp side padding and ends in an ellipsis when it overflows the
            // width it is given.
            Text(stringResource(R.string.place_delete_map_popup_title),
                Modifier.padding(start = 40.dp, top = 8.dp, end = 40.dp, bottom = 8.dp),
                colorResource(DesignR.color.neutral1),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
            )

            // The description uses the design system's body1 style in the secondary neutral
            // colour, with no overflow limit.
            Text(stringResource(R.string.place_delete_map_popup_des),
                Modifier.padding(start = 40.dp, end = 40.dp, bottom = 8.dp),
                colorResource(DesignR.color.neutral2),
                textAlign = TextAlign.Center,
                style = tDesignTypography.body1
            )
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results stop here, whatever the request code.
        if (resultCode != Activity.RESULT_OK) return

        // Every OK result, whether from the destination-edit request or any other, leads to a
        // forced tag-list refresh.
        if (requestCode == REQ_CODE_DESTINATION_EDIT) {
            tagViewModel.refreshTagList(true)
        } else {
            tagViewModel.refreshTagList(true)
        }
    }

    /**
     * Sets up the root and toolbar views, then subscribes to the view models. Every observer is
     * tied to viewLifecycleOwner, so this must run while the view exists, and the subscriptions
     * end when the view is destroyed.
     */
    override fun bind(binding: T) {
        binding.root.apply {
            // Adds the tab bar height to whatever bottom padding the layout already has, so the
            // last content is not covered by the tab bar.
            updatePadding(bottom = paddingBottom + tabController.defaultTabViewHeight)
        }

        // Overrides the shared toolbar title with the edit-destination title.
        binding.root.findViewById<NaviTextView>(R.id.toolbar_tv_title)?.apply {
            text = getString(R.string.title_main_edit_destionation)
        }

        // The right toolbar button is hidden in every place screen.
        binding.root.findViewById<View>(R.id.toolbar_btn_right)?.apply {
            visibility = View.GONE
        }

        binding.root.findViewById<View>(R.id.toolbar_btn_left)?.apply {
            // The left toolbar button leaves edit mode. Taps are throttled to the first per 500
            // ms, and stream errors are swallowed.
            clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .map { System.currentTimeMillis() }
                .filter { it > 0L }
                .doAfterNext { }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ placeViewModel.updateEditMode(false) }, {})
        }

        // Sizes the spacer to the status bar height so content starts below the status bar.
        // applyConfiguration repeats this after rotation.
        binding.root.findViewById<View>(R.id.dummy_notification_bar)?.apply {
            updateLayoutParams<ViewGroup.LayoutParams> { height = getStatusBarHeight() }
        }

        // Positions the tag-change button only after the first layout pass, once the root has been
        // measured.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first, so later passes do not reposition the button
                // again. The requestLayout triggered by currentTag changes is one such later pass.
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                updateTagChangeButton(resources.configuration.screenWidthDp)
            }
        })

        // Starts the tag data load before the tag events are observed.
        tagViewModel.checkLoadData()
        tagViewModel.uiEvent.observe(viewLifecycleOwner, EventObserver {
            when (it) {
                is TagViewModel.TagEvent.ConfirmTagDelete -> {
                    // Logs the delete before asking. The dialog completes the event's deferred
                    // with true on confirm and false on cancel.
                    myPlaceAnalytics.sendMyPlaceEventTagDelete()
                    showDeleteConfirmDialog(it.confirmDiffered)
                }
                is TagViewModel.TagEvent.ConfirmTagAdd -> {
                    // Uses the same deferred pattern as a delete: the user's yes or no completes
                    // the event's CompletableDeferred.
                    showTagDeleteConfirmDialog(it.confirmDiffered)
                }
                TagViewModel.TagEvent.ActionFailed -> {
                    showDeleteFailDialog()
                }
                is TagViewModel.TagEvent.ShowTagSaveFailMessage -> {
                    // Shows the server or view-model message when the event carries one, and
                    // otherwise the generic tag-save failure text.
                    requireActivity().showToast(it.errorMsg ?: getString(R.string.msg_tag_save_fail))
                }
                TagViewModel.TagEvent.ShowTagUrlUnavailable -> {
                    showShareFailDialog()
                }
                TagViewModel.TagEvent.DestinationDeleteSucceeded -> {
                    // After a delete succeeds, the subclass clears its edit state and the edit
                    // type returns to NONE. Passing a count of zero resets the delete button
                    // without a toast.
                    clearEditData()
                    placeViewModel.updateEditType(MyPlaceViewModel.EditType.NONE)
                    onCheckedCountChanged(0)
                }
                else -> {}
            }
        })

        myPlaceListViewModel.uiEvent.observe(viewLifecycleOwner, EventObserver {
            when (it) {
                is HomeViewModel.UiEvent.DestinationEditEvent -> {
                    // Passes REQ_CODE_DESTINATION_EDIT so that an OK result comes back through
                    // onActivityResult and refreshes the tags.
                    screenNavigator.moveDestinationEditScreen(it.destination, fragment = this@BasePlaceFragment, reqCode = REQ_CODE_DESTINATION_EDIT)
                }
                is HomeViewModel.UiEvent.DestinationGuidanceEvent -> {
                    // The entry point always comes from the first destination's place id. With an
                    // endDestination, the route goes to that end point and uses the first
                    // destination as origin; without one, it goes straight to the first
                    // destination.
                    val startPlaceInfo = resolveMyPlaceInfo(it.destination)
                    val placeType = resolvePlaceType(startPlaceInfo)

                    it.endDestination?.let { endDestination ->
                        val endPlaceInfo = resolveMyPlaceInfo(endDestination)
                        mainRouter.moveRoutePage(endPlaceInfo.placeInfo, placeType, startPlaceInfo.placeInfo)
                    } ?: mainRouter.moveRoutePage(startPlaceInfo.placeInfo, placeType)
                }
                is HomeViewModel.UiEvent.AddDestinationEvent -> {
                    // Opens search in add-place mode, titled with the my-place label plus a fixed
                    // suffix. The current tag name is passed along, or null when there is no
                    // current tag.
                    startActivity(SimpleSearchActivity.newIntent(requireActivity(), getString(StringsR.string.label_my_place) + " 등록", SimpleSearchActivity.SearchActionType.ADD_PLACE, getCurrentTagSummary()?.name))
                }
            }
        })

        // Each edit-mode change sets three things at once: the back callback is enabled only in
        // edit mode, the refresh button is hidden in edit mode, and the list's bottom padding is
        // 20 dp in edit mode and 76 dp otherwise.
        placeViewModel.isEditMode.observe(viewLifecycleOwner) { isEditMode ->
            backPressCallback.isEnabled = isEditMode
            // getRefreshFab returns null for other binding types, so this step is skipped for
            // them.
            getRefreshFab()?.apply {
                visibility = if (isEditMode) View.GONE else View.VISIBLE
            }
            // Only the list layout has a RecyclerView, so the beehive layout skips the padding
            // change.
            getPlaceListRecyclerView()?.apply {
                if (isEditMode) {
                    val paddingBotton = requireContext().dpToPx(20F)
                    setPadding(paddingLeft, paddingTop, paddingRight, paddingBotton)
                } else {
                    val paddingBotton = requireContext().dpToPx(76F)
                    setPadding(paddingLeft, paddingTop, paddingRight, paddingBotton)
                }
            }
        }

        // Collected in the view's lifecycleScope only while the view lifecycle is at least
        // STARTED. Each new list re-runs the tag button placement, because an empty list centres
        // the button.
        placeViewModel.tagPlaceDataList.flowWithLifecycle(viewLifecycleOwner.lifecycle).onEach {
            updateTagChangeButton(resources.configuration.screenWidthDp)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // A tag change requests a new layout of the whole root so views sized by the tag are
        // measured again.
        placeViewModel.currentTag.flowWithLifecycle(viewLifecycleOwner.lifecycle).onEach {
            binding.root.requestLayout()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        placeViewModel.uiEvent.observe(viewLifecycleOwner, EventObserver {
            when (it) {
                is MyPlaceViewModel.MyPlaceUiEvent.ShowTagEditScreen -> {
                    // Passes the host activity, which is null when the fragment is detached.
                    screenNavigator.moveTagEditScreen(activity)
                }
                is MyPlaceViewModel.MyPlaceUiEvent.ShowTagList -> {
                    // Opens the tag picker sheet from the tag list currently held by tagViewModel.
                    showTagList()
                }
                is MyPlaceViewModel.MyPlaceUiEvent.ShowTagSelectionWarning -> {
                    showEditNoneDialog()
                }
                is MyPlaceViewModel.MyPlaceUiEvent.ShowEmptyState -> {
                    // Raised as ShowEmptyState; it shows the register-destination failure toast.
                    requireActivity().showToast(StringsR.string.msg_regist_destination_fail)
                }
                is MyPlaceViewModel.MyPlaceUiEvent.ShowFetchTagError -> {
                    // Raised as ShowFetchTagError; it shows the select-destination failure toast.
                    requireActivity().showToast(StringsR.string.msg_main_select_destination_fail)
                }
                is MyPlaceViewModel.MyPlaceUiEvent.ShowDestinationDetail -> {
                    // Converts the destination and routes to it alone. The entry point comes from
                    // its place id as resolvePlaceType maps it.
                    val myPlaceInfo = it.destination.toMyPlaceInfo()
                    mainRouter.moveRoutePage(myPlaceInfo.placeInfo, resolvePlaceType(myPlaceInfo))
                }
                is MyPlaceViewModel.MyPlaceUiEvent.ShowMapPlaceDeletePopup -> {
                    // Opens the compose-based notice sheet described above.
                    showDeleteMapNotifyBottomSheet()
                }
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Nothing is applied until the binding exists, because the steps below read its views.
        if (!isBindingInitialized()) return

        applyConfiguration(newConfig)
        // Runs after applyConfiguration, so the ad card follows the new orientation.
        updateCardVisibility(requireContext().isPortrait())
    }

    /**
     * On each resume, in this order: the ad reloads, the back callback registers with the state
     * the edit-mode observer last set, the map-delete popup check runs, the page view is logged,
     * and a health check is requested.
     */
    override fun onResume() {
        super.onResume()

        bindAdView()
        // Added here and removed in onPause, so the dispatcher holds it only while this fragment
        // is resumed.
        requireActivity().onBackPressedDispatcher.addCallback(backPressCallback)
        placeViewModel.checkDeleteMapNotifyPopup()
        myPlaceAnalytics.sendMyPlacePageView()
        healthChecker.requestHealthCheck()
    }

    override fun onPause() {
        super.onPause()

        // Removal detaches the callback but keeps its enabled flag for the next onResume.
        backPressCallback.remove()
    }

    /**
     * Creates the ad manager before the first onResume needs it in bindAdView. It then sets the ad
     * card for the current orientation and wires the refresh button once per view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBizboardManager()
        updateCardVisibility(requireContext().isPortrait())
        bindRefreshButton()
    }

    /**
     * Passes the tag list value as it is at the moment of the click; later list changes do not
     * update an open sheet.
     */
    private fun showTagList() {
        val tagList = tagViewModel.tagList.value
        showTagListBottomSheet(requireContext(), layoutInflater, tagList, placeViewModel)
    }

    /**
     * Confirm completes the deferred with true and cancel with false. Whatever awaits it then
     * resumes with that answer.
     */
    private fun showDeleteConfirmDialog(confirmDiffered: CompletableDeferred<Boolean>) {
        requireContext().createDialog(
            titleText = getString(R.string.label_tag_destination_delete),
            dialogBtnType = CANCEL_CONFIRM,
            confirmBtnText = getString(StringsR.string.label_yes),
            descText = getString(StringsR.string.msg_destination_delete_check),
            cancelBtnText = getString(StringsR.string.label_no),
            onCancel = { confirmDiffered.complete(false) },
            onConfirm = { confirmDiffered.complete(true) },
        ).show()
    }

    /**
     * A single-button notice for a failed tag-list delete.
     */
    private fun showDeleteFailDialog() {
        requireContext().createDescOnlyDialog(
            descText = getString(R.string.msg_tag_list_delete_fail),
            dialogBtnType = CONFIRM_ONLY,
            confirmBtnText = getString(StringsR.string.label_confirm),
        ).show()
    }

    /**
     * Same true or false completion as showDeleteConfirmDialog, with the text about removing
     * places from a tag.
     */
    private fun showTagDeleteConfirmDialog(confirmDiffered: CompletableDeferred<Boolean>) {
        requireContext().createDialog(
            titleText = getString(R.string.tag_select_place_delete_in_tag),
            dialogBtnType = CANCEL_CONFIRM,
            confirmBtnText = getString(StringsR.string.label_yes),
            descText = getString(R.string.tag_select_place_delete_in_tag_dec),
            cancelBtnText = getString(StringsR.string.label_no),
            onCancel = { confirmDiffered.complete(false) },
            onConfirm = { confirmDiffered.complete(true) },
        ).show()
    }

    /**
     * Builds the tag picker. It resets isScrolledUp, opens nothing when there is no current tag,
     * fills a list sized by calculateSheetHeight, and registers a show listener that configures
     * the sheet behaviour. The sheet closes after a tag is picked or after the edit entry is
     * tapped.
     */
    private fun showTagListBottomSheet(
        context: Context,
        layoutInflater: LayoutInflater,
        tagList: List<DestinationTag?>,
        placeViewModel: MyPlaceViewModel,
    ) {
        isScrolledUp = false
        // Without a current tag the adapter has nothing to highlight, so no sheet is shown.
        val currentTag = placeViewModel.currentTag.value ?: return
        val bottomSheetDialog =
            BottomSheetDialog(context, DesignR.style.RoundBottomSheetDialog).apply {
                // The behaviour can only be configured once the dialog is showing, because the
                // bottom-sheet frame exists from then on.
                setOnShowListener { dialogInterface ->
                    setupBottomSheet(this, dialogInterface)
                }
            }

        // Indexes the list with nulls removed, the same list the adapter receives, so positions
        // line up. For example, with [A, null, B], index 1 selects B.
        val listener: (Int) -> Unit = { index ->
            placeViewModel.updateCurrentTag(tagList.filterNotNull()[index])
            bottomSheetDialog.dismiss()
        }

        // With a null root, the inflated view gets its layout params only when setContentView
        // places it in the dialog.
        val dialogView = layoutInflater.inflate(
            /* resource = */ R.layout.place_tag_change_bottomsheet,
            /* root = */ null,
        ).apply {
            this.findViewById<RecyclerView>(R.id.tab_edit_dialog_recycler_view)
                .apply {
                    layoutManager = LinearLayoutManager(context)
                    // The adapter gets the current tag to mark and the shared index listener.
                    adapter = TagListAdapter(currentTag, listener).apply {
                        setItems(tagList.filterNotNull())
                    }
                    // A fixed height derived from the screen lets the list scroll inside the sheet
                    // instead of growing it.
                    this.setHeight(calculateSheetHeight(context))
                    // Feeds isScrolledUp for the sheet callback in setupBottomSheet.
                    addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            super.onScrollStateChanged(recyclerView, newState)
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                // Posting delays the reset until after the callbacks already
                                // queued on the main thread. A sheet state change in the same
                                // frame therefore still sees true.
                                recyclerView.post { isScrolledUp = false }
                            }
                        }

                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            super.onScrolled(recyclerView, dx, dy)
                            // Only upward scrolling, with a negative dy, sets the flag; downward
                            // scrolls leave it unchanged.
                            if (dy < 0) {
                                isScrolledUp = true
                            }
                        }
                    })
                    // Kept so updateTagEditHeight can resize this list while the sheet is open.
                    tagEditRecyclerView = this
                }

            // The edit-page entry is throttled to one tap per 500 ms. It requests the tag edit
            // screen and then closes the sheet.
            findViewById<View>(R.id.tag_edit_page)
                .clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .map { System.currentTimeMillis() }
                .filter { it > 0L }
                .doAfterNext { }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        placeViewModel.showTagEditScreen()
                        bottomSheetDialog.dismiss()
                    },
                    {},
                )
        }

        bottomSheetDialog.apply {
            setContentView(dialogView)
            // Drops the list reference on every dismiss, whether after a pick, a swipe or an
            // outside tap.
            setOnDismissListener { _ ->
                tagEditRecyclerView = null
            }
        }.show()
    }

    /**
     * Returns the screen height minus the status bar height minus a top gap: 157 dp when the
     * screen is taller than wide, 96 dp otherwise. For example, a 2400 px tall portrait screen
     * with a 72 px status bar, where dpToPx(157) gives 432 px, yields 1896 px.
     */
    private fun calculateSheetHeight(context: Context): Int {
        val displayMetrics = context.resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels

        val marginFromStatusBar: Int
        val topmargin: Int

        if (width < height) {
            marginFromStatusBar = getStatusBarHeight()
            topmargin = context.dpToPx(157F, true)
        } else {
            marginFromStatusBar = getStatusBarHeight()
            topmargin = context.dpToPx(96F, true)
        }

        return height - marginFromStatusBar - topmargin
    }

    private fun setupBottomSheet(
        bottomSheetDialog: BottomSheetDialog,
        dialogInterface: DialogInterface,
    ) {
        // dialogInterface is the same BottomSheetDialog the show listener belongs to. If the
        // Material bottom-sheet frame is not found, the sheet keeps its default behaviour.
        val bottomSheet = (dialogInterface as BottomSheetDialog).findViewById<FrameLayout>(
            MaterialR.id.design_bottom_sheet,
        ) ?: return

        // The sheet opens fully expanded. It skips the collapsed stop and can be swiped away.
        BottomSheetBehavior.from(bottomSheet).apply {
            this.state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
            isHideable = true

            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // While isScrolledUp is true, the start of a drag is answered by forcing
                    // EXPANDED. A swipe that has been scrolling the list toward its top therefore
                    // does not go on to pull the sheet down.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING && isScrolledUp) {
                        BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
                    } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        // Hiding the sheet by a swipe also dismisses the dialog, so the window and
                        // the tagEditRecyclerView reference are released.
                        bottomSheetDialog.dismiss()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        }
    }

    /**
     * A null or empty place list centres the button, with bias 0.5 and a 20 dp end margin.
     * Otherwise the bias shifts right by 50 dp worth of width, with a 70 dp margin. For example, a
     * width of 400 dp gives 0.5 + 50 / 400 = 0.625.
     */
    private fun updateTagChangeButton(screenWidthDp: Int) {
        val isListEmpty = placeViewModel.tagPlaceDataList.value?.isEmpty() ?: true
        val horizontalBias = if (isListEmpty) 0.5f else 0.5f + 50f / screenWidthDp
        val marginEndDp = if (isListEmpty) 20f else 70f

        view?.findViewById<ConstraintLayout>(R.id.tag_change_btn)?.apply {
            // Changes the params object in place, then assigns it back. Setting layoutParams is
            // what requests the new layout.
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            layoutParams.horizontalBias = horizontalBias
            layoutParams.marginEnd = requireContext().dpToPx(marginEndDp)
            this.layoutParams = layoutParams
        }
    }

    // A safe-driving entry without a saved place id is routed as the current location
    private fun resolveMyPlaceInfo(destination: Destination): MyPlaceInfo {
        // Only the name is replaced. copy keeps the coordinates and every other field of the
        // place.
        var myPlaceInfo = destination.toMyPlaceInfo()
        // The name is compared with the localized label text, so the match depends on the current
        // locale's string.
        if (myPlaceInfo.placeInfo.name == getString(StringsR.string.label_safe_driving) && myPlaceInfo.myPlaceId == null) {
            val placeInfo = myPlaceInfo.placeInfo
            myPlaceInfo = myPlaceInfo.copy(placeInfo = placeInfo.copy(name = getString(StringsR.string.label_current_location)))
        }
        return myPlaceInfo
    }

    /**
     * A single-button notice shown when a tag's share URL is unavailable.
     */
    private fun showShareFailDialog() {
        requireContext().createDescOnlyDialog(
            descText = getString(StringsR.string.msg_share_tag_fail),
            dialogBtnType = CONFIRM_ONLY,
            confirmBtnText = getString(StringsR.string.label_confirm),
        ).show()
    }

    /**
     * Called when a destination delete succeeds. Each subclass clears its own selection state
     * here.
     */
    abstract fun clearEditData()

    /**
     * Both place layouts expose a containerAd card, so either binding type works. Any other
     * binding gives null.
     */
    private fun getAdContainer(): MaterialCardView? {
        return (binding as? PlaceBeehiveBinding)?.containerAd
            ?: (binding as? PlaceListFragmentBinding)?.containerAd
    }

    /**
     * The refresh button sits inside each layout's fab include, and is null for other bindings.
     */
    private fun getRefreshFab(): FloatingActionButton? {
        return (binding as? PlaceBeehiveBinding)?.fab?.refreshFab
            ?: (binding as? PlaceListFragmentBinding)?.fab?.refreshFab
    }

    /**
     * Null when there is no current tag or its name is null. An empty name maps to the "_DEFAULT"
     * folder, and a missing count becomes 0.
     */
    private fun getCurrentTagSummary(): Folder? {
        return placeViewModel.currentTag.value?.tagName?.let {
            if (it.isEmpty()) Folder("_DEFAULT", placeViewModel.currentTag.value?.destinationCount ?: 0)
            else Folder(it, placeViewModel.currentTag.value?.destinationCount ?: 0)
        }
    }

    /**
     * Only the list layout has a place RecyclerView.
     */
    private fun getPlaceListRecyclerView(): RecyclerView? {
        return (binding as? PlaceListFragmentBinding)?.placeListRecyclerView
    }

    /**
     * Leaves edit mode when the new tag name differs from the previous one, with a null name
     * counting as a value of its own, and then records the new name. The tag button gets a spoken
     * label and a Button accessibility role. The visible tag name is set in a coroutine, which
     * does nothing when the fragment is detached.
     */
    suspend fun tagChange(myPlaceViewModel: MyPlaceViewModel, binding: ViewDataBinding, tagItem: DestinationTag?) {
        if (myPlaceViewModel.beforeTagName != tagItem?.tagName) {
            myPlaceViewModel.updateEditMode(false)
        }
        myPlaceViewModel.beforeTagName = tagItem?.tagName
        binding.root.findViewById<View>(ViewIds2.tag_change_btn)?.contentDescription =
            String.format(getString(StringResourceIds.label_myplace_tag_content_description), TagDisplayHelper.convertTagName(requireContext(), tagItem))
        binding.root.findViewById<View>(ViewIds2.tag_change_btn)?.setAccessibilityDelegate(Button::class.java.name)
        lifecycleScope.launch {
            activity?.let { activity ->
                binding.root.findViewById<NaviTextView?>(ViewIds2.tv_tag_name)?.text =
                    TagDisplayHelper.convertTagName(activity, tagItem)
            }
        }
    }

    /**
     * Lets a click through when no time has been recorded yet (negative) or when more than 500 ms
     * have passed. With lastEventTime at 1000, a click at 1400 is rejected, 1500 is rejected and
     * 1501 passes.
     */
    object DebounceClickFilter : Lambda<Boolean>(1), (Long) -> Boolean { override fun invoke(clickTime: Long) = lastEventTime < 0 || clickTime - lastEventTime > 500 }

    /**
     * Writes the shared lastEventTime that every click filter in this document reads, so one
     * accepted click throttles all of them.
     */
    object LastEventTimeSetter : Lambda<Unit>(1), (Long) -> Unit { override fun invoke(time: Long) { lastEventTime = time } }

    /**
     * Turns a click signal into the wall-clock time that the filters compare.
     */
    object CurrentTimeMapper : Lambda<Long>(1), (Unit) -> Long { override fun invoke(it: Unit): Long = System.currentTimeMillis() }

    /**
     * Applies the same rule as DebounceClickFilter: a negative last time, or a gap strictly over
     * 500 ms.
     */
    object ThrottleClickFilter : Lambda<Boolean>(1), (Long) -> Boolean { override fun invoke(clickTime: Long) = lastEventTime < 0 || clickTime - lastEventTime > 500 }

    object ClockTimeMapper : Lambda<Long>(1), (Unit) -> Long { override fun invoke(unit: Unit) = System.currentTimeMillis() }

    /**
     * A one-shot layout listener. After the first pass it applies the current configuration, then
     * shows the tag-change button.
     */
    class TagButtonLayoutListener(
        private val view: View,
        private val basePlaceFragment: BasePlaceFragment<*>,
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removing itself first keeps later layout passes from re-applying the configuration.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            basePlaceFragment.applyConfiguration(view.resources.configuration)
            // Posting shows the button only after the layout with its new bias and margin is
            // finished.
            view.post { showTagButton(view) }
        }
        private fun showTagButton(view: View) {
            view.findViewById<ConstraintLayout>(ViewIds2.tag_change_btn).visibility = View.VISIBLE
        }
    }

    object BooleanNoOpCallback : Lambda<Unit>(1), (Boolean) -> Unit { override fun invoke(it: Boolean) = Unit }

    /**
     * Resolves PageNavigationViewModel from the store of whatever storeOwnerProvider returns. That
     * value must be a ViewModelStoreOwner, or the cast throws. Extras come from extrasProvider, or
     * the fragment's defaults when it is absent or returns null, and the Koin scope is the
     * fragment's.
     */
    class MainViewModelResolver(
        private val fragment: Fragment,
        private val qualifier: Qualifier?,
        private val storeOwnerProvider: () -> Any?,
        private val extrasProvider: (() -> Any?)?,
        private val parametersProvider: () -> ParametersHolder,
    ) : Lambda<ViewModel>(0), () -> ViewModel {
        override fun invoke() = resolveViewModel(PageNavigationViewModel::class, (storeOwnerProvider() as ViewModelStoreOwner).viewModelStore, null, (extrasProvider?.invoke() as CreationExtras?) ?: fragment.defaultViewModelCreationExtras, qualifier, fragment.getKoinScope(), parametersProvider)
    }

    /**
     * Resolves HomeTabViewModel, with the same store, extras and scope rules as
     * MainViewModelResolver.
     */
    class PlaceTagViewModelResolver(
        private val fragment: Fragment,
        private val qualifier: Qualifier?,
        private val storeOwnerProvider: () -> Any?,
        private val extrasProvider: (() -> Any?)?,
        private val parametersProvider: () -> ParametersHolder,
    ) : Lambda<ViewModel>(0), () -> ViewModel {

        override fun invoke() = resolveViewModel(HomeTabViewModel::class, (storeOwnerProvider() as ViewModelStoreOwner).viewModelStore, null, (extrasProvider?.invoke() as CreationExtras?) ?: fragment.defaultViewModelCreationExtras, qualifier, fragment.getKoinScope(), parametersProvider)
    }

    /**
     * Resolves HomeViewModel, with the same store, extras and scope rules as
     * MainViewModelResolver.
     */
    class TagSettingsViewModelResolver(
        private val fragment: Fragment,
        private val qualifier: Qualifier?,
        private val storeOwnerProvider: () -> Any?,
        private val extrasProvider: (() -> Any?)?,
        private val parametersProvider: () -> ParametersHolder,
    ) : Lambda<ViewModel>(0), () -> ViewModel {

        override fun invoke() = resolveViewModel(HomeViewModel::class, (storeOwnerProvider() as ViewModelStoreOwner).viewModelStore, null, (extrasProvider?.invoke() as CreationExtras?) ?: fragment.defaultViewModelCreationExtras, qualifier, fragment.getKoinScope(), parametersProvider)
    }

    /**
     * A sheet callback that re-expands the dialog's sheet when a new state arrives while the tag
     * list was last scrolled up.
     */
    class BottomSheetExpandCallback(
        private val basePlaceFragment: BasePlaceFragment<*>,
        private val dialog: BottomSheetDialog,
    ) : BottomSheetBehavior.BottomSheetCallback() {

        override fun onStateChanged(
            bottomSheet: View,
            newState: Int,
        ) {
            // Acts only when the state value is greater than 1 and the fragment's isScrolledUp is
            // true; slides are ignored.
            if (newState > 1 && basePlaceFragment.isScrolledUp) {
                // Posting applies the expansion after the behaviour finishes dispatching the
                // current state change.
                bottomSheet.post { expandBottomSheet(dialog) }
            }
        }

        override fun onSlide(
            bottomSheet: View,
            slideOffset: Float,
        ) = Unit

        private fun expandBottomSheet(dialog: BottomSheetDialog) {
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * complete on a CompletableDeferred only takes effect once. If the deferred already holds an
     * answer, this false is ignored.
     */
    class DeferredFalseCompleter(private val deferred: CompletableDeferred<Boolean>) : Lambda<Unit>(0), () -> Unit { override fun invoke() { deferred.complete(false) } }

    /**
     * Selects the tag at the given index, then closes the sheet. An index outside tags throws.
     */
    class TagSelectionListener(
        private val myPlaceViewModel: MyPlaceViewModel,
        private val tags: List<DestinationTag>,
        private val dialog: BottomSheetDialog,
    ) : Lambda<Unit>(1), (Int) -> Unit {
        override fun invoke(index: Int) {
            myPlaceViewModel.updateCurrentTag(tags[index])
            dialog.dismiss()
        }
    }

    /**
     * Answers the deferred with true, unless it was already completed.
     */
    class DeferredTrueCompleter(private val deferred: CompletableDeferred<Boolean>) : Lambda<Unit>(0), () -> Unit { override fun invoke() { deferred.complete(true) } }

    /**
     * Answers the deferred with false, unless it was already completed.
     */
    class DeferredNegativeCompleter(private val deferred: CompletableDeferred<Boolean>) : Lambda<Unit>(0), () -> Unit { override fun invoke() { deferred.complete(false) } }

    /**
     * Answers the deferred with true, unless it was already completed.
     */
    class DeferredAffirmativeCompleter(private val deferred: CompletableDeferred<Boolean>) : Lambda<Unit>(0), () -> Unit { override fun invoke() { deferred.complete(true) } }

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached to an
     * activity.
     */
    class RequireActivityResolver(private val fragment: Fragment) : Lambda<FragmentActivity>(0), () -> FragmentActivity { override fun invoke() = fragment.requireActivity() }

    /**
     * Returns the host activity, with the same attached-only rule as RequireActivityResolver.
     */
    class RequireActivityProvider(private val fragment: Fragment) : Lambda<FragmentActivity>(0), () -> FragmentActivity { override fun invoke() = fragment.requireActivity() }

    /**
     * Returns the host activity, with the same attached-only rule as RequireActivityResolver.
     */
    class RequireActivityFetcher(private val fragment: Fragment) : Lambda<FragmentActivity>(0), () -> FragmentActivity { override fun invoke() = fragment.requireActivity() }

    /**
     * Returns the host activity, with the same attached-only rule as RequireActivityResolver.
     */
    class RequireActivityGetter(private val fragment: Fragment) : Lambda<FragmentActivity>(0), () -> FragmentActivity { override fun invoke() = fragment.requireActivity() }
}


// Koin scoped-get adapters.
internal class ResolveScopedServiceA(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ScreenNavigator {
    /**
     * Uses the component's own scope when it has one, and Koin's root scope otherwise. It then
     * resolves ScreenNavigator with the given qualifier and parameters.
     */
    override fun invoke(): ScreenNavigator {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(ScreenNavigator::class, qualifier, parameters)
    }
}

internal class ResolveScopedServiceB(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> WidgetIntentFactory {
    /**
     * Resolves WidgetIntentFactory with the same scope choice: the component's own scope, or the
     * root scope.
     */
    override fun invoke(): WidgetIntentFactory {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(WidgetIntentFactory::class, qualifier, parameters)
    }
}

internal class ResolveScopedServiceC(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> AnalyticsLogger {
    /**
     * Resolves AnalyticsLogger with the same scope choice: the component's own scope, or the root
     * scope.
     */
    override fun invoke(): AnalyticsLogger {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(AnalyticsLogger::class, qualifier, parameters)
    }
}

internal class ResolveScopedServiceD(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> CarOwnerEventSender {
    /**
     * Resolves CarOwnerEventSender with the same scope choice: the component's own scope, or the
     * root scope.
     */
    override fun invoke(): CarOwnerEventSender {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(CarOwnerEventSender::class, qualifier, parameters)
    }
}

// Activity getters.
internal class RequireActivityGetterC(private val fragment: Fragment) : () -> FragmentActivity {
    /**
     * Throws IllegalStateException when the fragment is detached.
     */
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}

internal class RequireActivityGetterB(private val fragment: Fragment) : () -> FragmentActivity {
    /**
     * Throws IllegalStateException when the fragment is detached.
     */
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}

internal class RequireActivityGetterA(private val fragment: Fragment) : () -> FragmentActivity {
    /**
     * Throws IllegalStateException when the fragment is detached.
     */
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}

internal class RequireActivityGetter2(private val fragment: Fragment) : () -> FragmentActivity {
    /**
     * Throws IllegalStateException when the fragment is detached.
     */
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}

// View model resolvers (one per view model type).
internal class ResolveViewModelD(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val producer: () -> androidx.lifecycle.ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ViewModel {
    /**
     * Resolves MyPlaceViewModel in the producer's ViewModelStore, using extras from extrasProducer
     * or the fragment's defaults and the fragment's Koin scope.
     */
    override fun invoke(): ViewModel {
        val viewModelStore = producer().viewModelStore
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        return resolveViewModel(
            MyPlaceViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters,
        )
    }
}

internal class ResolveViewModelC(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val producer: () -> androidx.lifecycle.ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ViewModel {
    /**
     * Resolves HealthCheckViewModel with the same store, extras and scope rules as
     * ResolveViewModelD.
     */
    override fun invoke(): ViewModel {
        val viewModelStore = producer().viewModelStore
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        return resolveViewModel(
            HealthCheckViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters,
        )
    }
}

internal class ResolveViewModelB(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val producer: () -> androidx.lifecycle.ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ViewModel {
    /**
     * Resolves DriveStartViewModel with the same store, extras and scope rules as
     * ResolveViewModelD.
     */
    override fun invoke(): ViewModel {
        val viewModelStore = producer().viewModelStore
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        return resolveViewModel(
            DriveStartViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters,
        )
    }
}

internal class ResolveViewModelA(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val producer: () -> androidx.lifecycle.ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ViewModel {
    /**
     * Resolves HomeViewModel with the same store, extras and scope rules as ResolveViewModelD.
     */
    override fun invoke(): ViewModel {
        val viewModelStore = producer().viewModelStore
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        return resolveViewModel(
            HomeViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters,
        )
    }
}

// Refreshes my places, or tells the user that the network is off.
internal class RefreshMyPlaceOnNetworkChange(private val basePlaceFragment: BasePlaceFragment<*>) : (Boolean) -> Unit {
    /**
     * The Boolean argument is not read. Connectivity is checked anew at each call, against the
     * fragment's host activity.
     */
    override fun invoke(it: Boolean) {
        if(!DeviceUtils.isNetworkConnected(basePlaceFragment.requireActivity())) {
            val message = basePlaceFragment.getString(StringResourceIds.more_map_setting_network_error_on_delete_cache)
            with(DialogUtil) {
                basePlaceFragment.showConfirmDialog(
                    msg = message,
                    iconRes = DrawableResources.navi_ic_48_info,
                    okBtnRes = StringIds.label_confirm,
                    positiveListener = {},
                )
            }
            // Returning here means no refresh request and no refresh-ok analytics event while
            // offline.
            return
        }
        // The event is logged before the refresh is requested.
        basePlaceFragment.myPlaceAnalytics.sendMyPlaceRefreshOkEvent()
        basePlaceFragment.placeViewModel.refreshMyPlace()
    }
}

/**
 * Stores the accepted click time that the throttle checks compare against.
 */
internal class UpdateLastEventTime : (Long) -> Unit {
    override fun invoke(value: Long) {
        lastEventTime = value
    }
}

/**
 * Writes the same shared lastEventTime as UpdateLastEventTime.
 */
internal class UpdateLastEventTimeAlt : (Long) -> Unit {
    override fun invoke(value: Long) {
        lastEventTime = value
    }
}

/**
 * Swallows a stream error so the subscription's error path does nothing.
 */
internal class IgnoreErrorFirst : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {}
}

/**
 * Swallows a stream error, as IgnoreErrorFirst does.
 */
internal class IgnoreErrorSecond : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {}
}

/**
 * Swallows a stream error, as IgnoreErrorFirst does.
 */
internal class IgnoreErrorThird : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {}
}

/**
 * A listener that does nothing, for dialog buttons that only close.
 */
internal class NoOpAction : () -> Unit {
    override fun invoke() {}
}

/**
 * The click timestamp is ignored. The edit screen is requested before the sheet is dismissed.
 */
internal class ShowTagEditAndDismiss(
    private val myPlaceViewModel: MyPlaceViewModel,
    private val dialog: BottomSheetDialog,
) : (Long) -> Unit {
    override fun invoke(it: Long) {
        myPlaceViewModel.showTagEditScreen()
        dialog.dismiss()
    }
}

// Lets a click through only when none was seen yet or more than 500 ms passed since the last one.
internal class ClickNotThrottledCheck : (Long) -> Boolean {
    /**
     * Uses a strict comparison. With lastEventTime at 2000, a click at 2500 returns false and a
     * click at 2501 returns true.
     */
    override fun invoke(clickTime: Long): Boolean {
        return when {
            lastEventTime < 0 -> true
            clickTime - lastEventTime > 500L -> true
            else -> false
        }
    }
}

/**
 * Maps each click signal to the current wall-clock time in milliseconds.
 */
internal class CurrentTimeMillisMapper : (Unit) -> Long {
    override fun invoke(it: Unit): Long = System.currentTimeMillis()
}

/**
 * Discards an index, for list callbacks that need no action.
 */
internal class IgnoreIndexFirst : (Int) -> Unit {
    override fun invoke(it: Int) {}
}

/**
 * Discards a flag, for callbacks whose result is not used.
 */
internal class IgnoreFlagFirst : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {}
}
