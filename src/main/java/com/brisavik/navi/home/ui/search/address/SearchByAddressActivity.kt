/*
 * Lets the user narrow down a region level by level and then type an address to search for,
 * handing the chosen keyword back to the activity that started it. The activity draws whatever
 * AddressState the Koin-provided AddressSearchViewModel publishes, and it sends every tab tap,
 * index-strip touch, radio switch and submitted text back to that view model. One-shot uiEvent
 * events drive the list scrolling, the empty-input toast, starting a search and fetching the next
 * level of addresses. A search shows a loading dialog until isResultEmpty reports the outcome. The
 * outcome either opens an empty-result dialog or finishes with RESULT_OK and the keyword. Back
 * navigation always finishes with RESULT_CANCELED.
 */
package com.brisavik.navi.home.ui.search.address

import app.ui.item.AddressResultAdapter
import app.analytics3.TiaraTracker
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.clicks
import com.brisavik.navi.component.ui.view.ClearFocusEditText
import com.brisavik.navi.home.ui.search.address.AddressSearchViewModel.AddressState
import app.res2.StringIds
import app.databinding.SearchByAddressActivityBinding
import app.design.ColorRes
import app.design.DrawableResources
import app.design.StyleRes
import app.guide.DestinationButtonType
import app.toast.DialogUtil
import app.toast.showToast
import app.dialog2.dpToPx
import app.toast.isPortrait
import io.reactivex.android.schedulers.AndroidSchedulers
import app.livedata.EventObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import app.resources4.StringResourceIds
import searchres.ToastStrings
import app.util4.AnalyticsLogger
import app.util4.AppLauncher
import app.ui.widget.GridSpacingItemDecoration
import app.ui.widget.IndexTouchListener
import java.util.concurrent.TimeUnit

class SearchByAddressActivity : AppCompatActivity(), KoinComponent {
    /**
     * Resolved through Koin's viewModel() delegate, so the instance is tied to this activity and
     * keeps its state across configuration changes.
     */
    private val viewModel: AddressSearchViewModel by viewModel()
    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    private val binding by lazy { SearchByAddressActivityBinding.inflate(layoutInflater) }
    /**
     * Stays null until setupClickListeners creates it, so renderViewState uses safe calls and
     * skips list updates made before then.
     */
    private var addressAdapter: AddressResultAdapter? = null
    /**
     * Remembers the decoration currently attached to the list, so applyListLayout can remove it
     * before adding a new one; otherwise the spacing would build up with every state change.
     */
    private var itemDecoration: RecyclerView.ItemDecoration? = null

    /**
     * Registered while the activity is being constructed, as the Activity Result API requires; the
     * returned result is ignored apart from refocusing the input.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onSearchResult(result)
        }

    /**
     * Looked up lazily from the global Koin context, so it is resolved only when the empty-result
     * dialog's positive button is first pressed.
     */
    private val eventTracker: TiaraTracker by lazy { GlobalContext.get().get<TiaraTracker>() }

    companion object {
        const val TAG = "search_adress"

        /**
         * The search type travels as the "key_search_type" extra; callers should build the intent
         * here rather than set the extra by hand.
         */
        fun newIntent(
            context: Context,
            searchType: DestinationButtonType,
        ): Intent {
            val intent = Intent(context, SearchByAddressActivity::class.java)
            intent.putExtra("key_search_type", searchType)
            return intent
        }
    }

    /**
     * When an orientation change reaches this callback instead of recreating the activity, the
     * view model's screen mode is updated first, and the current state is then redrawn so the grid
     * switches between 3 and 6 columns.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        viewModel.setScreenMode(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        viewModel.addressState.value?.let { currentValue ->
            // render
            renderViewState(currentValue)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance closes at once without building its UI, and the caller gets the
        // default RESULT_CANCELED.
        if (savedInstanceState != null) {
            finish()
            return
        }
        AnalyticsLogger.logEvent(this, "SearchByAddressActivity - createBinding")
        setContentView(binding.root)
        // Runs after setContentView so that binding.appBar belongs to the attached layout.
        setupActionBar()

        // initViewModel registers the state observer, while observeViewModel adds the
        // search-result, error and landscape observers.
        initViewModel()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Binds the view model into the layout's data-binding expressions and sets the orientation
     * mode. It then wires the listeners, and only after that requests the top-level address list,
     * so the adapter exists when the first state arrives.
     */
    private fun initViewModel() {
        binding.viewModel = viewModel
        viewModel.setScreenMode(isPortrait())
        setupClickListeners()
        viewModel.getAddressData()
    }

