/*
 * Opens a form for requesting a product at a location. newIntent stores the coordinates, address,
 * POI id and name, and the source page as extras. onCreate validates the location, parses the POI
 * id to a Long and passes everything to ProductRequestViewModel.initData. The Compose screen and
 * observeEvent share the view model. When it emits RegisterSucceeded, the activity returns
 * RESULT_OK to its caller and finishes, and a page view is sent on each resume.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.productrequest

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseActivity
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.config.server.GeoPoint
import app.logging5.AppLogger
import org.koin.androidx.viewmodel.ext.android.viewModel
import page.PageInfo
import navi.productrequest.view.CompositeProductRequestScreen
import app.design.typography.TDesignTheme

class CompositeProductRequestActivity : CompositeBaseActivity() {
    override val viewModel by viewModel<ProductRequestViewModel>()
    companion object {
        fun newIntent(
            context: Context,
            wgs84: GeoPoint,
            address: String?,
            poiId: String?,
            poiName: String?,
            fromPage: PageInfo?
        ) = Intent(context, CompositeProductRequestActivity::class.java).also {
            it.putExtra("latitude", wgs84.latitude)
            it.putExtra(
                "longitude",
                wgs84.longitude
            )
            it.putExtra("address", address)
            it.putExtra("poiId", poiId)
            it.putExtra("poiName", poiName)
            it.putExtra("product_request_from_page", fromPage)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val latitude =
            intent.getDoubleExtra("latitude", 0.0)
        val longitude =
            intent.getDoubleExtra("longitude", 0.0)
        val address =
            intent.getStringExtra("address") ?: ""
        // getDoubleExtra returns 0.0 when a key is absent, so a coordinate equal to 0.0 or an
        // empty or missing address finishes the activity before any UI is set.
        if (latitude == 0.0 || longitude == 0.0 || address.isEmpty()) {
            this.finish()
            return
        }
        // A missing POI id yields null with no exception, while a non-numeric string such as "abc"
        // makes toLong throw; the error is logged and poiId becomes null instead of closing the
        // screen.
        var poiId: Long?
        try {
            poiId =
                intent.getStringExtra("poiId")
                    ?.toLong()
        } catch (e: Exception) {
            AppLogger.e(e)
            poiId = null
        }
        val poiName =
            intent.getStringExtra("poiName")

        // The UI is set only after validation, so the early-return path never composes the screen.
        initUI()

        viewModel.initData(
            coord = GeoPoint(latitude, longitude),
            address = address,
            poiId = poiId,
            poiName = poiName
        )
    }

    private fun initUI() {
        setComposeContent {
            TDesignTheme {
                CompositeProductRequestScreen(
                    viewModel = viewModel,
                )
                observeEvent()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.sendPageView()
    }

    @Composable
    fun observeEvent() {
        // launchIn uses the effect's coroutine scope, so the collection starts once when this
        // composable enters and is cancelled when it leaves.
        LaunchedEffect(Unit) {
            viewModel.uiEvent.onEach { event ->
                when (event) {
                    is ProductRequestViewModel.UiEvent.RegisterSucceeded -> {
                        // The result is set before finish so that the caller receives RESULT_OK.
                        this@CompositeProductRequestActivity.setResult(RESULT_OK)
                        this@CompositeProductRequestActivity.finish()
                    }
                }
            }.launchIn(this)
        }
    }
}
