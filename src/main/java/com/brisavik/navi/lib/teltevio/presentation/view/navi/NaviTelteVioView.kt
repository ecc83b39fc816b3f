/*
 * A voice assistant overlay that shows the guide prompt, recognized speech, search or contact
 * results, a call confirmation or a volume panel, one at a time. Each assignment to
 * contentViewState re-runs the layout and icon margin code, so the apply* methods only fill views
 * and pick a state. Public entry points post their work to the view's queue, and a single hide
 * runnable on the main handler closes the overlay after a delay that depends on the state. Whether
 * the view is visible comes from the view model's uiState, collected while the lifecycle is
 * resumed. resetState is the one teardown path, and it restores the status bar that
 * applyTelteVioStatusBar saved.
 */
package com.brisavik.navi.lib.teltevio.presentation.view.navi

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.hardware.display.DisplayManager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Display
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.updateLayoutParams
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import androidx.transition.TransitionManager
import app.drive.common.MainThreadHandler
import app.teltevio.binding.TeltevioViewBinding
import app.teltevio.util.IconAnimatorImpl
import app.teltevio.util.toTelteVioViewState
import app.teltevio.util.updateConstraintSet
import li0.InsetDividerDecoration
import li0.VisibilityChangeListener
import li0.VoiceAssistantView
import li0.extractActivity
import app.navi.instruction.TelteVioStateHolder as CallIntentProvider
import app.navi.instruction.TelteVioStateListener
import app.navi.instruction.TelteVioViewState
import app.navi.instruction.PermissionRequester
import app.navigation3.DrivingUiOption
import app.map.model3.RichLocation
import app.search.contacts.ContactItem
import app.search.contacts.ContactListController
import app.search.ui.SearchResultAdapter
import app.speech.RecognitionState
import app.toast.applyStatusBarColor
import app.toast.getDisplaySize
import app.toast.getNavigationBarHeight
import app.toast.getStatusBarHeight
import app.toast.hideIme
import app.util2.DeviceUtils
import auth.session.TokenValidity
import com.brisavik.navi.lib.teltevio.presentation.view.PhoneCallBtnContainerView
import teltevio.TelteVioManager
import teltevio.R
import teltevio.mainui.LayoutSize
import teltevio.mainui.MainUiStateHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import kotlin.math.min
import kotlin.properties.Delegates

/**
 * The lifecycle scopes every coroutine this view launches and the view model owns visibility and
 * size, so both are required while attrs and defStyleAttr keep their defaults.
 */
class NaviTelteVioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val lifecycle: Lifecycle,
    val viewModel: MainUiStateHolder,
)
    : ConstraintLayout(context, attrs, defStyleAttr), VoiceAssistantView, TelteVioStateListener, KoinComponent {

    /**
     * Set from a RecognitionState ordinal by refreshTelteVioState; ordinal 1 starts the icon
     * animation and any other value, including the reset value -1, stops it.
     */
    internal var bottomIconState: Int by Delegates.observable(-1) { _, _, newValue ->
        if (newValue == 1) startIconAnimation() else stopIconAnimation()
    }

    /**
     * The observer runs on every assignment, even of the same value, so each repeated
     * RECOGNIZE_TEXT or LIST assignment triggers a full layout pass.
     */
    private var contentViewState: ContentViewState by Delegates.observable(ContentViewState.NONE) { _, _, newValue ->
        updateLayoutForState(newValue)
        updateStateIconMargin(newValue)
    }

    /**
     * Set to true by resetState; show() reads it so a finished session can be shown again while
     * isShowing() still reports true.
     */
    internal var isSessionFinished: Boolean by Delegates.observable(false) { _, _, _ -> }
    /**
     * Holds the activity's status bar colour and icon style from before this view recoloured it;
     * showView clears it on a fresh show and resetState restores from it.
     */
    private var savedWindowSetting: WindowSetting? = null
    /**
     * Tracks the call event collector so startCallEventListening can cancel a previous one and
     * keep a single collector.
     */
    private var collectJob: Job? = null
    /**
     * Latest top system window inset, used as top padding by updateContentConstraints.
     */
    var windowTopInset = 0

    /**
     * Kept as one instance so removeCallbacks in cancelHideTimer can cancel exactly the pending
     * hide.
     */
    private val hideRunnable = Runnable { hide() }

    /**
     * Set by applySearchResult and read by the detail button, which runs after hide() and still
     * finds it because resetState does not clear it.
     */
    var searchKeyword: String? = null
    var phoneCallPermissionDelegate: PermissionRequester? = null
    private val iconAnimator = IconAnimatorImpl(context)
    /**
     * A set, so adding the same listener twice notifies it only once.
     */
    private val visibilityListeners = mutableSetOf<VisibilityChangeListener>()
    internal var recognizedText: String = ""
    /**
     * One decoration shared by both result lists; updateGuideListHeight refreshes its margin
     * before the lists are redrawn.
     */
    private val itemDecoration = InsetDividerDecoration(context)
    internal val callEventController = ContactListController()

    /**
     * Inflated with this view as parent, so the layout's children become children of this
     * ConstraintLayout.
     */
    internal val binding = TeltevioViewBinding.inflate(LayoutInflater.from(context), this)

    private var isPortrait: Boolean = false
    /**
     * Defaults to true and is overridden by the is_fullview attribute; setupViews, sizes and text
     * all branch on it.
     */
    private var fullView: Boolean = true
    // Declared before init, whose setupViews sets it, so its initializer can't reset it after.
    private var searchListsReady = false

    /**
     * Snapshot of what applyTelteVioStatusBar changes, so resetState can put both values back.
     */
    data class WindowSetting(val statusBarColor: Int, val isAppearanceLightStatusBars: Boolean)

    /**
     * The attribute must be read before setupViews, because setupViews and updateGuideListHeight
     * branch on fullView; INIT is assigned after setupViews so the first layout pass finds the
     * views already configured.
     */
    init {
        isPortrait = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

        if (attrs != null) {
            // Typed arrays must be recycled once read; a missing attribute yields the default
            // true.
            context.obtainStyledAttributes(attrs, R.styleable.NaviTelteVioView, 0, 0).apply {
                fullView = getBoolean(R.styleable.NaviTelteVioView_is_fullview, true)
                recycle()
            }
        }
        setupViews()
        TelteVioManager.setGlobalFont(this)
        contentViewState = ContentViewState.INIT

        /**
         * repeatOnLifecycle stops collecting when the lifecycle drops below RESUMED and starts
         * again on resume, so visibility only follows uiState while the screen is resumed.
         */
        lifecycle.coroutineScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.uiState.collect { uiState ->
                    visibility = if (uiState.visible) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * The guard keeps a second setupViews call from adding the shared decoration and the scroll
     * listener a second time. Both lists get the same setup; fullView decides which one is filled
     * and shown.
     */
    private fun setupSearchLists() {
        if (searchListsReady) return
        searchListsReady = true
        binding.rvSearchList.apply {
            visibility = View.GONE
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = SearchResultAdapter()

            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            isVerticalFadingEdgeEnabled = true
            // Fades the list edges over 37 dp.
            setFadingEdgeLength(DeviceUtils.dpToPx(context, 37f))

            addItemDecoration(itemDecoration)

            // Any drag or fling cancels the pending hide, and returning to idle restarts it with
            // the current state's delay. The state passed to the callback is ignored.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    TelteVioManager.getTeltevioState { _ ->
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) restartHideTimer() else cancelHideTimer()
                    }
                }
            })
        }

        // Same setup for the list used when the view is not full view.
        binding.rvSearchListIsNotFullView.apply {
            visibility = View.GONE
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = SearchResultAdapter()

            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            isVerticalFadingEdgeEnabled = true
            setFadingEdgeLength(DeviceUtils.dpToPx(context, 37f))

            addItemDecoration(itemDecoration)

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    TelteVioManager.getTeltevioState { _ ->
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) restartHideTimer() else cancelHideTimer()
                    }
                }
            })
        }
    }

    /**
     * Can run again through setFullViewAndInitViewAgain; click and volume listeners are replaced
     * rather than added. The closing setListExpandState(false) makes sure the expand button's tag
     * holds a Boolean before its click handler casts it.
     */
    private fun setupViews() {
        // Returns the insets unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, inset ->
            windowTopInset = inset.systemWindowInsetTop
            inset
        }

        setupSearchLists()

        binding.ivSearchDetail.apply {
            visibility = View.GONE
            // Recognition is stopped and the overlay reset first; a null or blank keyword, such as
            // "  ", closes the overlay without opening the search screen.
            setOnClickListener {
                TelteVioManager.stopRecognizing()
                hide()
                val searchQuery = searchKeyword
                if (!searchQuery.isNullOrBlank()) {
                    TelteVioManager.trackTelteVioSearchMoreInfoClick()
                    TelteVioManager.getDelegate().moveSearchScreen(this@NaviTelteVioView.extractActivity(), searchQuery)
                }
            }
        }

        updateGuideListHeight()

        binding.ivClose.setOnClickListener { closeView() }

        // No auto-hide while the user is changing the volume; the timer restarts once they stop.
        binding.vgVolume.setOnVolumeChainging { isSoundControling ->
            if (isSoundControling) {
                cancelHideTimer()
            } else {
                restartHideTimer()
            }
        }

        // Flips the flag stored in the tag and re-lays out with the current state, because
        // applyContentSize and the top padding depend on that flag; the hide timer is then
        // restarted so the user gets a full delay after the tap.
        binding.vwListExpand.setOnClickListener {
            val isExpanded = binding.vwListExpand.tag as Boolean
            setListExpandState(!isExpanded)
            TelteVioManager.trackTelteVioSearchResultUiType(DrivingUiOption.UI_EXPEND_WHEN_DRIVE)
            updateLayoutForState(contentViewState)

            TelteVioManager.getTeltevioState { _ -> restartHideTimer() }
            TelteVioManager.stopRecognizing()
        }

        // A tap on the container outside the content closes the overlay.
        binding.vwContentContainer.setOnClickListener { closeView() }

        // The predicate lets the animator check that the icon state is 1 and the view is visible
        // before it animates.
        iconAnimator.setup(binding.ivState) {
            bottomIconState == 1 && visibility == View.VISIBLE
        }

        setListExpandState(false)
    }

    /**
     * Teardown shared by hide, closeView and dialNumber. The timer is cancelled first so a pending
     * hide cannot re-enter; assigning NONE re-runs the layout; listeners get GONE and the media
     * player is hidden only if the view was visible, so a second reset sends no extra
     * notifications.
     */
    internal fun resetState() {
        cancelHideTimer()

        binding.btnCallContainer.stopTimer()

        contentViewState = ContentViewState.NONE

        val uiState = viewModel.uiState.value
        if (uiState.visible) {
            viewModel.setVisible(false)
            lifecycle.coroutineScope.launch {
                TelteVioManager.hideInternalTeltevioMediaPlayer()
            }
            visibilityListeners.forEach { it.onVisibilityChanged(View.GONE) }
        }

        binding.rvSearchList.visibility = View.GONE
        binding.rvSearchListIsNotFullView.visibility = View.GONE
        binding.ivSearchDetail.visibility = View.GONE
        binding.vgVolume.visibility = View.GONE

        setListExpandState(false)
        recognizedText = ""

        // Restore the status bar appearance saved before the view was shown
        savedWindowSetting?.let { setting ->
            this@NaviTelteVioView.extractActivity()?.window?.let { window ->
                window.applyStatusBarColor(setting.statusBarColor)
                // Puts back the saved light or dark status bar icon style along with the colour.
                WindowCompat.getInsetsController(window, this@NaviTelteVioView).apply {
                    isAppearanceLightStatusBars = setting.isAppearanceLightStatusBars
                }
            }
        }

        // Marks the session finished and, through bottomIconState, stops the icon animation.
        isSessionFinished = true
        bottomIconState = -1
    }

    /**
     * The controller is told the list closed only when it reports the list as visible, before the
     * shared reset runs.
     */
    internal fun closeView() {
        TelteVioManager.stopRecognizing()
        if (callEventController.listVisible) {
            callEventController.listUiClosed()
        }
        binding.btnCallContainer.stopTimer()
        resetState()
    }

    /**
     * Orientation comes from the caller instead of resources and, unlike onConfigurationChanged,
     * this also applies when the view is not full view; both do nothing while the binder is not
     * alive.
     */
    fun onConfigurationChangedByDrive(isPortrait: Boolean){
        if (!TelteVioManager.isBinderAlive()) return
        this.isPortrait = isPortrait
        refreshLayout()
    }

    /**
     * Only full view follows the system configuration; non-full view relies on
     * onConfigurationChangedByDrive.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)

        if(!TelteVioManager.isBinderAlive()) return
        if(!fullView) return
        isPortrait = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        refreshLayout()
    }

    /**
     * Picks the button layout: one button is always CONFIRM_ONLY; two buttons stack vertically
     * only in non-full landscape, for example fullView false and isPortrait false gives
     * BTNS_VERTICAL, and otherwise sit side by side.
     */
    private fun resolveCallButtonStatus(isOneBtn: Boolean): PhoneCallBtnContainerView.ContainerStatus {
        return when {
            isOneBtn -> PhoneCallBtnContainerView.ContainerStatus.CONFIRM_ONLY
            !fullView && !isPortrait -> PhoneCallBtnContainerView.ContainerStatus.BTNS_VERTICAL
            else -> PhoneCallBtnContainerView.ContainerStatus.BTNS_HORIZONTAL
        }
    }

    /**
     * Recomputes everything that depends on orientation and passes orientationChange as true to
     * the state's updateViews. The status bar is re-applied only in full view while showing; it
     * saves nothing again if the colour is already set.
     */
    private fun refreshLayout(){
        binding.tvGuideList.onConfigurationChanged(isPortrait)
        updateNavigationBarMargin()
        updateLayoutForState(contentViewState, true)
        updateStateIconMargin(contentViewState)
        updateVolumeTitleVisibility()
        updateGuideListHeight()
        updateCallButtonStatus()

        if (fullView && isShowing()) {
            applyTelteVioStatusBar()
        }
    }

    fun isFullView(): Boolean = fullView
    /**
     * Changes only the flag; no layout runs until the next state change or refresh.
     */
    fun setFullView(isFull: Boolean) {
        fullView = isFull
    }

    /**
     * Re-runs setupViews so the guide list height, list decorations and expand state follow the
     * new mode; the list setup itself is skipped by its guard.
     */
    fun setFullViewAndInitViewAgain(isFullView: Boolean) {
        fullView = isFullView
        setupViews()
    }

    /**
     * The state icon's bottom margin is 25 dp in the full view list and 12 dp everywhere else.
     * Cloning the current constraints keeps every other constraint; leaving LIST also collapses
     * the list.
     */
    internal fun updateStateIconMargin(viewState: ContentViewState) {
        val iconSet = ConstraintSet().apply {
            clone(binding.vwContent)
            val marginDp = when {
                fullView && viewState == ContentViewState.LIST -> 25f
                else -> 12f
            }
            setMargin(R.id.iv_state, ConstraintSet.BOTTOM, DeviceUtils.dpToPx(context, marginDp))
        }

        if (viewState != ContentViewState.LIST) {
            setListExpandState(false)
        }
        iconSet.applyTo(binding.vwContent)
    }

    /**
     * The tag is the one place the expand flag is stored, read by the click handler,
     * applyContentSize and updateContentConstraints; the image level (1 expanded, 0 collapsed)
     * switches the button drawable.
     */
    private fun setListExpandState(expanded: Boolean) {
        binding.vwListExpand.apply {
            this.tag = expanded
            setImageLevel(if (expanded) 1 else 0)
        }
    }

    /**
     * Does nothing without an activity. The current colour and icon style are saved only when the
     * bar is not yet this view's colour, so a repeated call keeps the first saved values instead
     * of saving the view's own colour.
     */
    private fun applyTelteVioStatusBar() {
        val activity = this.extractActivity() ?: return
        val color = ContextCompat.getColor(context, R.color.teltevio_bg)
        if (activity.window.statusBarColor != color) {
            val insetsController = WindowCompat.getInsetsController(activity.window, this)
            savedWindowSetting = WindowSetting(
                statusBarColor = activity.window.statusBarColor,
                isAppearanceLightStatusBars = insetsController.isAppearanceLightStatusBars
            )
            activity.window.applyStatusBarColor(color)
            // Turns off the light status bar appearance while the overlay's background colour is
            // in place.
            insetsController.isAppearanceLightStatusBars = false
        }
    }

    /**
     * Clearing the saved setting and notifying listeners happen only on the hidden-to-visible
     * transition; clearing the recognized text and hiding the keyboard happen on every call.
     * Non-full view re-lays out because its size depends on the current state.
     */
    private fun showView() {
        if (!isShowing()) {
            savedWindowSetting = null
            if (fullView) {
                applyTelteVioStatusBar()
            }
            visibilityListeners.forEach { it.onVisibilityChanged(View.VISIBLE) }
        }
        viewModel.setVisible(true)
        binding.tvRecogText.text = ""
        binding.tvRecogText.hideIme()

        if (!fullView) {
            updateLayoutForState(contentViewState)
        }
    }

    /**
     * A request made during an active session is ignored unless the volume panel is shown, and any
     * token that is not VALID is ignored too. This path sets INIT but does not start the hide
     * timer.
     */
    override fun show(didForceVolumeUp: Boolean) {
        if (isShowing() && !isSessionFinished && contentViewState != ContentViewState.VOLUME) {
            return
        }

        if (TelteVioManager.checkKakaoAcessToken() != TokenValidity.VALID) {
            return
        }

        contentViewState = ContentViewState.INIT

        lifecycle.coroutineScope.launch {
            TelteVioManager.hideTeltevioMediaPlayer()
        }

        showView()
    }

    /**
     * Fills the adapter for the current mode and sends the tapped contact's id to the controller.
     * LIST is assigned before showView so the first visible frame is already sized for the list;
     * the hide timer starts only when this call made the view visible.
     */
    private fun applyContactList(result: List<ContactItem>) {
        if (fullView) {
            val contactAdapter = binding.rvSearchList.adapter as? SearchResultAdapter
            if (contactAdapter != null) {
                contactAdapter.onContactItemClick = { contact -> callEventController.listItemSelected(contact.contactId) }
                contactAdapter.setContactItems(result)
                binding.rvSearchList.scrollToPosition(0)
            }
        } else {
            val contactAdapter = binding.rvSearchListIsNotFullView.adapter as? SearchResultAdapter
            if (contactAdapter != null) {
                contactAdapter.onContactItemClick = { contact -> callEventController.listItemSelected(contact.contactId) }
                contactAdapter.setContactItems(result)
                binding.rvSearchListIsNotFullView.scrollToPosition(0)
            }
        }

        contentViewState = ContentViewState.LIST

        if (!isShowing()) {
            showView()
            restartHideTimer()
        }

        // Reports the list as rendered after the adapter and state are in place.
        callEventController.listUiRendered()
    }

    /**
     * Ignored without a valid token; post moves the state read and icon update onto the view's
     * message queue.
     */
    override fun onTelteVioStateChanged(newState: RecognitionState) {
        if (TelteVioManager.checkKakaoAcessToken() != TokenValidity.VALID) {
            return
        }

        post { refreshTelteVioState() }
    }

    private fun refreshTelteVioState() {
        // The enum ordinal feeds bottomIconState, where ordinal 1 animates the icon.
        TelteVioManager.getTeltevioState { state -> bottomIconState = state.ordinal }
    }

    internal fun startIconAnimation() {
        iconAnimator.startAnimation()
    }

    internal fun stopIconAnimation() {
        iconAnimator.stopAnimation()
    }

    /**
     * The visibility check avoids starting a 150 ms fade when nothing changes.
     */
    internal fun showGradientBackground() {
        if (binding.vwGradBg.visibility != View.VISIBLE) {
            TransitionManager.beginDelayedTransition(
                binding.vwContent,
                Fade().addTarget(binding.vwGradBg).setDuration(150)
            )
            binding.vwGradBg.visibility = View.VISIBLE
        }
    }

    /**
     * Mirrors showGradientBackground with the same 150 ms fade.
     */
    internal fun hideGradientBackground() {
        if (binding.vwGradBg.visibility == View.VISIBLE) {
            TransitionManager.beginDelayedTransition(
                binding.vwContent,
                Fade().addTarget(binding.vwGradBg).setDuration(150)
            )
            binding.vwGradBg.visibility = View.GONE
        }
    }

    internal fun cancelHideTimer() {
        MainThreadHandler.getMainHandler().removeCallbacks(hideRunnable)
    }

    private fun postHideRunnable(delay: Long) {
        MainThreadHandler.getMainHandler().postDelayed(hideRunnable, delay)
    }

    /**
     * Delays by state: INIT and LIST wait 5000 ms; CALL waits 6000 ms during a countdown and 5000
     * ms otherwise; RECOGNIZE_TEXT waits 6000 ms while a contact is being selected and 3000 ms
     * otherwise; TEXT, VOLUME and any other state wait 3000 ms. Any earlier pending hide is
     * dropped first.
     */
    private fun scheduleHideTimer(contentViewState: ContentViewState) {
        cancelHideTimer()

        val delay: Long = when (contentViewState) {
            ContentViewState.INIT,ContentViewState.LIST -> 5000L
            ContentViewState.CALL -> {
                if (binding.btnCallContainer.isProcessionCountDown) {
                    6000L
                } else {
                    5000L
                }
            }
            ContentViewState.RECOGNIZE_TEXT -> {
                if (callEventController.isProcessingSelectContact) {
                    6000L
                } else {
                    3000L
                }
            }
            else -> 3000L
        }

        postHideRunnable(delay)
    }

    /**
     * Re-schedules with whatever state is current, so a state change after scheduling does not
     * change the delay already posted.
     */
    fun restartHideTimer() {
        scheduleHideTimer(contentViewState)
    }

    /**
     * Fetches the current recognition state on attach through the same token check and post as
     * later changes.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        TelteVioManager.getTeltevioState(::onTelteVioStateChanged)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the icon animation when the view leaves the window.
        bottomIconState = -1
    }

    override fun unbind() {
        stopCallEventListening()
    }

    /**
     * Starts call event collection, then gives full view a solid background colour and non-full
     * view the bottom sheet drawable.
     */
    override fun bind() {
        startCallEventListening()
        if(fullView){
            binding.vwContent.setBackgroundColor(context.getColor(R.color.teltevio_bg))
        } else {
            binding.vwContent.background = AppCompatResources.getDrawable(context, R.drawable.teltevio_bg_bottom_sheet)
        }
    }

    /**
     * In a ConstraintLayout parent the view is pinned to all four parent edges with
     * match-constraint size; any other parent gets match-parent params. The navigation bar margin
     * is applied after addView because it edits the params just attached.
     */
    fun addToParent(parent: ViewGroup) {
        val params = if (parent is ConstraintLayout) {
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            ).apply {
                topToTop = parent.id
                leftToLeft = parent.id
                rightToRight = parent.id
                bottomToBottom = parent.id
            }
        } else {
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
        }
        parent.addView(this, params)
        updateNavigationBarMargin()
    }

    /**
     * Cancels any previous collector, starts a new one that hands each contact batch to
     * NaviEventCollector, and only then asks the controller to start emitting.
     */
    private fun startCallEventListening() {
        collectJob?.cancel()
        collectJob = lifecycle.coroutineScope.launch {
            callEventController.listenCallEvent().collect { contacts ->
                NaviEventCollector(this@NaviTelteVioView).emit(contacts)
            }
        }
        callEventController.startEmitEvent()
    }

    /**
     * Stops emission before cancelling the collector, the reverse of start.
     */
    private fun stopCallEventListening() {
        callEventController.stopEmitEvent()
        collectJob?.cancel()
    }

    /**
     * A confirmation shown with one button keeps CONFIRM_ONLY; two-button layouts are re-resolved
     * for the new orientation.
     */
    private fun updateCallButtonStatus() {
        if (binding.btnCallContainer.status != PhoneCallBtnContainerView.ContainerStatus.CONFIRM_ONLY) {
            binding.btnCallContainer.status = resolveCallButtonStatus(false)
        }
    }

    /**
     * Expects the context to be an AppCompatActivity. Height is the shorter display side minus the
     * status bar and 72 dp; for example a 1080 x 2400 display with an 80 px status bar at density
     * 2.75 gives 1080 - 80 - 198 = 802 px.
     */
    private fun getNonFullLandscapeHeight(): Int {
        val statusBarHeight = (context as AppCompatActivity).getStatusBarHeight()
        val wm = (context as AppCompatActivity).windowManager
        val displaySize = wm.getDisplaySize()

        val smallerScreenWidth = min(displaySize.width, displaySize.height)
        return smallerScreenWidth - statusBarHeight - DeviceUtils.dpToPx(context, 72f)
    }

    /**
     * Full view picks only by orientation; non-full view also looks at the state and, in portrait
     * lists, at the expand flag. For example non-full portrait, LIST and tag true gives
     * NonFullPortraitListExpandSize. The size goes to the view model and its constraint set is
     * applied to the container.
     */
    private fun applyContentSize(isLandscape: Boolean, contentViewState: ContentViewState) {
        val size: LayoutSize = if (fullView) {
            if (isLandscape) {
                LayoutSize.FullLandscapeSize()
            } else {
                LayoutSize.FullSize
            }

        } else {
            if (isLandscape) {
                if (contentViewState == ContentViewState.LIST) {
                    LayoutSize.NonFullLandscapeListSize(height = getNonFullLandscapeHeight())
                } else {
                    LayoutSize.NonFullLandscapeSize()
                }
            } else {
                if (contentViewState == ContentViewState.LIST) {
                    val isExpand = binding.vwListExpand.tag as? Boolean == true
                    if (isExpand) {
                        LayoutSize.NonFullPortraitListExpandSize()
                    } else {
                        LayoutSize.NonFullPortraitListNotExpandSize()
                    }
                } else {
                    LayoutSize.NonFullPortraitNotListSize()
                }
            }
        }

        viewModel.setSize(size)
        size.toConstraintSet(context, binding.vwContentContainer)
            .applyTo(binding.vwContentContainer)
    }

    /**
     * Recognized text bias is 0.4 in full portrait, 0.2 in non-full portrait and 0.3 in either
     * landscape; the volume panel hangs below the close button in full view and from the parent
     * top otherwise.
     */
    private fun updateContentConstraints(isLandscape: Boolean, contentViewState: ContentViewState) {
        binding.vwContent.updateConstraintSet {
            setVerticalBias(
                R.id.tv_recog_text,
                if (isFullView()) {
                    if (!isLandscape) 0.4f else 0.3f
                } else {
                    if (!isLandscape) 0.2f else 0.3f
                }

            )

            if (isFullView()) {
                connect(
                    R.id.vg_volume,
                    ConstraintSet.TOP,
                    R.id.iv_close,
                    ConstraintSet.BOTTOM
                )
            } else {
                connect(
                    R.id.vg_volume,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP
                )
            }

            setMargin(
                R.id.rv_search_list,
                ConstraintSet.BOTTOM,
                DeviceUtils.dpToPx(context, if (isLandscape && !isFullView()) 10f else 8f)
            )

            // Call button top margin is 30 dp in full landscape, 25 dp in full portrait and 15 dp
            // in non-full view.
            val marginValue: Float = when {
                isFullView() && isLandscape -> 30f
                isFullView() && !isLandscape -> 25f
                else -> 15f
            }
            setMargin(
                R.id.btn_call_container,
                ConstraintSet.TOP,
                DeviceUtils.dpToPx(context, marginValue)
            )

            // The call name bias uses these values only in portrait; landscape always uses 0.4.
            val biasValue = when {
                isFullView() && !isLandscape -> 0.3f
                isFullView() && isLandscape -> 0.23f
                else -> 0.2f
            }
            setVerticalBias(
                R.id.tv_call_name,
                if (!isLandscape) biasValue else 0.4f
            )
        }

        // The top inset is used as padding in full view, in landscape, or for an expanded list;
        // only a non-full portrait sheet that is not an expanded list sits with zero top padding.
        // Bottom padding is always reset to 0.
        val navigationTopPadding = if (fullView || isLandscape || (contentViewState == ContentViewState.LIST && binding.vwListExpand.tag == true)) {
            windowTopInset
        } else {
            0
        }

        binding.vwContent.setPadding(
            binding.vwContent.paddingLeft,
            navigationTopPadding,
            binding.vwContent.paddingRight,
            0
        )
    }

    /**
     * In full portrait the guide title has no top margin and a 60 dp bottom margin and the list an
     * 80 dp bottom margin; full landscape uses 20, 21 and 0 dp, and non-full view uses 20, 15 and
     * 0 dp.
     */
    private fun updateGuideConstraints(isLandscape: Boolean) {
        binding.vgGuide.updateConstraintSet {
            setMargin(
                R.id.tv_guide_title,
                ConstraintSet.TOP,
                DeviceUtils.dpToPx(context, when {
                    isFullView() && !isLandscape -> 0f
                    else -> 20f
                })
            )
            setMargin(
                R.id.tv_guide_title,
                ConstraintSet.BOTTOM,
                DeviceUtils.dpToPx(context, when {
                    isFullView() && isLandscape -> 21f
                    isFullView() && !isLandscape -> 60f
                    else -> 15f
                })
            )
            setMargin(
                R.id.tv_guide_list,
                ConstraintSet.BOTTOM,
                DeviceUtils.dpToPx(context, when {
                    isFullView() && !isLandscape -> 80f
                    else -> 0f
                })
            )
        }
    }

    /**
     * Called from the state observer, the expand click, refreshLayout and showView. Size comes
     * first, then the expand button, constraints and text; the state's own updateViews runs last
     * so its view changes are applied after the shared setup.
     */
    internal fun updateLayoutForState(
        contentViewState: ContentViewState,
        orientationChange: Boolean = false
    ) {
        val isLandscape = !isPortrait

        applyContentSize(isLandscape, contentViewState)

        // The expand button only appears for a list in non-full portrait, the only mode whose size
        // depends on it.
        binding.vwListExpand.visibility =
            if (contentViewState == ContentViewState.LIST && !isLandscape && !fullView) {
                View.VISIBLE
            } else {
                View.GONE
            }

        updateContentConstraints(isLandscape, contentViewState)
        updateGuideConstraints(isLandscape)

        // Full view uses 19 dp for the title and 33 dp for the main text; non-full view uses 16 dp
        // and 24 dp.
        var mainTextSize = DeviceUtils.dpToPx(context, 19f)
        var mainSubTextSize = DeviceUtils.dpToPx(context, 33f)

        if (!fullView) {
            mainTextSize = DeviceUtils.dpToPx(context, 16f)
            mainSubTextSize = DeviceUtils.dpToPx(context, 24f)
        }

        //통합일때만 가이드 텍스트 변경
        if (fullView) {
            if (isLandscape) {
                binding.tvGuideTitle.text = context.getString(R.string.teltevio_say_text_land)
            } else {
                binding.tvGuideTitle.text = context.getString(R.string.teltevio_say_text)
            }
        } else {
            binding.tvGuideList.setFullView(false)
            binding.tvGuideTitle.text = context.getString(R.string.teltevio_say_text_land)
        }

        // Recognized text auto-sizes between 22 dp and the main size in 2 dp steps, so in non-full
        // view the range is only 22 to 24 dp.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.tvRecogText,
            DeviceUtils.dpToPx(context, 22f),
            mainSubTextSize,
            DeviceUtils.dpToPx(context, 2f),
            TypedValue.COMPLEX_UNIT_PX
        )
        binding.tvGuideTitle.setTextSizePx(mainTextSize)
        binding.tvRecogText.setTextSizePx(mainSubTextSize)
        binding.tvCallNumber.setTextSizePx(mainSubTextSize)
        binding.tvCallName.setTextSizePx(mainSubTextSize)

        contentViewState.updateViews(this, orientationChange)
    }

    private fun TextView.setTextSizePx(sizePx: Int) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx.toFloat())
    }

    /**
     * Showing state is owned by the view model, not by this view's visibility.
     */
    override fun isShowing(): Boolean {
        return viewModel.isShowing
    }

    /**
     * Hiding and resetting are the same path, so a hide always ends the session.
     */
    override fun hide() {
        resetState()
    }

    override fun addVisibilityChangeListener(listener: VisibilityChangeListener) {
        visibilityListeners.add(listener)
    }

    override fun removeVisibilityChangeListener(listener: VisibilityChangeListener) {
        visibilityListeners.remove(listener)
    }

    fun removeAllVisibilityChangeListeners() {
        visibilityListeners.clear()
    }

    /**
     * Confirmation with a single button and no countdown.
     */
    override fun showCallConfirm(name: String, phoneNum: String) {
        showCallConfirmation(name, phoneNum, true)
    }

    /**
     * Sets name, number and button layout, then wires the buttons; Confirm stops the countdown
     * first so the timer cannot dial a second time.
     */
    private fun applyCallConfirmation(name: String, phoneNum: String, isOneBtn: Boolean) {
        binding.tvCallName.text = name
        binding.tvCallNumber.text = phoneNum
        binding.btnCallContainer.status = resolveCallButtonStatus(isOneBtn)

        binding.btnCallContainer.onClickCancel = {
            closeView()
        }

        binding.btnCallContainer.onClickConfirm = {
            binding.btnCallContainer.stopTimer()

            dialNumber(isOneBtn, phoneNum)
        }

        // With two buttons a 5-second countdown dials on its own when it ends.
        if (!isOneBtn){
            binding.btnCallContainer.startTimer(5) {
                //call
                dialNumber(isOneBtn, phoneNum)
            }
        }

        contentViewState = ContentViewState.CALL

        if (!isShowing()) {
            showView()
        }

        // The hide timer is cancelled so the auto-hide cannot close the view before the countdown
        // ends.
        if (!isOneBtn) {
            cancelHideTimer()
        }
    }

    //실제 전화 거는곳
    internal fun dialNumber(isOneBtn: Boolean, phoneNum: String) {
        // Only the one-button path is tracked. With CALL_PHONE granted the number is called
        // directly; otherwise the dial screen opens with it filled in.
        if (isOneBtn) {
            TelteVioManager.trackTelteVioPhoneCallDestination()
        }

        //전화 권한 체크 하고 전화거는 intent 받아오기
        val intent = if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CALL_PHONE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            CallIntentProvider.getCallIntent(phoneNum)
        } else {
            CallIntentProvider.getTelDialIntent(phoneNum)
        }

        intent.apply {
            // Replaces any flags on the intent with NEW_TASK alone.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        // Without an activity nothing is started, but the overlay is still reset.
        this.extractActivity()?.startActivity(intent)
        resetState()
    }

    /**
     * Only while showing and no result list is visible; the text is written into the recognized
     * text view 300 ms later without changing the state.
     */
    override fun showNaviBotAnswer(text: String) {
        if (isShowing() && binding.rvSearchList.visibility != VISIBLE && binding.rvSearchListIsNotFullView.visibility != VISIBLE) {

            postDelayed({
                applyNaviBotText(text)
            }, 300)

        }
    }

    /**
     * The public show methods post their work so it runs on the view's queue after the current
     * message.
     */
    override fun showAnswer(text: String) {
        post { applyAnswerText(text) }
    }

    override fun showSearchResult(
        token: String, keyword: String?, richLocationList: List<RichLocation>
    ) {
        post { applySearchResult(keyword, richLocationList, token) }
    }

    internal fun showContactList(result: List<ContactItem>) {
        post { applyContactList(result) }
    }

    override fun showVolumeControl() {
        post { applyVolumeControl() }
    }

    private fun applyNaviBotText(text: String) {
        binding.tvRecogText.text = text
    }

    /**
     * Switches to TEXT, whose hide delay is 3000 ms; the timer starts only when this call made the
     * view visible.
     */
    private fun applyAnswerText(text: String) {
        binding.tvSimpleText.text = text
        contentViewState = ContentViewState.TEXT

        if (!isShowing()) {
            showView()
            restartHideTimer()
        }
    }

    /**
     * Switches to VOLUME; when already showing, no timer is restarted here.
     */
    private fun applyVolumeControl() {
        contentViewState = ContentViewState.VOLUME

        if (!isShowing()) {
            showView()
            restartHideTimer()
        }
    }

    /**
     * Stores the keyword for the detail button and binds the token into the click handler, so a
     * tap selects that location and then hides the overlay.
     */
    private fun applySearchResult(keyword: String?, results: List<RichLocation>, token: String) {
        searchKeyword = keyword
        if (fullView) {
            val resultAdapter = binding.rvSearchList.adapter as? SearchResultAdapter
            if (resultAdapter != null) {
                resultAdapter.onRichLocationClick = { richLocation ->
                    TelteVioManager.selectRichLocation(token, richLocation)
                    hide()
                }
                resultAdapter.setRichLocations(results)
                binding.rvSearchList.scrollToPosition(0)
            }
        } else {
            val resultAdapter = binding.rvSearchListIsNotFullView.adapter as? SearchResultAdapter
            if (resultAdapter != null) {
                resultAdapter.onRichLocationClick = { richLocation ->
                    TelteVioManager.selectRichLocation(token, richLocation)
                    hide()
                }
                resultAdapter.setRichLocations(results)
                binding.rvSearchListIsNotFullView.scrollToPosition(0)
            }
        }

        contentViewState = ContentViewState.LIST

        if (!isShowing()) {
            showView()

            restartHideTimer()
        }
    }

    /**
     * Margins are left as they are while guidance is active, and nothing happens until the view
     * has margin params from a parent.
     */
    internal fun updateNavigationBarMargin(){
        if (!TelteVioManager.getIsGuiding()) {
            val margin = context.getNavigationBarHeight()
            val rotation = ContextCompat.getSystemService(context, DisplayManager::class.java)
                ?.getDisplay(Display.DEFAULT_DISPLAY)
                ?.rotation ?: Surface.ROTATION_0

            // Keep the view clear of the navigation bar, whose side depends on the display rotation
            (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                // For example ROTATION_90 puts the bar height on the right margin and zeroes the
                // others; reassigning layoutParams applies the change.
                when (rotation) {
                    Surface.ROTATION_0 -> { leftMargin = 0; rightMargin = 0; bottomMargin = margin }
                    Surface.ROTATION_90 -> { leftMargin = 0; rightMargin = margin; bottomMargin = 0 }
                    Surface.ROTATION_270 -> { leftMargin = margin; rightMargin = 0; bottomMargin = 0 }
                    else -> { leftMargin = 0; rightMargin = 0; bottomMargin = 0 }
                }
                layoutParams = this
            }
        }
    }

    /**
     * Guide list height is 60 dp in non-full view, 148 dp in full landscape and 244 dp in full
     * portrait. Setting the same adapter again makes the visible list rebind its items so the
     * refreshed decoration is drawn.
     */
    private fun updateGuideListHeight() {
        itemDecoration.updateDrawableMargin()
        val height = when {
            !fullView -> DeviceUtils.dpToPx(context, 60f)
            !isPortrait -> DeviceUtils.dpToPx(context, 148f)
            else -> DeviceUtils.dpToPx(context, 244f)
        }

        binding.tvGuideList.updateLayoutParams {
            this.height = height
        }

        if (fullView) {
            binding.rvSearchList.invalidateItemDecorations()
            binding.rvSearchList.adapter?.also { binding.rvSearchList.adapter = it }
        } else {
            binding.rvSearchListIsNotFullView.invalidateItemDecorations()
            binding.rvSearchListIsNotFullView.adapter?.also { binding.rvSearchListIsNotFullView.adapter = it }
        }
    }

    /**
     * Text is dropped while the state maps to NONE, and the field is stored even when empty; an
     * empty result such as "" posts nothing, so the screen keeps its last text.
     */
    override fun onInformRecognized(recognizedText: CharSequence, isFinal: Boolean) {
        if (contentViewState.toTelteVioViewState() == TelteVioViewState.NONE) {
            return
        }
        this.recognizedText = recognizedText.toString()

        if (this.recognizedText.isNotEmpty()) {
            post { applyRecognizedText(recognizedText) }
        }
    }

    /**
     * The volume title shows only for a visible volume panel in full view while resources report
     * portrait; other modes and landscape hide it.
     */
    internal fun updateVolumeTitleVisibility(){
        if (binding.vgVolume.visibility == View.VISIBLE && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT && fullView)
            binding.tvVolumeTitle.visibility = View.VISIBLE
        else
            binding.tvVolumeTitle.visibility = View.GONE
    }

    /**
     * Writes the text first, then assigning RECOGNIZE_TEXT runs the layout for that state.
     */
    private fun applyRecognizedText(
        text: CharSequence,
    ) {
        binding.tvRecogText.text = text
        contentViewState = ContentViewState.RECOGNIZE_TEXT
    }

    /**
     * Posts so the confirmation is built on the view's queue; showCallConfirm uses the one-button
     * form.
     */
    internal fun showCallConfirmation(name: String, phoneNum: String, isOneBtn: Boolean) {
        post {
            applyCallConfirmation(name, phoneNum, isOneBtn)
        }
    }

    companion object

}
