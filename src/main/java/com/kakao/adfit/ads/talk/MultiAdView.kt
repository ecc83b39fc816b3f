/*
 * Shows a carousel of ad cards above a large backdrop image that cross-fades between pages as the
 * user swipes. A ViewPager with a looping adapter drives the cards. onPageScrolled and
 * onPageScrollStateChanged keep two stacked backdrop views, primary and secondary, matched to the
 * pager position and offset, and swap their roles and z-order as pages change. A separate cropped
 * image view stands in during show and hide animations and is filled by updateCroppedImage before
 * each one. Refreshes go through main-thread Handler message 0, which refreshPages reposts 500 ms
 * later while an animation is running.
 */
package com.kakao.adfit.ads.talk

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.kakao.adfit.ads.R
import com.kakao.adfit.ads.media.widget.ImageMediaView
import com.kakao.adfit.core.DimensionUtil
import com.kakao.adfit.nativead.LoopPagerAdapter
import com.kakao.adfit.nativead.LoadState
import com.kakao.adfit.nativead.MultiAdContract
import com.kakao.adfit.nativead.MultiAdViewModel
import com.kakao.adfit.nativead.MultiAdViewModel.MultiAdItem
import com.kakao.adfit.view.AdCardView
import kotlin.math.roundToInt
import kotlin.jvm.JvmOverloads

class MultiAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    ) : BaseTalkAdView<MultiAdViewModel>(context, attrs, defStyle), MultiAdContract, ViewPager.OnPageChangeListener {

    /**
     * Adapter positions whose images are currently loaded into primaryImageView and
     * secondaryImageView. A value of -1 means nothing has been loaded yet, and refreshPages then
     * skips reloading that view.
     */
    private var primaryPosition = -1
    private var secondaryPosition = -1
    /**
     * Pager position at which the current drag began. It is -1 outside a drag and is reset only
     * when scrolling reaches SCROLL_STATE_IDLE.
     */
    private var _draggingStartPosition = -1
    override val draggingStartPosition: Int
        get() = _draggingStartPosition

    private var _isDragging = false

    /**
     * Every message runs refreshPages on the main thread. Only what 0 is ever posted, so
     * hasMessages(0) works as a "refresh pending" flag.
     */
    private val handler: Handler = Handler(Looper.getMainLooper(), Handler.Callback {
        refreshPages()
        true
    })

