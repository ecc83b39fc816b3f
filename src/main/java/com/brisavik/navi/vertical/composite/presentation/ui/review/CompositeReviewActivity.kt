/*
 * Shows a paged list of reviews for one package, with the toolbar title carrying the review count
 * and a shadow under the toolbar once the list leaves its top. onCreate inflates the layout,
 * builds the adapter and registers the view model's load-state listener before starting any
 * collector, and onDestroy unregisters that same listener from the lateinit adapter. Paging data
 * and the count are collected only while the screen is at least STARTED, while progress and UI
 * events come in as LiveData. Analytics get a page view on each resume and usage time on each
 * pause.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.review

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseActivity
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel
import app.binding.composite.CompositeReviewActivityBinding
import app.util5.dismissSafely
import app.util5.progressDialog
import app.util5.showSafely
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.livedata.EventObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resource.R
import app.review.ReviewAdapter
import app.review.ReviewLoadStateAdapter
import composite.review.BottomLineDecoration
import composite.review.ReviewListViewModel
import app.toast.showToast
import app.tracking.screen.AnalyticsTracker
import app.binding.common.visible

class CompositeReviewActivity : CompositeBaseActivity() {
    private lateinit var binding: CompositeReviewActivityBinding

    /**
     * The view model is created with the launching intent's extras as its parameter, so every key
     * written by newIntent reaches it.
     */
    override val viewModel: ReviewListViewModel by viewModel { parametersOf(intent?.extras) }

    /**
     * Built on the first show or hide call and reused for every later one.
     */
    private val progressDialog: Dialog by lazy { progressDialog() }

    private lateinit var reviewAdapter: ReviewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CompositeReviewActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupRecyclerView()
        observeViewModel()
    }

    override fun onDestroy() {
        // Removes the exact listener instance added in setupRecyclerView, so the adapter stops
        // reporting load states to the view model once the screen is destroyed.
        reviewAdapter.removeLoadStateListener(viewModel.loadStateListener)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        compositeTracker.sendUsageEvent(AnalyticsTracker.CompositeScreen.REVIEW, elapsedMillis())
    }

    override fun onResume() {
        super.onResume()

        val packageId = intent?.extras?.getString(REVIEW_PACKAGE_ID)
        val packageName = intent?.extras?.getString(REVIEW_PACKAGE_NAME)

        // The page view is sent only when both id and name extras exist, and it repeats on every
        // resume.
        if (packageId != null && packageName != null) {
            compositeTracker.sendPageView(
                AnalyticsTracker.CompositeScreen.REVIEW,
                mapOf(
                    "id" to packageId,
                    "name" to packageName
                )
            )
        }
    }

    private fun setupRecyclerView() {
        binding.toolbar.setNavigationOnClickListener {
            finish()
            compositeTracker.sendEventMeta(AnalyticsTracker.CompositeScreenEvent.Review.BackClick)
        }

        reviewAdapter = ReviewAdapter()

        with(binding.rvReviewContents) {
            reviewAdapter.addLoadStateListener(viewModel.loadStateListener)
            // The footer shows the append load state below the reviews; submitData and retry still
            // go through reviewAdapter itself, not the concatenated adapter.
            adapter = reviewAdapter.withLoadStateFooter(ReviewLoadStateAdapter())
            addItemDecoration(BottomLineDecoration(this@CompositeReviewActivity))
            setHasFixedSize(true)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Retry a failed page append once the list is scrolled to the bottom
                    if (!recyclerView.canScrollVertically(1)) {
                        // Reaching the bottom alone does nothing: retry runs only while the view
                        // model's load state reports an append error.
                        if (viewModel.loadState.value?.append is LoadState.Error) {
                            reviewAdapter.retry()
                        }
                    }
                    // Show the toolbar shadow unless the list sits at its very top
                    (recyclerView.layoutManager as? LinearLayoutManager?)?.let {
                        // With padding 24 and the first item's top at 24, the offset is 0 and the
                        // shadow hides; scrolled to a top of 10, the offset is -14 and it shows.
                        // An empty list gives position -1, so the shadow shows; a missing view
                        // counts as top 0.
                        val position = it.findFirstVisibleItemPosition()
                        val firstVisibleItemTop = it.findViewByPosition(position)?.top ?: 0
                        val paddingTop = firstVisibleItemTop - recyclerView.paddingTop
                        binding.toolbarShadow.visible(position != 0 || paddingTop != 0)
                    }
                }
            })
        }
    }

    private fun hideProgress() {
        if (progressDialog.isShowing) {
            progressDialog.dismissSafely()
        }
    }

    private fun showProgress() {
        // Nothing is shown once the activity is finishing; an already visible dialog is dismissed
        // before being shown again.
        if (this.isFinishing.not()) {
            if (progressDialog.isShowing) {
                progressDialog.dismissSafely()
            }
            progressDialog.showSafely()
        }
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest drops a pending submitData when newer PagingData arrives, and
                // repeatOnLifecycle restarts collection after every return to STARTED.
                viewModel.reviewFlow.collectLatest {
                    reviewAdapter.submitData(it)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.reviewCount.collectLatest {
                    // The count is passed as its string form into the title format.
                    binding.toolbar.title = getString(R.string.navi_vertical_composite_review_title, it.toString())
                }
            }
        }

        viewModel.progress.observe(
            this@CompositeReviewActivity
        ) { isShow ->
            if (isShow) {
                showProgress()
            } else {
                hideProgress()
            }
        }

        viewModel.commonUIEvent.observe(this@CompositeReviewActivity, EventObserver { uiEvent ->
            when (uiEvent) {
                is CompositeBaseViewModel.UiEvent.ShowToast -> {
                    // The toast payload may be a string resource id or literal text; any other
                    // type shows no toast.
                    when (uiEvent.any) {
                        is Int -> {
                            showToast(getString(uiEvent.any))
                        }

                        is String -> {
                            showToast(uiEvent.any)
                        }
                    }
                }

                is CompositeBaseViewModel.UiEvent.ShowDefaultErrorPopup -> {
                    // A null title falls back to the generic error text, and the dismiss callback
                    // returns to the main screen only when isNeedFinish is exactly true, so null
                    // behaves like false.
                    showDefaultError(uiEvent.title ?: getString(R.string.navi_vertical_unknown_error), uiEvent.message, {
                        if (uiEvent.isNeedFinish == true) {
                            moveToMainScreen()
                        }
                    })
                }
                else -> {}
            }
        })
    }

    companion object {
        const val REVIEW_PACKAGE_ID = "review_package_id"
        const val REVIEW_PACKAGE_NAME = "review_package_name"
        const val REVIEW_COUNT = "review_count"
        const val VERTICAL_CODE = "verticalCode"

        /**
         * Only the id and name extras are read in this class, in onResume; all four values still
         * reach the view model through the extras it receives.
         */
        fun newIntent(
            context: Context,
            packageId: String,
            packageName: String,
            reviewCount: Int,
            verticalCode: String
        ): Intent {
            val intent = Intent(context, CompositeReviewActivity::class.java)
            intent.putExtra(REVIEW_PACKAGE_ID, packageId)
            intent.putExtra(REVIEW_COUNT, reviewCount)
            intent.putExtra(REVIEW_PACKAGE_NAME, packageName)
            intent.putExtra(VERTICAL_CODE, verticalCode)
            return intent
        }
    }
}
