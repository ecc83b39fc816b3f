/*
 * Hosts the composite product detail screen. newIntent packs the package id, vertical code, source
 * page and an optional place id and ref into extras. onCreate reads those extras back into
 * ProductDetailViewModel, which the Compose route then renders. The view model and analytics
 * tracker are shared between the Compose content and the lifecycle callbacks: each resume sends a
 * page view, and each pause reports usage with the elapsed time.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.productdetail

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseActivity
import composite.productdetail.CompositeProductRoute
import composite.productdetail.ProductDetailViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import page.PageInfo
import app.toast.updateStatusBarTransparent
import app.design.typography.TDesignTheme
import app.tracking.screen.AnalyticsTracker

class CompositeProductDetailActivity : CompositeBaseActivity() {
    override val viewModel by viewModel<ProductDetailViewModel>()
    private val analytics: AnalyticsTracker by inject()

    companion object {
        fun newIntent(
            context: Context,
            placeId: String?,
            packageId: String,
            verticalCode: String,
            fromPage: PageInfo?,
            ref: String?
        ) = Intent(context, CompositeProductDetailActivity::class.java).also {
            it.putExtra("packageId", packageId)
            it.putExtra("verticalCode", verticalCode)
            it.putExtra("poi_detail_input_from_page", fromPage)
            // Place id and ref are put only when non-null, so onCreate's getStringExtra returns
            // null for them and the matching view model setters are skipped.
            placeId?.also { id -> it.putExtra("product_detail_place_id", id) }
            ref?.also { ref -> it.putExtra("key_product_detail_ref", ref) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initUI()

        intent.extras?.let {
            // On API 33 and above the typed getParcelable overload is used, and older releases
            // fall back to the deprecated untyped call; either way a missing page yields null and
            // setFromPage is not called.
            val fromPage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(
                    "poi_detail_input_from_page",
                    PageInfo::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<PageInfo>("poi_detail_input_from_page")
            }
            fromPage?.let { page ->
                viewModel.setFromPage(page)
            }
        }
        intent.getStringExtra("product_detail_place_id")?.let { placeId ->
            viewModel.setPlaceId(placeId)
        }
        intent.getStringExtra("key_product_detail_ref")?.let { ref ->
            viewModel.setRef(ref)
        }
        val packageId = intent.getStringExtra("packageId")
        val verticalCode = intent.getStringExtra("verticalCode")

        // Both values are required: if either extra is absent, setInitData is never called and the
        // user is sent to the main screen, even though the Compose content was already set by
        // initUI.
        if (packageId != null && verticalCode != null) {
            viewModel.setInitData(packageId, verticalCode)
        } else {
            this.moveToMainScreen()
        }
    }

    private fun initUI() {
        updateStatusBarTransparent()
        setComposeContent {
            TDesignTheme {
                CompositeProductRoute(productDetailViewModel = viewModel, tracker = analytics)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The duration comes from elapsedMillis on the base activity, and it is reported on every
        // pause, not only when the screen closes.
        analytics.sendUsageEvent(
            compositeScreen = AnalyticsTracker.CompositeScreen.PRODUCT_DETAIL,
            duration = this.elapsedMillis(),
        )
    }

    override fun onResume() {
        super.onResume()
        viewModel.sendPageView()
    }
}
