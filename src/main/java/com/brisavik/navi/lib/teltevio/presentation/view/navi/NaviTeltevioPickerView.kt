/*
 * Shows a list of keyword strings as a picker in one of two modes: a full view that scrolls
 * vertically through an endlessly repeating list, and a half view that lays out at most
 * HALF_VIEW_MAX_ITEM_COUNT items horizontally. setItems wraps each string in a BindingItem whose
 * PickerItem controller sets the row's starting MotionLayout state. During scrolling,
 * PickerLayoutManager sets each row's progress from its distance to the vertical center and
 * reports the centered row through the createLayoutManager callback. currentPosition, fullView,
 * portrait and items are shared by all these parts, and a mode switch clears items, so setItems
 * must be called again afterwards. Clicks come back to handleItemClick, which sends an assistant
 * event and notifies the OnUiCallbackListener.
 */
package com.brisavik.navi.lib.teltevio.presentation.view.navi

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import app.common.ui.BaseAdapterItem
import app.common.ui.BaseViewHolder
import li0.dpToPx
import app.teltevio.binding.PickerBinding
import app.teltevio.binding.PickerItemBinding
import app.map.model3.RouteMode
import app.res4.IdRes
import assistant.AssistantManager
import app.res4.LayoutRes
import binding.BindingAdapter
import binding.BindingItem
import binding.BindingViewModel
import binding.ItemController
import teltevio.referrer.DriveType
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class NaviTeltevioPickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {

    private val binding = PickerBinding.inflate(LayoutInflater.from(context), this)
    private val adapter = PickerAdapter()

    /**
     * Row spacing: portrait full view gets 4dp above and below each row, and every other case
     * (half view, or landscape) gets 5dp at the sides and 1dp at top and bottom. portrait and
     * fullView are read on each layout pass, and setupRecyclerView re-adds this decoration after a
     * change.
     */
    private val itemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)

            if (portrait) {
                if (fullView) {
                    outRect.top = context.dpToPx(4f)
                    outRect.bottom = context.dpToPx(4f)
                } else {
                    outRect.left = context.dpToPx(5f)
                    outRect.top = context.dpToPx(1f)
                    outRect.right = context.dpToPx(5f)
                    outRect.bottom = context.dpToPx(1f)
                }
            } else {
                outRect.left = context.dpToPx(5f)
                outRect.top = context.dpToPx(1f)
                outRect.right = context.dpToPx(5f)
                outRect.bottom = context.dpToPx(1f)
            }
        }
    }

    /**
     * Replaced by setupRecyclerView on every setup, so this first instance is never set on the
     * RecyclerView.
     */
    private var layoutManager: PickerLayoutManager = createLayoutManager()

    private var listener: OnUiCallbackListener? = null

    private var items: List<String>? = null
    /**
     * Adapter position of the centered row. Full view starts mid-range so the repeating list can
     * scroll far both ways. Half view resets it to 0, and nothing in half view moves it, so only
     * the first item counts as centered there.
     */
    private var currentPosition = Int.MAX_VALUE / 2
    private var fullView = true
    /**
     * Read once here; afterwards only onConfigurationChanged updates it.
     */
    private var portrait = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    /**
     * Runs after the property initializers above, so setup sees fullView and portrait already set.
     */
    init {
        setup()
    }

    // In full view the items repeat endlessly.
    private class PickerAdapter : BindingAdapter() {

        private var fullView = true

        /**
         * Full view maps the huge adapter position back onto the real list, e.g. position 12 with
         * 5 items gives item 2.
         */
        override fun getBindingItem(position: Int): BindingItem {
            return if (!fullView) {
                super.getBindingItem(position)
            } else {
                getItem(position % itemWrappers.size) as BindingItem
            }
        }

        override fun getItemCount(): Int {
            // Int.MAX_VALUE rows make the repeating list practically endless.
            return if (!fullView) super.getItemCount() else Int.MAX_VALUE
        }

        fun setFullView(fullView: Boolean) {
            this.fullView = fullView
        }

        /**
         * Full view binds only the wrapper at position mod list size; half view also runs the base
         * binding first.
         */
        override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
            if (!fullView) {
                super.onBindViewHolder(holder, position)
            }
            holder.onBindBaseItem(itemWrappers[position % itemWrappers.size] as BaseAdapterItem)
        }
    }

    private class PickerLayoutManager(
        context: Context,
        orientation: Int,
        private val motionChanged: (MotionLayout, Int, Boolean) -> Unit
    ) :
        LinearLayoutManager(context, orientation, false) {

        private var fullView = true

        /**
         * Only full view turns scrolling into the wheel effect; half view returns the default
         * result at once.
         */
        override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
            if (!fullView) {
                return super.scrollVerticallyBy(dy, recycler, state)
            }

            // Progress below uses child positions after this scroll is applied. A zero dy only
            // refreshes that state and returns 0.
            val scrolled = if (dy == 0 || recycler == null || state == null) 0 else super.scrollVerticallyBy(
                dy,
                recycler,
                state
            )

            // Each MotionLayout child gets progress 1 at the center, falling linearly to 0 at 90%
            // of half the height away. With height 1000 the center is 500 and the radius 450; a
            // child centered at 275 gets 1 - 225/450 = 0.5, and one at 950 or beyond gets 0.
            if (orientation == RecyclerView.VERTICAL) {
                val centerY = height.toFloat() / 2f
                val radius = 0.9f * centerY
                val items = mutableListOf<Pair<MotionLayout, Float>>()
                var maxSin = 0f

                for (i in 0 until childCount) {
                    val view = getChildAt(i)

                    if (view is MotionLayout) {
                        val childCenterY = (getDecoratedTop(view) + getDecoratedBottom(view)) / 2f
                        val sin = 1f - (min(radius, abs(centerY - childCenterY))) / radius

                        maxSin = max(maxSin, sin)
                        items.add(view to sin)
                        view.setProgress(sin)
                    }
                }

                // Every child whose value equals the largest is flagged as centered, so a tie
                // flags more than one. The callback also receives the child's adapter position.
                items.forEach {
                    motionChanged(it.first, getPosition(it.first), maxSin == it.second)
                }
            }

            return scrolled
        }

        /**
         * Set from setupRecyclerView together with the adapter's flag, so both agree on the mode.
         */
        fun setFullView(fullView: Boolean) {
            this.fullView = fullView
        }
    }

    /**
     * onScrollChange fires when the centered row changes, onScrollFling when a fling finds a snap
     * target, and onScrollIdle when a snap ends within 5 px.
     */
    interface OnUiCallbackListener {
        fun onItemClick(keyword: String, isCenter: Boolean)
        fun onScrollChange()
        fun onScrollFling()
        fun onScrollIdle()
    }

    /**
     * index is the item's place in the list and position is the selected index passed to setItems;
     * PickerItem compares them to choose its first-bind state.
     */
    private fun createItem(index: Int, text: String, position: Int): BindingItem {
        return BindingItem.from(0, LayoutRes.teltevio_view_picker_item).also {
            it.controller = (
                PickerItem(
                    text,
                    this,
                    index,
                    position
                )
            )
        }
    }

    /**
     * The callback shows the text background only on a flagged row, setting it both in the end
     * constraint set and on the view shown now. A flagged row at a new position updates
     * currentPosition and reports onScrollChange once per change.
     */
    private fun createLayoutManager(orientation: Int = RecyclerView.VERTICAL): PickerLayoutManager {
        return PickerLayoutManager(
            context,
            orientation
        ) { view, index, item ->
            if (item) {
                view.getConstraintSet(IdRes.teltevio_picker_end).setVisibility(IdRes.picker_item_text_bg, View.VISIBLE)
                view.getViewById(IdRes.picker_item_text_bg).visibility = View.VISIBLE

                if (currentPosition != index) {
                    currentPosition = index
                    listener?.onScrollChange()
                }
            } else {
                view.getConstraintSet(IdRes.teltevio_picker_end).setVisibility(IdRes.picker_item_text_bg, View.INVISIBLE)
                view.getViewById(IdRes.picker_item_text_bg).visibility = View.INVISIBLE
            }
        }
    }

    private fun setup() {
        setupRecyclerView()
    }

    /**
     * Sets the row's starting MotionLayout state on the controller's first bind only; later binds
     * just set the quoted text.
     */
    class PickerItem(
        private val keyword: String,
        private val view: NaviTeltevioPickerView,
        private val index: Int,
        private val position: Int
    ) :
        ItemController<PickerItemBinding, BindingViewModel>() {

        private var firstBind = true

        private fun setPartialProgress(motion: MotionLayout) {
            motion.setProgress(0.33f)
        }

        private fun setFullProgress(motion: MotionLayout) {
            motion.setProgress(1f)
        }

        private fun transitionToHalf(view: NaviTeltevioPickerView, motion: MotionLayout) {
            if (view.portrait) {
                motion.transitionToState(IdRes.teltevio_picker_half)
            } else {
                motion.transitionToState(IdRes.teltevio_picker_half_land)
            }

            motion.setProgress(1f)
        }

        override fun onBind() {
            binding.pickerItemText.text = "\"${keyword}\""

            if (firstBind) {
                firstBind = false
                (binding.root as MotionLayout).let { root ->
                    if (view.fullView) {
                        val size = view.items?.size ?: return
                        // Cyclic neighbours of the selection start at partial progress with no
                        // background: size 5 and position 0 gives neighbours 4 and 1. The selected
                        // index starts at full progress, and other indexes keep their default
                        // state.
                        if (index == (position - 1 + size) % size || index == (position + 1 + size) % size) {
                            root.getConstraintSet(IdRes.teltevio_picker_end)
                                .setVisibility(IdRes.picker_item_text_bg, View.INVISIBLE)
                            // Posted so the progress is set after the current pass instead of
                            // during onBind.
                            root.post { setPartialProgress(root) }
                        } else if (index == position) {
                            root.post { setFullProgress(root) }
                        }
                    } else {
                        // Half view sizes the background to the text's unconstrained measured
                        // width in the landscape half state, then moves to the half state.
                        binding.pickerItemText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                        root.getConstraintSet(IdRes.teltevio_picker_half_land).constrainWidth(
                            IdRes.picker_item_text_bg,
                            binding.pickerItemText.measuredWidth
                        )
                        root.post { transitionToHalf(view, root) }
                    }
                }
            }
        }

        /**
         * Forwards the position passed with the click, not the selected position given to the
         * constructor.
         */
        override fun onItemClick(view: View, position: Int) {
            this.view.handleItemClick(position, keyword)
        }
    }

    /**
     * In full view only the centered row reacts, and clicks on other rows are ignored. The event's
     * drive type follows the assistant's driving mode: ROUTE sends DRIVE, SAFE sends SAFETY_DRIVE,
     * and anything else sends NO_DRIVE.
     */
    private fun handleItemClick(position: Int, keyword: String) {
        if (fullView && position != currentPosition) return

        val driveType = when (AssistantManager.getDrivingMode()) {
            RouteMode.ROUTE -> DriveType.DRIVE
            RouteMode.SAFE -> DriveType.SAFETY_DRIVE
            else -> DriveType.NO_DRIVE
        }
        AssistantManager.sendCustomEvent(keyword, driveType)

        // isCenter is always true in full view, since off-center clicks returned above.
        listener?.onItemClick(keyword, position == currentPosition)
    }

    /**
     * Clears the list and rebuilds the RecyclerView for the current mode; nothing shows again
     * until setItems is called.
     */
    private fun reset() {
        currentPosition = if (fullView) Int.MAX_VALUE / 2 else 0
        items = null
        setupRecyclerView()
    }

    private fun reloadItems() {
        // Captured because reset() clears or overwrites these fields.
        val items = items
        val position = currentPosition

        reset()

        if (items == null) {
            return
        }

        // The repeating position is folded back to a list index, e.g. 1073741822 with 5 items
        // gives 2.
        setItems(
            items,
            position % items.size
        )
    }

    private fun setupRecyclerView() {
        with(binding.pickerView) {
            // Removed first so repeated setups never apply the spacing twice.
            if (itemDecorationCount > 0) {
                removeItemDecoration(itemDecoration)
            }
            addItemDecoration(itemDecoration)

            // A SnapHelper can only be attached while the RecyclerView has no fling listener, so
            // one is created on the first setup only.
            if (onFlingListener == null) {
                // Small remaining offsets count as settled; larger ones are damped.
                object : LinearSnapHelper() {
                    override fun calculateDistanceToFinalSnap(
                        layoutManager: RecyclerView.LayoutManager,
                        targetView: View
                    ): IntArray? {
                        return super.calculateDistanceToFinalSnap(layoutManager, targetView)?.let {
                            // Vertical remainders of -5..5 px report idle and stop the snap;
                            // larger ones move 55%, e.g. 100 px becomes 55. In the horizontal half
                            // view the vertical part is 0, so every snap ends here without moving.
                            if (it[1] in -5..5) {
                                listener?.onScrollIdle()
                                intArrayOf(0, 0)
                            } else {
                                intArrayOf(it[0], (it[1] * 0.55f).toInt())
                            }
                        }
                    }

                    override fun findTargetSnapPosition(
                        layoutManager: RecyclerView.LayoutManager?,
                        velocityX: Int,
                        velocityY: Int
                    ): Int {
                        // -1 means no snap target, so only real targets report a fling.
                        return super.findTargetSnapPosition(layoutManager, velocityX, velocityY).also {
                            if (it != -1) {
                                listener?.onScrollFling()
                            }
                        }
                    }

                }.attachToRecyclerView(this)
            }

            // Qualified because inside with(pickerView) a plain layoutManager or adapter would
            // name the RecyclerView's own property. Full view scrolls vertically and half view
            // horizontally.
            this@NaviTeltevioPickerView.layoutManager = if (fullView) {
                createLayoutManager()
            } else {
                createLayoutManager(RecyclerView.HORIZONTAL)
            }.also {
                it.setFullView(fullView)
            }

            setLayoutManager(this@NaviTeltevioPickerView.layoutManager)

            // The mode must be set before attaching so getItemCount reports the right size.
            this@NaviTeltevioPickerView.adapter.setFullView(fullView)
            setAdapter(this@NaviTeltevioPickerView.adapter)
        }
    }

    /**
     * Reloads with the saved selection so spacing and scroll offset follow the new orientation.
     */
    fun onConfigurationChanged(isPortrait: Boolean) {
        this.portrait = isPortrait
        reloadItems()
    }

    /**
     * Switching mode clears the items through reset; the 0 set here is overwritten there.
     */
    fun setFullView(isFullView: Boolean) {
        if (this.fullView != isFullView) {
            this.fullView = isFullView
            if (isFullView) {
                currentPosition = 0
            }
            reset()
        }
    }

    /**
     * In full view items must be non-empty, since the list size is a divisor below; half view
     * keeps at most the first 3.
     */
    fun setItems(items: List<String>, position: Int) {
        val items = if (fullView) items else items.take(HALF_VIEW_MAX_ITEM_COUNT)
        val bindingItems = mutableListOf<BindingItem>()
        items.forEachIndexed { index, s ->
            bindingItems.add(createItem(index, s, position))
        }

        // Detaching and reattaching the adapter makes the RecyclerView drop its current rows and
        // lay out the new list from scratch.
        binding.pickerView.adapter = null
        adapter.setItems(bindingItems)
        binding.pickerView.adapter = adapter

        if (fullView) {
            // Rounds the midpoint down to a multiple of the size, so currentPosition mod size
            // equals position: with 5 items and position 2, 1073741823 / 5 * 5 + 2 = 1073741822.
            currentPosition = Int.MAX_VALUE / 2 / items.size * items.size + position

            // The scroll target sits two rows before the selection in portrait and one row before
            // it in landscape.
            if (portrait) {
                binding.pickerView.scrollToPosition(currentPosition - 2)
            } else {
                binding.pickerView.scrollToPosition(currentPosition - 1)
            }
        } else {
            binding.pickerView.scrollToPosition(0)
        }
        // Stored last; PickerItem reads its size on first bind to find the selection's neighbours.
        this.items = items
    }

    fun setOnUiCallbackListener(listener: OnUiCallbackListener) {
        this.listener = listener
    }

    companion object {
        const val HALF_VIEW_MAX_ITEM_COUNT = 3
    }
}