    /**
     * Holds the cropped snapshot used during show and hide animations. FIT_CENTER keeps the whole
     * crop visible, while the two backdrop views use CENTER_CROP.
     */
    private val _imageView: ImageMediaView = ImageMediaView(context, attrs, defStyle).apply {
        setImageDrawable(defaultImageDrawable)
        scaleType = ImageView.ScaleType.FIT_CENTER
        layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.CENTER)
    }

    override val imageView: ImageMediaView
        get() = _imageView

    /**
     * The two backdrop views trade roles in swapPages. Both start GONE and appear once paging or a
     * refresh shows them.
     */
    private var primaryImageView: ImageMediaView = ImageMediaView(context, attrs, defStyle).apply {
        setImageDrawable(defaultImageDrawable)
        scaleType = ImageView.ScaleType.CENTER_CROP
        layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.CENTER)
        visibility = View.GONE
    }

    private var secondaryImageView: ImageMediaView = ImageMediaView(context, attrs, defStyle).apply {
        setImageDrawable(defaultImageDrawable)
        scaleType = ImageView.ScaleType.CENTER_CROP
        layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.CENTER)
        visibility = View.GONE
    }

    /**
     * Inflated against wrapperLayout so it gets matching layout params, but not attached to it;
     * init adds it last so it sits on top.
     */
    private val _panelLayout = LayoutInflater.from(context).inflate(R.layout.fenvovo_bizboard_multi_ad_layout, wrapperLayout, false)

    override val panelLayout: View
        get() = _panelLayout

    override val bottomPanelLayout: View = panelLayout.findViewById(R.id.bottomPanelLayout)

    private val viewPager = bottomPanelLayout.findViewById<ViewPager>(R.id.cardViewPager)
    private val adapter = MultiAdPagerAdapter(emptyList(), ColorDrawable(Color.TRANSPARENT)).apply {
        viewPager.adapter = this
    }

    private val closeButton = panelLayout.findViewById<ImageView>(R.id.closeButton)

    /**
     * Applied to the wrapper and to all three image views in init.
     */
    override var aspectRatio: Float = 1.2413793f

    override var currentItemPosition: Int
        get() = viewPager.currentItem
        set(value) {
            viewPager.currentItem = value
        }

    init {
        // The addView order fixes the z-order: primary at index 0, secondary at index 1, the
        // cropped view above both, and the panel on top. swapPages depends on the backdrops
        // staying at indices 0 and 1.
        wrapperLayout.apply {
            addView(primaryImageView)
            addView(secondaryImageView)
            addView(_imageView) // 크롭된 이미지만 따로 보여줌.
            addView(_panelLayout)
            setAspectRatio(this@MultiAdView.aspectRatio)
        }

        primaryImageView.setAspectRatio(aspectRatio)
        secondaryImageView.setAspectRatio(aspectRatio)
        _imageView.setAspectRatio(aspectRatio)

        viewPager.addOnPageChangeListener(this)

        closeButton.setOnClickListener {
            viewModel?.onCloseClicked()
        }
    }

    override fun onShown() {
        // do nothing
    }

    /**
     * While the entry animation runs, only the cropped snapshot is visible.
     */
    override fun onShowStarted() {
        primaryImageView.visibility = View.GONE
        secondaryImageView.visibility = View.GONE
        _imageView.visibility = View.VISIBLE
    }

    /**
     * If a refresh is already queued (possibly delayed by up to 500 ms), it is reposted to run
     * immediately. Otherwise, if the cropped view still shows the placeholder, a refresh is
     * requested so the real image can replace it.
     */
    override fun onHidden() {
        if (handler.hasMessages(0)) {
            handler.removeMessages(0)
            handler.sendEmptyMessage(0)
        } else if (_imageView.visibility == View.VISIBLE &&
            _imageView.drawable == defaultImageDrawable
        ) {
            requestRefresh()
        }

        super.onHidden()
    }

    override fun onHideStarted() {
        primaryImageView.visibility = View.GONE
        secondaryImageView.visibility = View.GONE
        _imageView.visibility = View.VISIBLE

        panelLayout.visibility = View.GONE // 광고 숨기는 애니메이션할 때는, 버튼 없이 숨김.
    }

    /**
     * The crop is rebuilt before the base animation starts, so the animation shows the current
     * page's image.
     */
    override fun show() {
        updateCroppedImage()
        super.show()
    }

    override fun hide() {
        updateCroppedImage()
        super.hide()
    }

    /**
     * Coalesces refresh requests: at most one message 0 is ever pending at a time.
     */
    override fun requestRefresh() {
        if (!handler.hasMessages(0)) {
            handler.sendEmptyMessage(0)
        }
    }

    override fun getItemViewType(position: Int): Int = adapter.toRealPosition(position)

    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            ViewPager.SCROLL_STATE_DRAGGING -> {
                _draggingStartPosition = viewPager.currentItem
                _isDragging = true

                // 드래그 처리
                viewModel?.onDragStarted()
            }

            ViewPager.SCROLL_STATE_SETTLING -> {
                // do nothing
            }

            // Once scrolling settles, the primary view must hold the current page at full opacity.
            // If the secondary view already holds that page, the two are swapped rather than
            // reloading a drawable. The secondary view is made INVISIBLE, not GONE.
            ViewPager.SCROLL_STATE_IDLE -> {
                val currentItem = viewPager.currentItem

                // 다 스크롤한 다음에 primary 혹은 secondary Image 처리.
                if (primaryPosition != currentItem) {
                    if (secondaryPosition == currentItem) {
                        swapPages()
                    } else {
                        showPrimaryPage(currentItem)
                    }
                }

                primaryImageView.apply {
                    alpha = 1f
                    visibility = View.VISIBLE
                }
                secondaryImageView.visibility = View.INVISIBLE

                _isDragging = false

                // 드래그 끝났을 때 처리
                viewModel?.onDragEnded()

                _draggingStartPosition = -1
            }
        }
    }

    /**
     * position is the page on the left and positionOffset is the fraction moved toward position +
     * 1. During an animation this returns early, so the cropped snapshot stays in place.
     */
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
        ) {
        if (isAnimating()) {
            return
        }

        if (_imageView.visibility == View.VISIBLE) {
            // 진입 애니메이션이 끝나면 보이지 않게 하고, primary, secondary 이미지를 보여줌
            _imageView.visibility = View.GONE
        }

        // Makes the primary view hold position. If primaryPosition == position + 1, the user is
        // moving backward. For example, if primary holds 5 and the pager scrolls back to 4 with
        // offset 0.3, the swap leaves 5 in the secondary view and 4 is loaded into the primary.
        // The later secondaryPosition check then finds 5 and skips a reload.
        if (primaryPosition != position) {
            if (secondaryPosition == position) {
                swapPages()
            } else if (primaryPosition == position + 1) {
                swapPages()
                showPrimaryPage(position)
            } else {
                showPrimaryPage(position)
            }
        }

        // An offset of 0 means the pager is resting on a page. Otherwise the views cross-fade: at
        // offset 0.25 the primary gets alpha 0.75 and the secondary gets 0.25.
        if (positionOffset <= 0f) {
            // no animation.
            primaryImageView.apply {
                alpha = 1f
                visibility = View.VISIBLE
            }
            secondaryImageView.visibility = View.INVISIBLE
        } else {
            if (secondaryPosition != position + 1) {
                showSecondaryPage(position + 1)
            }

            primaryImageView.apply {
                alpha = 1f - positionOffset
                visibility = View.VISIBLE
            }

            secondaryImageView.apply {
                alpha = positionOffset
                visibility = View.VISIBLE
            }
        }
    }

    override fun onPageSelected(position: Int) {
        // do nothing
    }

    fun updateItems() {
        val items = viewModel?.itemList()
        // A null model list, or a list equal to the current one, leaves the adapter untouched, so
        // no reset or rebind happens.
        if (items == null || items == adapter.items) {
            return
        }

        adapter.items = items
        adapter.notifyDataSetChanged()

        if (adapter.isLoopable) {
            // In loop mode the pager starts near the middle of the Int range, rounded down to a
            // multiple of the item count. For example, with 4 items, 1073741823 - 3 = 1073741820.
            val pos = Int.MAX_VALUE / 2
            viewPager.setCurrentItem(pos - (pos % items.size))
        }

        refreshPages()
    }

    fun setMultiAdViewModel(viewModel: MultiAdViewModel?) {
        // Setting a null view model stores it, but updateItems then returns early and the old
        // items stay bound.
        if (this.viewModel == viewModel) {
            return
        }

        this.viewModel = viewModel

        updateItems()
    }

    private fun showPrimaryPage(position: Int) {
        val drawable = getItemDrawable(position)
        primaryImageView.setImageDrawable(drawable ?: defaultImageDrawable)
        primaryPosition = position
    }

    private fun showSecondaryPage(position: Int) {
        val drawable = getItemDrawable(position)
        secondaryImageView.setImageDrawable(drawable ?: defaultImageDrawable)
        secondaryPosition = position
    }

    /**
     * Exchanges the view references and their positions, then reinserts the old primary at index
     * 1. Tracing [P, S, cropped, panel] gives [S, P, cropped, panel], so the new primary is again
     * at index 0, with the new secondary directly above it.
     */
    private fun swapPages() {
        var tempPrimary = primaryImageView
        val tempPosition = primaryPosition
        primaryImageView = secondaryImageView
        secondaryImageView = tempPrimary
        primaryPosition = secondaryPosition
        secondaryPosition = tempPosition
        wrapperLayout.apply {
            removeView(tempPrimary)
            addView(tempPrimary, 1)
        }
    }

    /**
     * A drawable that is null or not a BitmapDrawable is shown uncropped, with null replaced by
     * the placeholder. A bitmap keeps its full width and a vertically centered band of height *
     * 290 / 360. For example, a 720x720 bitmap gives a crop height of 580 starting at y = 70. Each
     * call allocates a new bitmap.
     */
    private fun updateCroppedImage() {
        val drawable = getItemDrawable(viewPager.currentItem)
        val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: run {
            _imageView.setImageDrawable(drawable ?: defaultImageDrawable)
            return
        }

        val windowWidth = bitmap.width
        val cropHeight = bitmap.height * 290 / 360

        val croppedBitmap = Bitmap.createBitmap(
            bitmap, 0, (bitmap.height - cropHeight) / 2, windowWidth, cropHeight
        )

        _imageView.setImageBitmap(croppedBitmap)
    }

    private fun refreshPages() {
        // While animating, any queued message is replaced by one delayed 500 ms, so repeated calls
        // push the refresh back rather than stacking messages.
        if (isAnimating()) {
            if (handler.hasMessages(0)) {
                handler.removeMessages(0)
            }
            handler.sendEmptyMessageDelayed(0, 500)
            return
        }
        // If the cropped view is hidden or shows a real image, only the primary drawable is
        // reloaded, for example after an image finishes loading. If it still shows the
        // placeholder, the backdrop switches to the primary view at the current pager item.
        if (_imageView.visibility != View.VISIBLE ||
            _imageView.drawable != defaultImageDrawable
        ) {
            if (primaryPosition >= 0) {
                showPrimaryPage(primaryPosition)
            }
        } else {
// 새로고침
            primaryPosition = viewPager.currentItem
            showPrimaryPage(primaryPosition)
            primaryImageView.visibility = View.VISIBLE
            _imageView.visibility = View.GONE
        }
        if (secondaryPosition >= 0) {
            showSecondaryPage(secondaryPosition)
        }

        // Rebinds the visible cards so their loading, error, and image states follow the items.
        viewPager.adapter?.notifyDataSetChanged()
    }

    override fun onSizeChanged(
        w: Int,
        h: Int,
        oldw: Int,
        oldh: Int
        ) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only width changes matter. Each side gets w * 16 / 360 rounded plus 5dp. For example, w
        // = 1080 gives 48px plus dpToPx(5).
        if (w == oldw) {
            return
        }

        if (w > 0) {
            val pagerMargin = (w * 16 / 360f).roundToInt() + DimensionUtil.dpToPx(context, 5)

            viewPager.setPadding(pagerMargin, 0, pagerMargin, 0)
        }
    }

    /**
     * True from SCROLL_STATE_DRAGGING until the scroll settles at SCROLL_STATE_IDLE.
     */
    val isDragging: Boolean
        get() = _isDragging

    /**
     * Returns null when the adapter has no item at position or the item has no image yet. The cast
     * assumes every adapter item is a MultiAdItem.
     */
    private fun getItemDrawable(position: Int): Drawable? =
        adapter.getItem(position)?.let { (it as MultiAdItem).image() }


    private class MultiAdPagerAdapter(items: List<MultiAdItem>, private val defaultDrawable: Drawable) :
        LoopPagerAdapter<MultiAdItem>(items) {

        override fun createView(container: ViewGroup): View {
            return AdCardView(container.context)
        }

        /**
         * With no image yet, the card shows the shared default drawable. Its progress bar or error
         * layout follows loadState, and both are hidden for any other state.
         */
        private fun bindImage(v: AdCardView, item: MultiAdItem) {
            val image = item.image()
            if (image == null) {
                v.imageView.setImageDrawable(defaultDrawable)
                when (item.loadState()) {
                    LoadState.LOADING -> {
                        v.loadingProgressBar.visibility = View.VISIBLE
                        v.errorLayout.visibility = View.GONE
                    }

                    LoadState.ERROR -> {
                        v.loadingProgressBar.visibility = View.GONE
                        v.errorLayout.visibility = View.VISIBLE
                    }

                    else -> {
                        v.loadingProgressBar.visibility = View.GONE
                        v.errorLayout.visibility = View.GONE
                    }
                }
            } else {
                v.imageView.setImageDrawable(image)
                v.loadingProgressBar.visibility = View.GONE
                v.errorLayout.visibility = View.GONE
            }
        }

        private fun bindText(v: AdCardView, item: MultiAdItem) {
            when {
                item.title.isNotBlank() -> {
                    v.titleTextView.text = item.title
                    v.titleTextView.visibility = View.VISIBLE
                }
                else -> {
                    v.titleTextView.visibility = View.GONE
                }
            }

            when {
                // Price presence sets the title's line budget. With no price, the title may wrap
                // to 2 lines. With a price, the title is limited to one line. When a discount
                // exists, it becomes the main price and the regular price is shown separately.
                item.price().isBlank() -> {
                    v.titleTextView.isSingleLine = false
                    v.titleTextView.maxLines = 2
                    v.priceTextView.visibility = View.GONE
                    v.originalPriceTextView.visibility = View.GONE
                }
                item.discountPrice().isBlank() -> {
                    v.titleTextView.isSingleLine = true
                    v.titleTextView.maxLines = 1
                    v.priceTextView.text = item.price()
                    v.priceTextView.visibility = View.VISIBLE
                    v.originalPriceTextView.visibility = View.GONE
                }
                else -> {
                    v.titleTextView.isSingleLine = true
                    v.titleTextView.maxLines = 1
                    v.priceTextView.text = item.discountPrice()
                    v.priceTextView.visibility = View.VISIBLE
                    v.originalPriceTextView.text = item.price()
                    v.originalPriceTextView.visibility = View.VISIBLE
                }
            }
        }

        private fun bindCta(v: AdCardView, item: MultiAdItem) {
            if (item.ctaText().isBlank()) {
                v.ctaButton.visibility = View.GONE
            } else {
                // The background alpha is set on the 0-255 scale, matching the value CtaAdView
                // uses for its button.
                v.ctaButtonBackgroundDrawable.apply {
                    setColor(item.ctaColor())
                    alpha = 230
                }
                v.ctaButton.text = item.ctaText()
                v.ctaButton.visibility = View.VISIBLE
            }
        }

        private fun bindClickListeners(v: AdCardView, item: MultiAdItem, position: Int) {
            // With an image, both the card and its image report an image click. While loading,
            // both listeners are cleared. In any other imageless state, tapping the card retries
            // the load. The reported position is the pager position, not the real item index.
            when {
                item.image() != null -> { // image available
                    v.setOnClickListener { item.onImageClicked(position) }
                    v.imageView.setOnClickListener { item.onImageClicked(position) }
                }
                item.loadState() == LoadState.LOADING -> { // loading image
                    v.setOnClickListener(null)
                    v.imageView.setOnClickListener(null)
                }
                else -> { // error
                    v.setOnClickListener { item.retryLoad() }
                    v.imageView.setOnClickListener(null)
                }
            }

            v.cardView.setOnClickListener { item.onCardClicked(position) }
            v.ctaButton.setOnClickListener { item.onCtaClicked(position) }
        }

        override fun bindView(v: View, position: Int) {
            // A position with no matching item leaves the recycled view exactly as it was last
            // bound.
            val item = items.getOrNull(toRealPosition(position)) ?: return
            val cardView = v as AdCardView
            bindImage(cardView, item)
            bindText(cardView, item)
            bindCta(cardView, item)
            bindClickListeners(cardView, item, position)
        }
    }

}