    private fun setupClickListeners() {
        // The callback stays enabled, so the system back gesture never pops anything inside this
        // screen; it always cancels and closes it, hiding the keyboard first.
        onBackPressedDispatcher.addCallback(this, true) {
            finishWithKeyword()
        }
        // 지역 선택 취소 버튼
        binding.btnBack.clicks {
            finishWithKeyword()
        }

        // Marks the city tab as selected before the first state render, which then recomputes it
        // in updateRegionCategories.
        binding.tvCategoryCity.isSelected = true

        addressAdapter =
            AddressResultAdapter { item ->
                viewModel.clickProcess(item)
            }
        binding.rvSearchAddressList.adapter = addressAdapter

        // 초성 리스트 추가
        val vgDongNameFilterLayout = binding.vgDongNameFilterLayout
        // Clears the strip so that running this setup again does not stack a second set of index
        // letters.
        vgDongNameFilterLayout.removeAllViews()
        val filterList = viewModel.filterChars
        for (filter in filterList) {
            // Each filter character becomes one TextView with weight 1, so the letters share the
            // strip's length equally.
            val tv =
                TextView(this).apply {
                    setTextColor(ContextCompat.getColor(context, ColorRes.primary1))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    layoutParams =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                        ).apply {
                            weight = 1f
                        }
                    gravity = Gravity.CENTER
                    text = filter.toString()
                }
            vgDongNameFilterLayout.addView(tv)
        }
        // The listener receives the letter count and reports an index. The view model answers with
        // a FilterSelectedEvent, which scrolls the list.
        vgDongNameFilterLayout.setOnTouchListener(
            IndexTouchListener(filterList.size) { index ->
                viewModel.onClickAddressFilter(index)
            },
        )

        // Every state emission redraws the whole screen through renderViewState.
        viewModel.addressState.observe(this, { currentValue ->
            // render
            renderViewState(currentValue)
        })

        // 시도 카테고리 클릭 핸들러
        binding.tvCategoryCity.clicks {
            viewModel.onClickCategoryCity()
        }

        // 시군구 카테고리 클릭 핸들러
        binding.tvCategoryCountry.clicks {
            viewModel.onClickCategoryCountry()
        }

        // 읍면동 카테고리 클릭 핸들러
        binding.tvCategoryDong.clicks {
            // Clears the typed address before the view model changes state, so no old text remains
            // when the dong level is shown again.
            binding.etInputAddress.setText("")
            viewModel.onClickCategoryDong()
        }

        // 도로명/지번 전환 클릭 핸들러
        binding.rgChangeAddress.setOnCheckedChangeListener { _, checkedId ->
            binding.etInputAddress.setText("")
            when (checkedId) {
                binding.btnChangeRoad.id -> viewModel.onClickChangeRoad()
                binding.btnChangeAddress.id -> viewModel.onClickChangeAddress()
            }
        }

