/*
 * Hosts an image viewer that shows a list of image URLs, starting at a chosen position. Callers
 * build the launch intent with newIntent, which stores the list and index as extras. onCreate
 * reads them back, closes the screen when the list is missing or empty, and otherwise sets the
 * Compose content before handing the images to the view model. Koin supplies both the view model
 * and the analytics tracker, and both are passed to the route.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.imageviewer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseActivity
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel
import ui.imageviewer.CompositeImageViewerRoute
import ui.imageviewer.CompositeImageViewerViewModel
import app.navigation2.ColorResources
import app.design.typography.TDesignTheme
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import app.toast.updateStatusBar
import app.tracking.screen.AnalyticsTracker

class CompositeImageViewerActivity : CompositeBaseActivity() {

    // The view model class is internal, so the public override keeps the base type.
    private val imageViewerViewModel by viewModel<CompositeImageViewerViewModel>()
    override val viewModel: CompositeBaseViewModel get() = imageViewerViewModel
    /**
     * Resolved lazily through Koin and passed to the route alongside the view model.
     */
    private val sharedState by inject<AnalyticsTracker>()

    companion object {
        // newIntent writes these keys and onCreate reads them, so both sides must use the same
        // keys.
        private const val IMAGE_URL_ARRAY_LIST = "imageUrlArrayList"
        private const val IMAGE_INDEX = "imageIndex"

        fun newIntent(context: Context, imageUrlArrayList: ArrayList<String>, index: Int): Intent {
            return Intent(context, CompositeImageViewerActivity::class.java).apply {
                putStringArrayListExtra(IMAGE_URL_ARRAY_LIST, imageUrlArrayList)
                putExtra(IMAGE_INDEX, index)
            }
        }
    }

    private fun initUI() {
        updateStatusBar(ColorResources.black)

        setComposeContent {
            TDesignTheme {
                CompositeImageViewerRoute(imageViewerViewModel, sharedState)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val images = intent.getStringArrayListExtra(IMAGE_URL_ARRAY_LIST)
        // If the extra is absent, the viewer starts at the first image (index 0).
        val index = intent.getIntExtra(IMAGE_INDEX, 0)
        // Nothing to show without images
        if (images.isNullOrEmpty()) {
            finish()
            // Returning here skips initUI, so a closing screen never builds its content.
            return
        }

        initUI()

        imageViewerViewModel.setImages(images, index)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }
}
