/*
 * Shows a full-screen viewer that pages through the error report images passed in the intent,
 * starting at the given index. onCreate inflates the binding, attaches it to the base activity's
 * content and wires the PopupViewModel. initialize then makes the status bar transparent and
 * edge-to-edge, hides the toolbar and fills the pager. A close event from the view model ends the
 * screen through back navigation.
 */
package com.brisavik.navi.renewal.ui.activity.report

import android.os.Build
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.brisavik.navi.activity.BaseNaviActivity
import app.ui.binding2.MoreErrorReportBinding
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import app.livedata.EventObserver
import app.report2.ErrorReportItem
import app.viewmodel2.resolveViewModel
import app.errors.pager.ErrorImagePagerAdapter
import app.res2.LayoutIds
import app.res.theme.SizeDimens
import app.toast.getStatusBarHeight
import app.popup3.PopupViewModel
import kotlin.LazyThreadSafetyMode

//제보 내용 상세보기
@OptIn(KoinInternalApi::class)
class MoreErrorReportFullActivity : BaseNaviActivity() {

    private lateinit var binding: MoreErrorReportBinding
    /**
     * Resolved lazily from this activity's ViewModel store and Koin scope, so it is first created
     * when the binding assigns it in onCreate.
     */
    private val viewModel: PopupViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val store = viewModelStore
        val extras = defaultViewModelCreationExtras
        val koinScope = getKoinScope()
        resolveViewModel(PopupViewModel::class, store, null, extras, null, koinScope, null)
    }

    companion object {
        const val LABEL_ERROR_REPORT_IMAGE_SELECTION_URI = "SelectedImgUri"
        const val LABEL_ERROR_REPORT_IMAGE_INDEX = "selectedImgIdx"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.inflate<MoreErrorReportBinding>(
            LayoutInflater.from(this),
            LayoutIds.activity_more_error_report_full,
            null,
            false
        ).apply {
            // Inflated with no parent and handed to the base activity's content container rather
            // than to setContentView.
            addViewToContent(root)
            // Needed for LiveData expressions in the layout to update with this activity's
            // lifecycle.
            lifecycleOwner = this@MoreErrorReportFullActivity
            moreErrorReportFullViewModel = viewModel
        }

        initialize()
        observe()
    }

    private fun observe(){
        with(viewModel){
            eventClose.observe(this@MoreErrorReportFullActivity, EventObserver{
                onBackPressed()
            })
        }
    }

    private fun setupActionBar() {
        // Zero is a fully transparent color int, which lets the content show through the status
        // bar.
        val tranStatusBarColor = 0
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        window.statusBarColor = tranStatusBarColor
    }

    private fun initialize() {
        setupActionBar()
        setToolBarVisibility(false)
        setupViewpager()
    }

    private fun setupViewpager() {
        binding.moreErrorReportFullPager.let {
            it.adapter = ErrorImagePagerAdapter(
                getSelectedItems()
            )
        }

        // Opens on the tapped image; a missing intent or extra starts at page 0.
        binding.moreErrorReportFullPager.currentItem = intent?.getIntExtra(LABEL_ERROR_REPORT_IMAGE_INDEX, 0) ?: 0

        binding.moreErrorReportFullIvClose.let { view ->
            (view.layoutParams as RelativeLayout.LayoutParams).apply {
                // Because the layout draws under the status bar, the close button is pushed down
                // by the status bar's height plus a fixed size.
                topMargin = resources.getDimension(SizeDimens.size_10).toInt() + binding.root.context.getStatusBarHeight()
            }
        }
    }

    fun getSelectedItems(): ArrayList<ErrorReportItem> =
        intent?.let{
            // From API 33 the typed overload is used, while older versions cast the untyped
            // result.
            val selectedItemsInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializableExtra(LABEL_ERROR_REPORT_IMAGE_SELECTION_URI, ArrayList::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializableExtra(LABEL_ERROR_REPORT_IMAGE_SELECTION_URI) as? ArrayList<*>
            }

            // Keeps only ErrorReportItem elements; a missing intent or extra yields an empty list.
            selectedItemsInfo?.let { selectedItemsList ->
                arrayListOf<ErrorReportItem>().apply {
                    selectedItemsList.forEach { item ->
                        if (item is ErrorReportItem) add(item)
                    }
                }
            }
        } ?: arrayListOf()


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Makes the pager rebind its pages, because the activity is not recreated when it handles
        // this change itself.
        binding.moreErrorReportFullPager.adapter?.notifyDataSetChanged()
    }
}
