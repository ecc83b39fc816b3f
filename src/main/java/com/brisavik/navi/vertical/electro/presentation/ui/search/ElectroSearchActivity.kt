/*
 * Runs a search screen that reads a PageType from its launching intent and wires four lists
 * (recent history, history editing, keyword suggestions and paged results) to SearchViewModel.
 * Which panel shows is driven by the view model's current layout type. One-off actions from the
 * view model set the search text, show an empty-keyword sheet, close the screen, or return a
 * picked location. A picked location goes back as RESULT_OK with a SearchResult2 that also carries
 * the page type. The adapters must exist before the observers are attached, and the page type is
 * handed to the view model only after both.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState

import app.search.list.RecentEditAdapter
import app.search.list.RecentSearchAdapter
import app.search.list.SearchResultAdapter
import app.search.list.SuggestKeywordAdapter
import app.electro.search.HomeAnalyticsTracker
import app.ui.binding.ElectroSearchActivityBinding2 as ElectroSearchActivityBinding
import app.result.ui.CommonBottomSheetDialog
import app.livedata.EventObserver
import app.confirmdialog.DebounceClickListener
import app.checkpoint.PageType
import app.navigation2.NaviVerticalStringIds
import app.search.SearchLocation
import app.search.SearchResult2
import app.toast.applyStatusBarColor
import app.toast.applyStatusBarIconBlack
import app.toast.hideIme
import app.toast.hideImeWhenViewTouched
import app.toast.showIme

import com.brisavik.navi.vertical.electro.presentation.base.ElectroBaseActivity

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

class ElectroSearchActivity :
    ElectroBaseActivity() {
    /**
     * Public and lateinit; it is usable only after onCreate has inflated it.
     */
    lateinit var binding: ElectroSearchActivityBinding
    private lateinit var recentDefaultAdapter: RecentSearchAdapter
    private lateinit var recentEditAdapter: RecentEditAdapter
    private lateinit var suggestKeywordAdapter: SuggestKeywordAdapter
    lateinit var resultAdapter: SearchResultAdapter
    /**
     * Supplied by Koin and also bound into the layout, so layout expressions and this class share
     * the same instance.
     */
    override val viewModel by viewModel<SearchViewModel>()
    private lateinit var searchPageType: PageType

    /**
     * Does not call super, so back never closes the screen directly; the screen closes only when
     * the view model sends Dismiss or a picked location.
     */
    override fun onBackPressed() {
        viewModel.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ElectroSearchActivityBinding.inflate(layoutInflater).apply {
            lifecycleOwner = this@ElectroSearchActivity
            viewModel = this@ElectroSearchActivity.viewModel
        }

        // API 33 and later use the typed getSerializableExtra, and older versions use the
        // deprecated form with a safe cast. Either way a missing or mismatched extra gives null,
        // and the outer cast to PageType then throws, so callers should start this screen through
        // newIntent.
        searchPageType = intent?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializableExtra(KEY_SEARCH_PAGE_TYPE, PageType::class.java)
            } else {
                @Suppress("DEPRECATION") it.getSerializableExtra(KEY_SEARCH_PAGE_TYPE) as? PageType
            }
        } as PageType

        setContentView(binding.root)
        // setupLayout creates the lateinit adapters that the observers in observeViewModel call,
        // so swapping these two lines would hit an uninitialized adapter as soon as a LiveData
        // already holding a value delivers it.
        setupLayout()
        setClickListeners()
        observeViewModel()
        viewModel.setSearchPageType(searchPageType)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen from another activity also counts as a
        // page view.
        HomeAnalyticsTracker.sendSearchPageView()
    }

    private fun setClickListeners() = with(binding) {
        btnBack.setOnClickListener(
            DebounceClickListener(
                {
                    this@ElectroSearchActivity.viewModel.onBackPressed()
                },
                400L
            )
        )
        // Hands every editor action to onEditorAction, whose false return leaves the event
        // unconsumed.
        etSearch.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(v, actionId, event)
        }
        btnClose.setOnClickListener(
            DebounceClickListener(
                {
                    // The keyword is cleared through the view model, not by editing the field
                    // here, so the view model's keyword state and the close button's visibility
                    // follow from that one call.
                    this@ElectroSearchActivity.viewModel.updateKeyword("")
                },
                400L
            )
        )
        layoutRecentDefault.tvEdit.setOnClickListener(
            DebounceClickListener(
                {
                    this@ElectroSearchActivity.viewModel.updateLayoutType(SearchViewModel.LayoutType.RECENT_EDIT)
                    HomeAnalyticsTracker.sendClickSearchHistoryEdit()
                },
                400L
            )
        )
        layoutRecentEdit.tvDel.setOnClickListener(
            DebounceClickListener(
                {
                    this@ElectroSearchActivity.viewModel.deleteCheckedRecentSearchDestination()
                    HomeAnalyticsTracker.sendClickSearchHistoryRemove()
                },
                400L
            )
        )
        layoutRecentEdit.tvDelAll.setOnClickListener(
            DebounceClickListener(
                {
                    this@ElectroSearchActivity.viewModel.deleteAllRecentSearchDestination()
                    HomeAnalyticsTracker.sendClickSearchHistoryRemoveAll()
                },
                400L
            )
        )
    }

    /**
     * Only IME_ACTION_SEARCH starts a search and hides the keyboard; other actions, including a
     * null key event, fall through. Returning false lets the platform go on with its own handling.
     */
    private fun onEditorAction(
        v: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            viewModel.getSearchResultBySearchAction()
            binding.root.hideIme()
        }
        return false
    }

    private fun observeViewModel() = with(viewModel) {
        // Hooks up observers shared through ElectroBaseActivity before the screen's own ones.
        observeCommons(this)

        actionEvent.observe(
            this@ElectroSearchActivity,
            EventObserver {
                when (it) {
                    is SearchViewModel.SearchAction.UpdateKeyword -> {
                        // Setting the text programmatically can fire the field's own text-change
                        // handling as if the user had typed.
                        binding.etSearch.setText(it.keyword)
                    }

                    is SearchViewModel.SearchAction.ShowSearchLocation -> {
                        // Ends the screen with a result instead of showing anything here.
                        finishWithSearchLocation(it.searchLocation)
                    }

                    is SearchViewModel.SearchAction.ShowEmptyKeywordError -> {
                        showEmptyKeywordError()
                    }

                    is SearchViewModel.SearchAction.Dismiss -> {
                        finish()
                    }
                }
            }
        )

        // Every layout change first hides all four panels and the edit title and shows the search
        // field, then reveals one panel. An unlisted layout type therefore leaves only the search
        // field visible.
        currLayoutType.observe(this@ElectroSearchActivity) { layoutType ->
            binding.apply {
                layoutRecentDefault.root.isGone = true
                layoutRecentEdit.root.isGone = true
                layoutSuggestKeyword.root.isGone = true
                layoutResult.root.isGone = true
                etSearch.isVisible = true
                tvEditTitle.isGone = true

                when (layoutType) {
                    SearchViewModel.LayoutType.RECENT_DEFAULT -> {
                        // History is reloaded each time this layout is entered, so leaving edit
                        // mode shows the list after any deletions.
                        this@ElectroSearchActivity.viewModel.loadData()
                        layoutRecentDefault.root.isVisible = true
                    }

                    SearchViewModel.LayoutType.RECENT_EDIT -> {
                        layoutRecentEdit.root.isVisible = true
                        // In edit mode the search field is replaced by a title, so typing is not
                        // possible until the layout changes.
                        etSearch.isGone = true
                        tvEditTitle.isVisible = true
                        HomeAnalyticsTracker.sendSearchHistoryEditPageView()
                    }

                    SearchViewModel.LayoutType.SUGGEST_KEYWORD -> {
                        layoutSuggestKeyword.root.isVisible = true
                    }

                    SearchViewModel.LayoutType.RESULT -> {
                        layoutResult.root.isVisible = true
                    }

                    else -> {} // do nothing
                }
            }
        }

        isKeywordEmpty.observe(this@ElectroSearchActivity) {
            // The close button shows only while there is a keyword to clear.
            binding.btnClose.isVisible = !it
        }

        currKeyword.observe(this@ElectroSearchActivity) {
            // Every keyword change, including clearing it, requests suggestions.
            viewModel.getSuggestKeywords(it)
        }

        recentSearchDestinationItems.observe(this@ElectroSearchActivity) {
            recentDefaultAdapter.setItemsUsingDiffUtil(it)
        }

        isRecentSearchDestinationItemsEmpty.observe(this@ElectroSearchActivity) { isEmpty ->
            binding.apply {
                // All three views are hidden first so that exactly one state shows: the empty view
                // alone, or the list together with its edit button. With no history, edit mode
                // cannot be entered from here.
                layoutRecentDefault.rvRecentSearchDestinations.isGone = true
                layoutRecentDefault.layoutDestinationsEmpty.root.isGone = true
                layoutRecentDefault.tvEdit.isGone = true

                if (isEmpty) {
                    layoutRecentDefault.layoutDestinationsEmpty.root.isVisible = true
                } else {
                    layoutRecentDefault.rvRecentSearchDestinations.isVisible = true
                    layoutRecentDefault.tvEdit.isVisible = true
                }
            }
        }

        recentSearchDestinationEditItems.observe(this@ElectroSearchActivity) {
            recentEditAdapter.setItemsUsingDiffUtil(it)
        }

        suggestKeywords.observe(this@ElectroSearchActivity) {
            suggestKeywordAdapter.setItemsUsingDiffUtil(it)
        }

        poiSearchResultStream.observe(this@ElectroSearchActivity) {
            // The pair carries a scroll-to-top flag first and the PagingData to show second.
            val scrollToTop = it.first
            lifecycleScope.launch {
                val resultPagingData = it.second
                // submitData suspends for as long as this data is shown, so it runs in a child
                // coroutine and the scroll waits for this data's first pages instead.
                launch { resultAdapter.submitData(resultPagingData) }

                // Scrolling right after submitting would act on the old list. Waiting for the
                // first page update means the jump to position 0 lands on the new results.
                if (scrollToTop) {
                    resultAdapter.onPagesUpdatedFlow.first()
                    binding.layoutResult.rvSearchResultDestinations.scrollToPosition(0)
                }
            }
        }
    }

    private fun focusSearchInput() {
        val editText = binding.etSearch
        editText.requestFocus()
        // The keyboard is asked for in a posted callback 100 ms after focus is requested, not in
        // the same step.
        editText.postDelayed(
            {
                showSearchIme(editText)
            },
            100L
        )
    }

    private fun showSearchIme(editText: EditText) {
        editText.showIme()
    }

    private fun setupRecentDefaultList() = with(binding) {
        recentDefaultAdapter = RecentSearchAdapter(this@ElectroSearchActivity.viewModel)
        layoutRecentDefault.rvRecentSearchDestinations.apply {
            adapter = recentDefaultAdapter
            // Animators are off so diff updates swap rows without change animations.
            itemAnimator = null
            hideImeWhenViewTouched()
        }
        // Touching the empty-history view also closes the keyboard, as the list does.
        layoutRecentDefault.layoutDestinationsEmpty.container.apply {
            hideImeWhenViewTouched()
        }
    }

    private fun setupRecentEditList() = with(binding) {
        recentEditAdapter = RecentEditAdapter(this@ElectroSearchActivity.viewModel)
        layoutRecentEdit.rvRecentSearchDestinationsEdit.apply {
            adapter = recentEditAdapter
            itemAnimator = null
            hideImeWhenViewTouched()
        }
    }

    /**
     * Watches the adapter's load states for the life of the activity's lifecycleScope;
     * collectLatest drops handling of a stale state when a newer one arrives. The collector starts
     * before the adapter is attached, which is fine because it only reads the adapter's own flow.
     */
    private fun setupResultList() = with(binding) {
        resultAdapter = SearchResultAdapter(this@ElectroSearchActivity.viewModel)
        layoutResult.rvSearchResultDestinations.apply {
            lifecycleScope.launch {
                resultAdapter.loadStateFlow.collectLatest { loadStates ->
                    val isLoading = loadStates.refresh is LoadState.Loading
                    // While a refresh is loading, only the progress bar shows.
                    if (isLoading) {
                        layoutResult.pbResult.isVisible = true
                        layoutResult.layoutResultEmpty.root.isGone = true
                        layoutResult.rvSearchResultDestinations.isGone = true
                    } else {
                        // 새로고침이 끝났는데 항목이 하나뿐이면 결과 없음 화면을 보여준다
                        if (loadStates.source.refresh is LoadState.NotLoading
                                && (resultAdapter.itemCount == 1)
                        ) {
                            layoutResult.pbResult.isVisible = false
                            layoutResult.layoutResultEmpty.root.isVisible = true
                            layoutResult.rvSearchResultDestinations.isGone = true
                            HomeAnalyticsTracker.sendSearchEmptyPageView()
                        } else {
                            layoutResult.pbResult.isVisible = false
                            layoutResult.layoutResultEmpty.root.isGone = true
                            layoutResult.rvSearchResultDestinations.isVisible = true
                        }
                    }
                }
            }
            adapter = resultAdapter
            itemAnimator = null
            hideImeWhenViewTouched()
        }
    }

    private fun setupSuggestKeywordList() = with(binding) {
        suggestKeywordAdapter = SuggestKeywordAdapter(this@ElectroSearchActivity.viewModel)
        layoutSuggestKeyword.rvSuggestKeywords.apply {
            adapter = suggestKeywordAdapter
            itemAnimator = null
            hideImeWhenViewTouched()
        }
    }

    private fun setupLayout() {
        // Status bar icons are set dark and the bar itself transparent before the lists are built.
        window.applyStatusBarIconBlack()
        window.applyStatusBarColor(
            ContextCompat.getColor(this, android.R.color.transparent)
        )
        setupRecentDefaultList()
        setupRecentEditList()
        setupSuggestKeywordList()
        setupResultList()
        // Focus comes last, after every adapter and touch handler is in place.
        focusSearchInput()
    }

    /**
     * Shows a bottom sheet with only a confirm button, and the screen stays open.
     */
    private fun showEmptyKeywordError() {
        CommonBottomSheetDialog.show(
            activity = this,
            imageType = CommonBottomSheetDialog.ImageType.INFO_GRAY,
            titleText = getString(NaviVerticalStringIds.navi_vertical_search_title_empty_keyword),
            messageText = getString(NaviVerticalStringIds.navi_vertical_search_msg_empty_keyword),
            positiveText = getString(NaviVerticalStringIds.navi_vertical_confirm),
        )
    }

    private fun finishWithSearchLocation(searchLocation: SearchLocation) {
        // The result pairs the picked location with the page type this screen was opened with, so
        // the caller can tell which page started the search.
        with(SearchResult2(searchLocation, searchPageType)) {
            Intent().apply {
                // this@with is the SearchResult2 receiver, not the Intent being built.
                putExtra(KEY_SEARCH_RESULT, this@with)
            }.also {
                setResult(Activity.RESULT_OK, it)
            }
        }
        // Called after setResult so the result is delivered when the activity finishes.
        finish()
    }

    companion object {
        /**
         * Used both by newIntent to write the extra and by onCreate to read it back.
         */
        const val KEY_SEARCH_PAGE_TYPE = "KEY_SEARCH_PAGE_TYPE"
        /**
         * Callers read the returned SearchResult2 under this key.
         */
        const val KEY_SEARCH_RESULT = "KEY_SEARCH_RESULT"

        /**
         * The page type defaults to PageType.DEFAULT, so the extra onCreate needs is always
         * present when this factory is used.
         */
        fun newIntent(context: Context, pageType: PageType = PageType.DEFAULT) =
            Intent(context, ElectroSearchActivity::class.java).apply {
                putExtra(KEY_SEARCH_PAGE_TYPE, pageType)
            }
    }
}
