package base.indicator

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import resources.ResourceIds
import databinding.IndicatorItemBinding
import widget2.ColorTrackingDrawable
import widget2.PageScrollTracker
import util.DimensionUtils
import java.util.Objects

/**
 * A custom view that provides animated page indicators (dots) for a ViewPager2.
 */
class AnimatedPagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class IndicatorStyle(
        val defaultSize: Float,
        val defaultSpacing: Float,
        val styleableId: IntArray,
        val indicatorColorId: Int,
        val indicatorSizeId: Int,
        val indicatorSpacingId: Int,
        val selectedIndicatorColorId: Int,
        val indicatorSizeFactorId: Int
    ) {
        DEFAULT(
            defaultSize = 3f,
            defaultSpacing = 4f,
            styleableId = Objects.requireNonNull(
                ResourceIds.AnimatedPagerIndicator,
                "AnimatedPagerIndicator must not be null"
            ),
            indicatorColorId = ResourceIds.AnimatedPagerIndicator_indicatorColor,
            indicatorSizeId = ResourceIds.AnimatedPagerIndicator_indicatorSize,
            indicatorSpacingId = ResourceIds.AnimatedPagerIndicator_indicatorSpacing,
            selectedIndicatorColorId = ResourceIds.AnimatedPagerIndicator_selectedIndicatorColor,
            indicatorSizeFactorId = ResourceIds.AnimatedPagerIndicator_indicatorSizeFactor
        )
    }

    /**
     * Interface for pager-agnostic interaction.
     */
    interface Pager {

        val count: Int

        val currentItem: Int

        val isNotEmpty: Boolean

        val isEmpty: Boolean

        fun addOnPagerIndicatorListener(onPagerIndicatorHelper: PageScrollTracker)

        fun removeOnPagerIndicatorListener()

        fun setCurrentItem(item: Int, smoothScroll: Boolean)

    }

    /**
     * A concrete implementation of [Pager] that wraps a [ViewPager2].
     * This adapter bridges between the generic [Pager] interface used by the indicator
     * and the concrete [ViewPager2] implementation that handles page events.
     */
    private class ViewPager2Pager(val viewPager2: ViewPager2, private val indicator: AnimatedPagerIndicator) : Pager {
        var onPageChangeCallback: ViewPager2.OnPageChangeCallback? = null

        /**
         * Captured once when this wrapper is built, from the pager's child count at that moment; a
         * later change in children does not update it.
         */
        override val isNotEmpty = viewPager2.childCount != 0
        override val isEmpty = viewPager2.childCount == 0
        /**
         * Snapshot of displayCount at construction; setViewPager2 assigns displayCount before
         * building the wrapper so the two match.
         */
        override val count = indicator.displayCount

        override fun addOnPagerIndicatorListener(onPagerIndicatorHelper: PageScrollTracker) {
            val callback = PageChangeCallback(indicator, onPagerIndicatorHelper)
            onPageChangeCallback = callback
            viewPager2.registerOnPageChangeCallback(callback)
        }

        /**
         * Folds the pager position into the dot range, e.g. currentItem 7 with displayCount 5
         * gives dot 2. With displayCount 0 it gives 0.
         */
        override val currentItem: Int
            get() = if (indicator.displayCount == 0) 0 else viewPager2.currentItem % indicator.displayCount

        override fun removeOnPagerIndicatorListener() {
            onPageChangeCallback?.let {
                viewPager2.unregisterOnPageChangeCallback(it)
            }
        }

        override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
            viewPager2.setCurrentItem(item, smoothScroll)
        }

        private class PageChangeCallback(
            private val indicator: AnimatedPagerIndicator,
            private val helper: PageScrollTracker
        ) : ViewPager2.OnPageChangeCallback() {

            /**
             * Handles page scroll events and updates the indicator state.
             *
             * This method is called when the page is being scrolled, allowing the indicator
             * to update its visual state accordingly.
             *
             * @param position The page position
             * @param positionOffset The normalized offset of the page (0-1)
             * @param positionOffsetPixels The number of pixels to offset the page position
             */
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // Convert the position to match our display count
                val indicatorPosition = position % indicator.displayCount
                helper.onPageScrolled(indicatorPosition, positionOffset)
            }
        }
    }

    companion object {
        /** Default color for indicators (black) */
        const val DEFAULT_COLOR = Color.BLACK

        /** Factor by which the selected indicator is larger than others */
        const val INDICATOR_WIDTH_FACTOR = 4f
    }

    /** Current color configuration for the indicators */
    var indicatorColor: Int = DEFAULT_COLOR
        set(value) {
            field = value
            updateAllColors()
        }

    /** Container that holds the indicator dots */
    private val container: LinearLayout = LinearLayout(context)

    /** Current pager instance */
    var pager: Pager? = null

    /** Style configuration for the indicator */
    private val style = IndicatorStyle.DEFAULT

    /** List of indicator view elements */
    @JvmField
    protected val indicators = ArrayList<AppCompatImageView>()

    /** Base size of indicator dots */
    private var indicatorSize = DimensionUtils.dpToPx(context, style.defaultSize)

    /** Spacing between indicator dots */
    private var indicatorSpacing = DimensionUtils.dpToPx(context, style.defaultSpacing)

    /** Factor by which the selected indicator is larger than others */
    private var indicatorSizeFactor = INDICATOR_WIDTH_FACTOR

    /** Evaluator for smooth color transitions between indicators */
    private val argbEvaluator = ArgbEvaluator()

    /** Color configuration for the currently selected indicator */
    var selectedIndicatorColor: Int = 0
        set(value) {
            field = value
            updateAllColors()
        }

    /** Number of items to display in the indicator */
    internal var displayCount = 0

    /** Adapter currently observed for data changes */
    private var observedAdapter: RecyclerView.Adapter<*>? = null

    /** Observer registered on [observedAdapter] */
    private var adapterObserver: RecyclerView.AdapterDataObserver? = null

    /**
     * Configures the indicator to work with a ViewPager2.
     * Must be called after setting the adapter to the ViewPager2.
     *
     * @param viewPager2 The ViewPager2 to associate with this indicator
     * @param displayCount Optional count of items to display; if null, uses adapter's item count
     * @throws IllegalStateException if ViewPager2 doesn't have an adapter set
     */
    fun setViewPager2(viewPager2: ViewPager2, displayCount: Int? = null) {
        // Ensure the adapter is set
        if (viewPager2.adapter == null) throw IllegalStateException("Set Adapter First before initialize Indicator")

        // Register data observer to refresh indicators when adapter data changes
        adapterObserver?.let { observedAdapter?.unregisterAdapterDataObserver(it) }
        observedAdapter = viewPager2.adapter
        adapterObserver = object : RecyclerView.AdapterDataObserver() {
            // Only onChanged is overridden. The other AdapterDataObserver callbacks are empty by
            // default, so item-range notifications do not trigger a refresh.
            override fun onChanged() {
                super.onChanged()
                this@AnimatedPagerIndicator.displayCount = displayCount ?: viewPager2.adapter?.itemCount ?: 0
                pager?.removeOnPagerIndicatorListener()
                pager = ViewPager2Pager(viewPager2, this@AnimatedPagerIndicator)
                scheduleRefresh()
            }
        }
        adapterObserver?.let { viewPager2.adapter?.registerAdapterDataObserver(it) }

        // Set display count - either provided explicitly or from adapter's item count
        this.displayCount = displayCount ?: viewPager2.adapter?.itemCount ?: 0

        // Clean up previous listeners
        pager?.removeOnPagerIndicatorListener()

        // Create and bind to the ViewPager2
        pager = ViewPager2Pager(viewPager2, this)

        // Schedule a refresh to update UI
        scheduleRefresh()
    }

    init {
        container.orientation = LinearLayout.HORIZONTAL
        addView(container, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, style.styleableId)
            // These property setters call updateAllColors, which is a no-op here because no dots
            // exist yet. This block must stay below the indicators declaration: initializers run
            // in text order, and the list would otherwise be null.
            indicatorColor = typedArray.getColor(style.indicatorColorId, DEFAULT_COLOR)
            indicatorSize = typedArray.getDimension(style.indicatorSizeId, indicatorSize)
            indicatorSpacing = typedArray.getDimension(style.indicatorSpacingId, indicatorSpacing)
            selectedIndicatorColor =
                typedArray.getColor(style.selectedIndicatorColorId, indicatorColor)
            indicatorSizeFactor =
                typedArray.getFloat(style.indicatorSizeFactorId, INDICATOR_WIDTH_FACTOR)
            // Recycle only after every attribute has been read; the array cannot be used
            // afterwards.
            typedArray.recycle()
        }
    }

    /**
     * Adds a single indicator dot to the container.
     * Creates a new indicator with properly configured size, spacing, and color.
     *
     * @param position Position index of the indicator in the sequence
     */
    private fun addIndicator(position: Int) {
        val indicatorBinding = IndicatorItemBinding.inflate(LayoutInflater.from(context), this, false)
        with(indicatorBinding) {
            // Configure layout parameters for the indicator
            (pagerDotIndicator.layoutParams as ConstraintLayout.LayoutParams).apply {
                root.layoutDirection = View.LAYOUT_DIRECTION_LTR
                height = indicatorSize.toInt()
                width = indicatorSize.toInt()
                setMargins(indicatorSpacing.toInt(), 0, indicatorSpacing.toInt(), 0)
            }

            // Create and configure the indicator drawable
            val indicatorDrawable = ColorTrackingDrawable().apply {
                // Half the size makes a square dot fully round and a widened dot pill-shaped.
                cornerRadius = indicatorSize / 2
                color =
                    if (pager?.currentItem == position) selectedIndicatorColor else indicatorColor
            }

            pagerDotIndicator.background = indicatorDrawable

            // Add to collections and view hierarchy
            indicators.add(pagerDotIndicator)
            container.addView(root)
        }
    }

    /**
     * Adds multiple indicator dots to the container.
     *
     * @param count Number of indicators to add
     */
    private fun addIndicators(count: Int) {
        for (i in 0 until count) addIndicator(i)
    }

    /**
     * Creates a helper that responds to pager scroll events and updates indicator visuals.
     * This handles the animation effects between page transitions.
     *
     * @return An implementation of [PageScrollTracker] for indicator animations
     */
    private fun createPagerHelper(): PageScrollTracker {
        return object : PageScrollTracker {
            /**
             * Fixed when the tracker is created; bindPager creates a fresh tracker after each
             * count sync.
             */
            private val count = indicators.size
            override fun getPageCount(): Int {
                return count
            }

            override fun onPageScrolled(selectedPosition: Int, nextPosition: Int, positionOffset: Float) {
                indicators[selectedPosition].apply {
                    // The leaving dot shrinks from indicatorSize * factor down to indicatorSize.
                    // With size 9px and factor 4: offset 0 gives 36, offset 0.5 gives 22 (22.5
                    // truncated), offset 1 gives 9.
                    val currentSize = indicatorSize + indicatorSize * (indicatorSizeFactor - 1) * (1 - positionOffset)
                    setWidth(currentSize.toInt())
                    // New Position - Increase Width
                    if (indicators.isInBounds(nextPosition)) {
                        val newIndicator = indicators[nextPosition]
                        // This is the mirror of the leaving dot, so the two widths always add up
                        // to 2 * size + size * (factor - 1). With 9px and factor 4 that is 45px.
                        val newProgress = (indicatorSize + indicatorSize * (indicatorSizeFactor - 1) * (positionOffset))
                        newIndicator.setWidth(newProgress.toInt())
                        // Cross-fade the colors of both indicators
                        val currentDrawable = background as ColorTrackingDrawable
                        val newDrawable = newIndicator.background as ColorTrackingDrawable
                        // Blending two equal colors would give the same color, so the evaluator is
                        // skipped.
                        if (selectedIndicatorColor != indicatorColor) {
                            // ArgbEvaluator returns Any, and colors come back boxed, hence the Int
                            // cast.
                            val currentColor = argbEvaluator.evaluate(
                                positionOffset,
                                selectedIndicatorColor,
                                indicatorColor
                            ) as Int
                            val newColor = argbEvaluator.evaluate(
                                positionOffset,
                                indicatorColor,
                                selectedIndicatorColor
                            ) as Int
                            newDrawable.color = newColor
                            currentDrawable.color = currentColor
                        }
                    }
                }
                invalidate()
            }

            override fun resetPosition(position: Int) {
                indicators[position].setWidth(indicatorSize.toInt())
                // Restores the color for this position after the scroll blend changed it.
                updateIndicatorColor(position)
            }
        }
    }

    /**
     * Schedules a refresh of the indicator UI.
     * Posts to the message queue to ensure it runs when the UI is ready.
     */
    private fun scheduleRefresh() {
        // Before setViewPager2 there is no pager, so attaching to a window refreshes nothing.
        if (pager == null) return
        // Posted so it runs on the UI thread after pending layout work. The order matters: dots
        // are added or removed first, so the index loops after it stay in range. bindPager runs
        // last, so the tracker's count snapshot sees the final number of dots.
        post {
            syncIndicatorCount()
            updateAllColors()
            updateWidths()
            bindPager()
        }
    }

    /**
     * Updates the color of an indicator based on its position and current page.
     *
     * @param position Position of the indicator to update
     */
    private fun updateIndicatorColor(position: Int) {
        val imageView = indicators[position]
        val drawable = imageView.background as ColorTrackingDrawable
        pager?.let {
            drawable.color = when {
                position == it.currentItem -> selectedIndicatorColor
                else -> indicatorColor
            }
            imageView.background = drawable
            imageView.invalidate()
        }
    }

    /**
     * Updates colors for all indicators based on their current state.
     */
    private fun updateAllColors() {
        val count = indicators.size
        for (i in 0 until count) {
            updateIndicatorColor(i)
        }
    }

    /**
     * Synchronizes indicator count with pager count.
     * Adds or removes indicators as needed.
     */
    private fun syncIndicatorCount() {
        // Synchronize indicator count with pager count
        pager?.let {
            if (indicators.size < it.count) {
                addIndicators(it.count - indicators.size)
            } else if (indicators.size > it.count) {
                removeIndicators(indicators.size - it.count)
            }
        }
    }

    /**
     * Updates indicator widths based on current page position.
     */
    private fun updateWidths() {
        pager?.let {
            val currentIndex = it.currentItem
            // Only dots before the current index are reset here. The current dot is widened by the
            // initial onPageScrolled in bindPager.
            for (i in 0 until currentIndex) {
                indicators[i].setWidth(indicatorSize.toInt())
            }
        }
    }

    /**
     * Sets up the necessary listeners to connect the pager to this indicator.
     */
    private fun bindPager() {
        pager?.let {
            // Skips binding when the pager had no children when its wrapper was built.
            if (!it.isNotEmpty) return@let

            // Remove any existing listeners from the pager
            it.removeOnPagerIndicatorListener()

            // Create animation helpers for this indicator
            val helper = createPagerHelper()

            // Register the helper with the pager
            it.addOnPagerIndicatorListener(helper)

            // Manually trigger an initial state update
            helper.onPageScrolled(it.currentItem, 0f)
        }
    }

    /**
     * Schedules an indicator refresh when the view is attached to a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scheduleRefresh()
    }

    /**
     * Keeps the indicator in left-to-right layout and mirrors it for right-to-left layouts.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Mirror the view instead of laying it out right-to-left
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            rotation = 180f
            requestLayout()
        }
    }

    /**
     * Removes the last indicator from the view.
     */
    private fun removeLastIndicator() {
        // The container child and the list entry are removed together, keeping list index i equal
        // to child i.
        container.removeViewAt(container.childCount - 1)
        indicators.removeAt(indicators.size - 1)
    }

    /**
     * Removes multiple indicators from the end.
     *
     * @param count Number of indicators to remove
     */
    private fun removeIndicators(count: Int) {
        for (i in 0 until count) removeLastIndicator()
    }

    /**
     * Extension function to set the width of a view.
     *
     * @param width New width value in pixels
     */
    fun View.setWidth(width: Int) {
        // Needs existing layoutParams, which views added to a parent have.
        layoutParams.width = width
        requestLayout()
    }

    /**
     * Extension function to check if an index is within bounds of a list.
     *
     * @param index Index to check
     * @return `true` if the index is valid, `false` otherwise
     */
    fun <T> ArrayList<T>.isInBounds(index: Int): Boolean {
        // Negative indices and indices equal to or beyond size are both rejected.
        return index in 0 until size
    }

}
