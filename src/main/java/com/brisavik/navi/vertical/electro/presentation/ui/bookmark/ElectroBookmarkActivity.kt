/*
 * Hosts a two-tab edit screen: one tab edits bookmarks, the other edits recently searched electro
 * stations. onCreate inflates the binding, styles the window, builds both tab contents, wires
 * clicks and observers, then reads the requested page type and picks the starting tab.
 * BookmarkViewModel is shared by the layout binding, the bookmark content, the recent-search
 * adapter and every observer. The view model's LiveData decides tab switches, list contents, empty
 * state and delete-button state, and the activity only mirrors those values onto views. onResume
 * reloads data on every return to the screen.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.bookmark

import app.electro.search.HomeAnalyticsTracker
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import app.confirmdialog.DebounceClickListener
import com.brisavik.navi.vertical.electro.presentation.base.ElectroBaseActivity
import app.ui.binding.ElectroBookmarkBinding
import app.util2.DeviceUtils
import electro.bookmark.view.ElectroBookmarkEditRoute
import app.livedata.EventObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.places.SavedPlaceType
import app.recentsearch.ui.RecentSearchAdapter
import app.resources6.DrawableResources
import app.resources6.StringIds
import app.toast.applyStatusBarColor
import app.toast.applyStatusBarIconBlack
import app.toast.expandTouchArea
import app.toast.showToast
import electro.tracking.ScreenTracker

class ElectroBookmarkActivity : ElectroBaseActivity() {

    override val viewModel: BookmarkViewModel by viewModel()
    private lateinit var binding: ElectroBookmarkBinding
    private lateinit var recentSearchAdapter: RecentSearchAdapter
    /**
     * Assigned in readPageType and read later in selectInitialTab, which runs from a posted
     * callback once readPageType has set it.
     */
    private lateinit var pageType: SavedPlaceType

    companion object {
        private const val KEY_PAGE_TYPE = "KEY_SCREEN_BOOKMARK"

        /**
         * The BOOKMARK default opens the bookmark tab, and any other SavedPlaceType opens the
         * recent-search tab, as selectInitialTab decides.
         */
        fun newIntent(context: Context, type: SavedPlaceType = SavedPlaceType.BOOKMARK): Intent =
            Intent(context, ElectroBookmarkActivity::class.java).apply {
                putExtra(KEY_PAGE_TYPE, type)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setting lifecycleOwner and viewModel on the binding lets data-bound expressions in the
        // layout follow the view model's LiveData.
        binding = ElectroBookmarkBinding.inflate(layoutInflater).apply {
            lifecycleOwner = this@ElectroBookmarkActivity
            viewModel = this@ElectroBookmarkActivity.viewModel
        }
        setContentView(binding.root)

        setupWindow()
        setupClickListeners()
        // setupWindow has already created recentSearchAdapter by this point, so the
        // recentSearchItems observer registered here can use it.
        observeViewModel()
        readPageType()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, so returning from another screen shows fresh
        // data.
        viewModel.loadData()
        electroTracker.sendPageView(ScreenTracker.ElectroScreen.BOOKMARK_FAVORITE)
    }

    private fun observeViewModel() {
        observeCommons(viewModel)

        // A Refresh event shows the exceeded-bookmark-maximum toast, and Dismiss does nothing
        // here.
        viewModel.actionEvent.observe(this, EventObserver { action ->
            when (action) {
                is BookmarkViewModel.ActionEvent.Refresh -> showToast(StringIds.electro_bookmark_exceed_bookmark_max)
                is BookmarkViewModel.ActionEvent.Dismiss -> {}
            }
        })

        // Layout types other than these two leave the current tab unchanged.
        viewModel.currLayoutType.observe(this) { editLayoutType ->
            when (editLayoutType) {
                BookmarkViewModel.EditLayoutType.BOOKMARK_EDIT -> showBookmarkTab()
                BookmarkViewModel.EditLayoutType.RECENT_SEARCH_ELECTRO_STATION_EDIT -> showRecentSearchTab()
                else -> {}
            }
        }

        viewModel.recentSearchItems.observe(this) { recentSearchEvbeLioItems ->
            recentSearchAdapter.setItemsUsingDiffUtil(recentSearchEvbeLioItems)
        }
        // Both views are hidden first and then exactly one is shown. For example, isEmpty = true
        // shows the empty layout, hides the list and hides the delete button.
        viewModel.isRecentSearchItemsEmpty.observe(this) { isEmpty ->
            val binders = binding.layoutBookmarkRecentSearchEdit.layoutEmpty.root
            val rvRecentSearch = binding.layoutBookmarkRecentSearchEdit.layoutRecentSearchEditContent
            val btnDelete = binding.layoutBookmarkRecentSearchEdit.btnDelete
            binders.isVisible = false
            rvRecentSearch.isVisible = false

            when (isEmpty) {
                true -> binders.isVisible = true
                false -> rvRecentSearch.isVisible = true
            }

            btnDelete.isVisible = !isEmpty
        }

        // This only controls the delete button's look and enabled state. Whether it is shown is
        // handled by the isRecentSearchItemsEmpty observer above.
        viewModel.btnRecentSearchEnabled.observe(this) { isEnable ->
            val btn = binding.layoutBookmarkRecentSearchEdit.btnDelete
            updateDeleteButton(btn, isEnable)
        }
    }

    private fun setupWindow() = with(binding) {
        this@ElectroBookmarkActivity.window.applyStatusBarIconBlack()
        this@ElectroBookmarkActivity.window.applyStatusBarColor(
            ContextCompat.getColor(this@ElectroBookmarkActivity, android.R.color.transparent)
        )

        adjustTabIndicators()
        initBookmarkEditLayout()
        setupRecentSearchList()
    }

    private fun adjustTabIndicators() = with(binding) {
        tabBookmark.tabIndicator.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // Converts 12 dp to pixels for this device and uses it as the top margin. The same
            // value is applied to both tab indicators.
            setMargins(0, DeviceUtils.dpToPx(this@ElectroBookmarkActivity, 12F), 0, 0)
        }
        tabRecentSearchStation.tabIndicator.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            setMargins(0, DeviceUtils.dpToPx(this@ElectroBookmarkActivity, 12F), 0, 0)
        }
    }

    private fun setupRecentSearchList() {
        recentSearchAdapter = RecentSearchAdapter(viewModel)
        binding.layoutBookmarkRecentSearchEdit.rvRecentSearch.adapter = recentSearchAdapter
        // A null itemAnimator turns off default item animations when the adapter applies diff
        // updates.
        binding.layoutBookmarkRecentSearchEdit.rvRecentSearch.itemAnimator = null
    }

    /**
     * The drawable and isEnabled change together, so a disabled button both looks inactive and
     * ignores clicks.
     */
    private fun updateDeleteButton(btn: TextView, isEnabled: Boolean) {
        btn.background = ContextCompat.getDrawable(
            this@ElectroBookmarkActivity,
            if (isEnabled) DrawableResources.bg_rec_cool_r4 else DrawableResources.bg_rec_blue_gray_200_r4_str_blue_gray_200
        )
        btn.isEnabled = isEnabled
    }

    private fun readPageType() {
        // API 33 and above use the typed getSerializableExtra overload, and older versions use the
        // untyped one with a safe cast. The closing non-null cast requires the extra to be
        // present, which newIntent always ensures.
        pageType = (intent?.run {
            if (Build.VERSION.SDK_INT >= 33) {
                getSerializableExtra(KEY_PAGE_TYPE, SavedPlaceType::class.java)
            } else {
                getSerializableExtra(KEY_PAGE_TYPE)
            }
        } as? SavedPlaceType) as SavedPlaceType

        // Posting runs selectInitialTab later from the root view's message queue rather than
        // inside onCreate.
        binding.root.post {
            selectInitialTab()
        }
    }

    private fun selectInitialTab() {
        if (pageType == SavedPlaceType.BOOKMARK) {
            showBookmarkTab()
        } else {
            showRecentSearchTab()
        }
    }

    /**
     * Each call also sends a page-view event, whether it comes from the initial selection, the
     * layout-type observer or a tab click.
     */
    private fun showBookmarkTab() {
        binding.tabBookmark.setIsTabSelected(true)
        binding.tabRecentSearchStation.setIsTabSelected(false)
        binding.layoutBookmarkEdit.isVisible = true
        binding.layoutBookmarkRecentSearchEdit.root.isVisible = false
        HomeAnalyticsTracker.sendBookmarkEditPageView()
    }

    private fun showRecentSearchTab() {
        binding.tabBookmark.setIsTabSelected(false)
        binding.tabRecentSearchStation.setIsTabSelected(true)
        binding.layoutBookmarkEdit.isVisible = false
        binding.layoutBookmarkRecentSearchEdit.root.isVisible = true
        HomeAnalyticsTracker.sendRecentDestinationEditPageView()
    }

    private fun setupClickListeners() {
        binding.btnBack.expandTouchArea()
        // Each click handler is wrapped in DebounceClickListener with the same 400L value.
        binding.btnBack.setOnClickListener(DebounceClickListener({
            finish()
        }, 400L))
        // A tab click switches the tab and then sends a separate click event after
        // showBookmarkTab's page view.
        binding.containerTabBookmark.setOnClickListener(DebounceClickListener({
            showBookmarkTab()
            HomeAnalyticsTracker.sendClickBookmarkEdit()
        }, 400L))
        binding.containerTabRecentSearchStation.setOnClickListener(DebounceClickListener({
            showRecentSearchTab()
            HomeAnalyticsTracker.sendClickRecentDestinationEdit()
        }, 400L))
        binding.layoutBookmarkRecentSearchEdit.btnDelete.setOnClickListener(DebounceClickListener({
            // The view model works out which items are checked. This listener only triggers the
            // deletion.
            viewModel.deleteCheckedRecentSearchElectroStations()
        }, 400L))
    }

    private fun initBookmarkEditLayout() {
        // The bookmark tab content comes from ElectroBookmarkEditRoute and uses the same view
        // model as the recent-search list.
        binding.layoutBookmarkEdit.setContent {
            ElectroBookmarkEditRoute(viewModel)
        }
    }

}
