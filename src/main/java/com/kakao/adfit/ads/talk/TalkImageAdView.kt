/*
 * Shows an image ad: an ImageMediaView with a panel on top of it inside the inherited
 * wrapperLayout. The panel holds the error layout, loading spinner, CTA button and close button.
 * Taps are passed to the current NativeAdView model, and the update methods read the image, size
 * and load state back from that model. Each of these does nothing, or falls back to a default,
 * while no model is set. The aspect ratio is applied to both the wrapper and the image so their
 * sizes agree.
 */
package com.kakao.adfit.ads.talk

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.kakao.adfit.ads.R
import com.kakao.adfit.ads.media.widget.ImageMediaView
import com.kakao.adfit.nativead.AdImageView
import com.kakao.adfit.nativead.LoadState
import com.kakao.adfit.nativead.NativeAdView

internal class TalkImageAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : CtaAdView<NativeAdView>(context, attrs, defStyle), AdImageView {

    /**
     * Starts out showing defaultImageDrawable, fits the image centred, fills the parent's width
     * and takes its height from the image.
     */
    private val imageMediaView = ImageMediaView(context, attrs, defStyle).apply {
        setImageDrawable(defaultImageDrawable)
        scaleType = ImageView.ScaleType.FIT_CENTER
        adjustViewBounds = true
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER,
        )
    }

    override val imageView: ImageMediaView
        get() = imageMediaView

    /**
     * The panel is inflated against wrapperLayout for its layout params but is not attached here;
     * init adds it.
     */
    override val panelLayout: View = LayoutInflater.from(context).inflate(R.layout.fenvovo_bizboard_image_ad_layout, wrapperLayout, false)
    /**
     * The error message text is set once here, when the view is built.
     */
    private val errorLayout: ViewGroup = panelLayout.findViewById<ViewGroup>(R.id.errorLayout).also {
        it.findViewById<TextView>(R.id.errorMessageView).setText(R.string.fenvovo_error_message_image_loading_error)
    }
    private val loadingProgressBar: ProgressBar = panelLayout.findViewById(R.id.loadingProgressBar)
    override val ctaButton: Button = panelLayout.findViewById(R.id.ctaButton)
    private val closeButton: ImageView = panelLayout.findViewById(R.id.closeButton)

    /**
     * The setter ignores an equal value and otherwise pushes the ratio to both wrapper and image;
     * the default is about 1.78.
     */
    override var aspectRatio: Float = 16f / 9
        set(value) {
            if (field == value) return

            field = value

            wrapperLayout.setAspectRatio(value)
            imageView.setAspectRatio(value)
        }

    init {
        // The image is added before the panel, so the panel is drawn over it.
        wrapperLayout.addView(imageView)
        wrapperLayout.addView(panelLayout)
        // The property setter does not run for the initial value, so the default ratio is applied
        // by hand here.
        wrapperLayout.setAspectRatio(aspectRatio)
        imageView.setAspectRatio(aspectRatio)

        imageView.setOnClickListener(::onImageClicked)

        errorLayout.setOnClickListener(::onErrorClicked)

        ctaButton.setOnClickListener(::onCtaClicked)

        closeButton.setOnClickListener(::onCloseClicked)
    }

    private fun onImageClicked(view: View) {
        viewModel?.prepareDisplay()
    }

    private fun onErrorClicked(view: View) {
        // Tapping the error layout calls release on the model.
        viewModel?.release()
    }

    private fun onCtaClicked(view: View) {
        viewModel?.onCtaClicked()
    }

    private fun onCloseClicked(view: View) {
        viewModel?.onCloseClicked()
    }

    override fun onHideStarted() {
        // Hiding the panel also hides the CTA, close button, error layout and spinner inside it.
        panelLayout.visibility = View.GONE
    }

    fun setImageAdViewModel(model: NativeAdView?) {
        // Setting the same model again skips refreshView.
        if (viewModel == model) return

        viewModel = model

        refreshView()
    }

    /**
     * This is the last state applied to the views; updateState compares the new state against it.
     */
    private var state = LoadState.IDLE

    override fun updateImageAdImage() {
        imageView.setImageDrawable(viewModel?.getImage() ?: defaultImageDrawable)
    }

    override fun updateImageAdSize() {
        val headline = viewModel ?: return
        // For example, 1200 × 600 gives 2.0; with no model the ratio stays as it was.
        aspectRatio = headline.getWidth() / headline.getHeight().toFloat()
    }

    override fun updateState() {
        // A null model is treated as IDLE.
        val newState = viewModel?.getRenderer() ?: LoadState.IDLE
        if (newState == state) {
            return
        }
        state = newState
        // Any other LoadState value leaves the views unchanged.
        when (newState) {
            LoadState.IDLE -> showIdleState()
            LoadState.LOADING -> showLoadingState()
            LoadState.INITIALIZED -> showInitializedState()
            LoadState.ERROR -> showErrorState()
            else -> Unit
        }
    }

    private fun showErrorState() {
        // In the error state the error layout is shown and the spinner is hidden.
        errorLayout.visibility = View.VISIBLE
        loadingProgressBar.visibility = View.GONE
    }

    private fun showIdleState() {
        errorLayout.visibility = View.GONE
        loadingProgressBar.visibility = View.GONE
    }

    private fun showInitializedState() {
        errorLayout.visibility = View.GONE
        loadingProgressBar.visibility = View.GONE
    }

    /**
     * The spinner copies this view's visibility once, when loading starts; it is not updated if
     * that visibility changes later.
     */
    private fun showLoadingState() {
        errorLayout.visibility = View.GONE
        // the progress bar follows this view's own visibility
        loadingProgressBar.visibility = visibility
    }

}