        // 주소 입력창 - EditText
        binding.etInputAddress.apply {
            addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    // An empty or null text hides the delete button and unselects the search
                    // button; any text shows the delete button and selects the search button.
                    override fun afterTextChanged(s: Editable?) {
                        val isDeleteVisible = !(s.isNullOrEmpty())
                        binding.ivBtnDeleteInputAddress.isVisible = isDeleteVisible
                        binding.ivBtnSearchInputAddress.isSelected = isDeleteVisible
                    }
                },
            )

            // Both the IME search and done actions submit the current text. Returning true
            // consumes the action; any other action returns false and keeps the default handling.
            setOnEditorActionListener { v, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_DONE -> {
                        viewModel.onClickInputAddress(binding.etInputAddress.text?.toString())
                        true
                    }

                    else -> false
                }
            }

            // A hardware Enter is handled only on ACTION_DOWN, so one key press submits once
            // rather than on both down and up.
            setOnKeyListener { v, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    viewModel.onClickInputAddress(binding.etInputAddress.text?.toString())
                    true
                } else {
                    false
                }
            }

            // Focus drives the view model's edit mode, and hideKeyboard's clearFocus turns edit
            // mode off through this listener.
            setOnFocusChangeListener { v, hasFocus ->
                viewModel.setEditMode(hasFocus)
            }
        }

        // 지번 주소 키패드 - 초기화 버튼
        binding.ivBtnDeleteInputAddress.clicks {
            binding.etInputAddress.setText("")
        }

        // 지번 주소 검색 버튼
        binding.ivBtnSearchInputAddress.clicks {
            viewModel.onClickInputAddress(binding.etInputAddress.text?.toString())
        }

        // One-shot events from the view model, delivered through EventObserver rather than redrawn
        // like addressState.
        viewModel.uiEvent.observe(
            this,
            EventObserver { event ->
                when (event) {
                    is AddressSearchViewModel.AddressEvent.FilterSelectedEvent -> {
                        (binding.rvSearchAddressList.layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(
                            event.index,
                            0,
                        )
                    }

                    // Sent for an empty submission. It shows a toast, turns edit mode back on and
                    // reopens the keyboard.
                    AddressSearchViewModel.AddressEvent.ClearInputEvent -> {
                        showToast(
                            getString(StringResourceIds.search_address_input_empty_toast),
                        )
                        viewModel.setEditMode(true)
                        focusInputWithKeyboard()
                    }

                    is AddressSearchViewModel.AddressEvent.AddressInputEvent -> {
                        // Search Result
                        searchAddress(event.address)
                    }

                    is AddressSearchViewModel.AddressEvent.AddressChosenEvent -> {
                        // fetch AddressData to Adapter
                        viewModel.getAddressData(
                            event.item.code,
                            event.type,
                        )
                    }

                    // clearCheck fires the radio listener with -1, and check then fires it again
                    // with the road button's id. As a result, the road mode is reapplied through
                    // onClickChangeRoad even when road was already checked.
                    AddressSearchViewModel.AddressEvent.ClearSelectionEvent -> {
                        // clear checkbox selection
                        binding.rgChangeAddress.clearCheck()
                        binding.rgChangeAddress.check(binding.btnChangeRoad.id) // 도로명 주소 선택
                    }
                }
            },
        )
    }

    /**
     * The city and country lists use the grid and hide the filter bar and the input. The road list
     * uses a single column with the index strip, and the jibun list uses the grid.
     * DongSelectedState leaves the list as it is and shows the address input with the keyboard.
     */
    private fun renderViewState(viewState: AddressState) {
        when (viewState) {
            is AddressState.CityListState -> {
                binding.vgAdressFilterLayout.isVisible = false
                updateRegionCategories(null, null, null)
                binding.vgInputAddressLayout.isVisible = false
                addressAdapter?.submitList(viewState.items)
                updateRecyclerLayout(true)
                hideKeyboard(binding.etInputAddress, true)
            }

            is AddressState.CountryListState -> {
                binding.vgAdressFilterLayout.isVisible = false
                updateRegionCategories(viewState.selectedCity.name, null, null)
                binding.vgInputAddressLayout.isVisible = false
                addressAdapter?.submitList(viewState.items)
                updateRecyclerLayout(true)
                hideKeyboard(binding.etInputAddress, true)
            }

            is AddressState.RoadAddressState -> {
                binding.vgAdressFilterLayout.isVisible = true
                // A missing country is passed as "", not null, so the country tab is disabled and
                // shows empty text instead of its default label.
                updateRegionCategories(viewState.selectedCity.name, viewState.selectedCountry?.name ?: "", null)
                binding.vgInputAddressLayout.isVisible = false
                addressAdapter?.submitList(viewState.items)
                updateRecyclerLayout(false)
                hideKeyboard(binding.etInputAddress, true)
            }

            is AddressState.JibunAddressState -> {
                binding.vgAdressFilterLayout.isVisible = true
                updateRegionCategories(viewState.selectedCity.name, viewState.selectedCountry?.name ?: "", null)
                binding.vgInputAddressLayout.isVisible = false
                addressAdapter?.submitList(viewState.items)
                updateRecyclerLayout(true)
                hideKeyboard(binding.etInputAddress, true)
            }

            is AddressState.DongSelectedState -> {
                binding.vgAdressFilterLayout.isVisible = true
                updateRegionCategories(
                    viewState.selectedCity.name,
                    viewState.selectedCountry?.name ?: "",
                    viewState.selectedDong.name,
                )
                focusInputWithKeyboard()
                binding.vgInputAddressLayout.isVisible = true
            }
        }
    }

    private fun setupActionBar() {
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
        binding.appBar.elevation = 0f
    }

    /**
     * Example: with a city named "A" and no country, the city tab is enabled but not selected. The
     * country tab is disabled, selected and shows its default label. The dong tab does not use its
     * argument for styling; it reads the view model's current state instead.
     */
    private fun updateRegionCategories(
        selectedCityName: String?,
        selectedCountryName: String?,
        selectedDongName: String?,
    ) {
        binding.apply {
            tvCategoryCity.apply {
                isEnabled =
                    !(selectedCityName.isNullOrEmpty())
                isSelected = selectedCityName.isNullOrEmpty()
                text = selectedCityName ?: getString(StringIds.label_search_region_do)
            }
            tvCategoryCountry.apply {
                isEnabled = !selectedCountryName.isNullOrEmpty()
                isSelected = !selectedCityName.isNullOrEmpty() && selectedCountryName.isNullOrEmpty()
                text = selectedCountryName ?: getString(StringIds.label_search_region_si)
            }
            tvCategoryDong.apply {
                // A null state before the first emission styles the dong tab like the city and
                // country list states.
                when (this@SearchByAddressActivity.viewModel.addressState.value) {
                    is AddressState.JibunAddressState,
                    is AddressState.RoadAddressState,
                    is AddressState.DongSelectedState,
                    -> {
                        isSelected = true
                        isEnabled = true
                        setTextColor(ContextCompat.getColor(this@SearchByAddressActivity, ColorRes.primary1))
                        text = selectedDongName ?: getString(StringIds.label_search_region_dong)
                    }

                    is AddressState.CityListState, is AddressState.CountryListState, null -> {
                        isSelected = false
                        isEnabled = true
                        setTextColor(ContextCompat.getColor(this@SearchByAddressActivity, ColorRes.neutral4))
                        text = selectedDongName ?: getString(StringIds.label_search_region_dong)
                    }
                }
            }
        }
    }

    /**
     * The swap is posted to the RecyclerView, so it runs on a later main-thread pass instead of
     * inside the state observer.
     */
    private fun updateRecyclerLayout(isGrid: Boolean) {
        binding.rvSearchAddressList.post {
            applyListLayout(isGrid)
        }
    }

    /**
     * A new GridLayoutManager is installed on every call, so the list goes back to its first row
     * each time the state changes.
     */
    private fun applyListLayout(isGrid: Boolean) {
        val rv = binding.rvSearchAddressList
        itemDecoration?.let { rv.removeItemDecoration(it) }
        // grid: 3 columns in portrait, 6 in landscape; otherwise a single column list
        val spanCount =
            if (isGrid) {
                if (isPortrait()) {
                    3
                } else {
                    6
                }
            } else {
                1
            }
        rv.layoutManager = GridLayoutManager(this, spanCount)
        val itemDecoration =
            GridSpacingItemDecoration(
                spanCount,
                rv.context.dpToPx(1.3f),
            )
        rv.addItemDecoration(itemDecoration)
        this.itemDecoration = itemDecoration
        // The letter index strip is shown only in the single-column road list.
        binding.vgDongNameFilterLayout.isVisible = !isGrid
    }

    private fun observeViewModel() {
        // The loading dialog is dismissed first in every case. A false result with an empty
        // keyword keeps the screen open and does nothing more.
        viewModel.isResultEmpty.observe(this, {
            DialogUtil.dismissLoading(this)
            if (it) {
                showEmptyResultDialog()
            } else {
                if (viewModel.keyword.isNotEmpty()) {
                    finishWithKeyword(viewModel.keyword)
                }
            }
        })

        // Only a true value opens the error dialog; false is ignored.
        viewModel.showError().observe(this, {
            if (it) {
                showApiErrorDialog()
            }
        })

        // A false value hides the app bar, the tabs, the divider, the top margin and the filter
        // bar, and shows the dummy view in their place.
        viewModel.visibleOnLandscape.observe(this, { isVisibleOnLandscape ->
            binding.appBar.isVisible = isVisibleOnLandscape
            binding.vgSearchTab.isVisible = isVisibleOnLandscape
            binding.vTabDivideLine.isVisible = isVisibleOnLandscape
            binding.vRecyclerviewTopMargin.isVisible = isVisibleOnLandscape
            binding.vgAdressFilterLayout.isVisible = isVisibleOnLandscape

            binding.dummy.isVisible = !isVisibleOnLandscape
        })
    }

    /**
     * The returned result is not read; coming back from the launched screen only refocuses the
     * address input.
     */
    private fun onSearchResult(result: ActivityResult) {
        focusInputWithKeyboard()
    }

    /**
     * The loading dialog stays up until the isResultEmpty observer or a dialog's dismiss listener
     * closes it.
     */
    private fun searchAddress(address: String) {
        hideKeyboard(binding.etInputAddress, true)
        with(DialogUtil) {
            showLoading()
        }
        viewModel.search(address)
    }

    /**
     * Only the positive button is shown. It records a tracking event and opens the FIY screen with
     * CLEAR_TOP and SINGLE_TOP through activityLauncher, so returning from that screen calls
     * onSearchResult. Dismissing the dialog also closes any loading dialog that is still open.
     */
    private fun showEmptyResultDialog() {
        val title = getString(StringResourceIds.dialog_title_search_result_empty)
        val titleStyle = StyleRes.navi_ui_headline

        val messageText = getString(StringResourceIds.txt_keyword_search_result_empty)

        val icon = DrawableResources.navi_ic_48_warning

        val negativeText =
            getString(StringIds.label_close)
        val positiveText =
            getString(StringResourceIds.btn_new_place)

        with(DialogUtil) {
            showConfirmDialog(
                title = title,
                messageText = messageText,
                showNegative = false,
                icon = icon,
                titleStyle = titleStyle,
                negativeText = negativeText,
                positiveText = positiveText,
                negativeListener = {
                    focusInputWithKeyboard()
                },
                positiveListener = {
                    eventTracker.trackEventMeta(
                        "공통_검색결과",
                        "공통_검색결과_신규장소제보클릭",
                    )
                    // 직접 등록 화면으로 전환
                    val intent =
                        AppLauncher.getFIYIntent(
                            this@SearchByAddressActivity,
                            null,
                        )
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP,
                    )
                    activityLauncher.launch(intent)
                },
                dismissListener = {
                    DialogUtil.dismissLoading(this@SearchByAddressActivity)
                },
            )
        }
    }

    /**
     * Confirming does nothing more. Dismissing the dialog closes the loading dialog, so the screen
     * does not stay blocked after an API error.
     */
    private fun showApiErrorDialog() {
        val title = getString(ToastStrings.toast_title_api_error_common)
        val titleStyle = StyleRes.navi_ui_headline

        val messageText = getString(ToastStrings.toast_msg_api_error_common)

        val icon = DrawableResources.navi_ic_48_warning
        val negativeText = getString(StringIds.label_close)
        val positiveText = getString(StringIds.label_confirm)

        with(DialogUtil) {
            showConfirmDialog(
                title = title,
                messageText = messageText,
                icon = icon,
                titleStyle = titleStyle,
                negativeText = negativeText,
                positiveText = positiveText,
                positiveListener = {},
                dismissListener = {
                    DialogUtil.dismissLoading(this@SearchByAddressActivity)
                },
            )
        }
    }

    /**
     * Focus is cleared before it is requested again, so the focus listener fires and edit mode
     * turns on even if the field already had focus. The keyboard is requested 100 ms later, after
     * the focus request has been handled.
     */
    private fun focusInputWithKeyboard() {
        binding.etInputAddress.apply {
            clearFocus()
            requestFocus()
            postDelayed({ showSoftKeyboard(this) }, 100)
        }
    }

    /**
     * toggleSoftInput flips the keyboard's current state, so this opens the keyboard only when it
     * is hidden at that moment.
     */
    private fun showSoftKeyboard(editText: ClearFocusEditText) {
        if (editText.context == null) {
            return
        }
        val imm = editText.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    /**
     * With no keyword the activity closes with RESULT_CANCELED. Otherwise it returns RESULT_OK
     * with the keyword stored under "KEY_RESULT_KEYWORD".
     */
    private fun finishWithKeyword(keyword: String? = null) {
        hideKeyboard(binding.etInputAddress, true)
        if (keyword == null) {
            setResult(android.app.Activity.RESULT_CANCELED)
            finish()
        } else {
            setResult(
                android.app.Activity.RESULT_OK,
                Intent().putExtra(
                    "KEY_RESULT_KEYWORD",
                    keyword,
                ),
            )
            finish()
        }
    }

    /**
     * A null view is ignored. The view's window token selects the window whose keyboard is hidden,
     * and clearing focus on the address input also turns off edit mode through its focus listener.
     */
    fun hideKeyboard(view: View?, clearFocus: Boolean) {
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
            if (clearFocus) {
                view.clearFocus()
            }
        }
    }
}

// Click stream throttled to one click per 500 ms, delivered on the main thread
private inline fun View.clicks(crossinline onClick: () -> Unit) {
    // throttleFirst keeps only the first click in each 500 ms window and drops the rest. Errors go
    // to an empty handler, and the Disposable is not kept, so the subscription lasts as long as
    // the view emits clicks.
    clicks()
        .throttleFirst(500L, TimeUnit.MILLISECONDS)
        .map { System.currentTimeMillis() }
        .filter { true }
        .doAfterNext { }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ onClick() }, { })
}
