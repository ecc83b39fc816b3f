/*
 * Hosts a subclass-supplied view inside a Material bottom sheet that opens fully expanded and
 * cannot be dragged or swiped away, so it closes only by cancellation. The subclass view is
 * inflated into a shared wrapper layout in onCreateView, and onSetupViews runs once the views
 * exist. The width and start margin of that view are then set for the current orientation, and set
 * again on each configuration change. In landscape the view is 360dp wide and, by default, pushed
 * to the end of the screen; in portrait it spans the shorter screen side.
 */
package app.confirmdialog

import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding5.BottomSheetDialogBinding
import app.resources5.IdRes

/**
 * BaseBottomSheetDialog
 *
 * A base class for Bottom Sheet Dialogs.
 * Handles orientation changes, dismissal behavior, and custom binding.
 */
abstract class BaseBottomSheetDialog : BottomSheetDialogFragment() {

    /* ---------------------
     * ViewBinding & View
     * --------------------- */
    private lateinit var binding: BottomSheetDialogBinding
    /**
     * Stays null until onCreateView runs, so layout code before then returns early.
     */
    private var dialogView: View? = null

    /* ---------------------
     * Properties (to be defined by subclasses)
     * --------------------- */
    abstract val isCancelAbleBackgroundTouch: Boolean
    /**
     * Read in onCreateDialog, so a subclass must be able to supply it before any view exists.
     */
    abstract val cancelable: Boolean

    /* ---------------------
     * Optional landscape margin
     * --------------------- */
    private var landscapeMarginStart: Int? = null // margin start in landscape mode

    /**
     * When null, landscape layout uses the default end-aligned margin; a new value takes effect
     * the next time the orientation layout is applied.
     */
    var landscapeLeftPadding: Int?
        get() = landscapeMarginStart
        set(padding) {
            landscapeMarginStart = padding
        }

    /* ---------------------
     * Abstract Callbacks (implemented by subclass)
     * --------------------- */
    abstract fun onSetupViews()
    abstract fun onDialogViewInflate(inflater: LayoutInflater): View

    /* ---------------------
     * Configuration change callback
     * --------------------- */
    open fun onOrientaionChange(isLandscape: Boolean) {
        // Optional: override in subclass to handle layout adjustments
    }

    /* ---------------------
     * Lifecycle / View creation
     * --------------------- */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BottomSheetDialogBinding.inflate(layoutInflater)
        // The subclass view goes into the wrapper, so its layout params come from that parent and
        // later drive the width and margin changes.
        dialogView = onDialogViewInflate(layoutInflater)
        binding.llBaseDialogBg.addView(dialogView)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subclass setup runs first, and the initial orientation layout is applied after it.
        onSetupViews()
        setupRootView()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The layout is applied before the subclass hook, so an override sees the new width and
        // margin already set.
        applyOrientationLayout(newConfig.orientation)
        onOrientaionChange(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Called on the fragment, not the dialog, so the fragment's cancelable flag governs
            // the back press.
            this@BaseBottomSheetDialog.setCancelable(cancelable)
            setCanceledOnTouchOutside(isCancelAbleBackgroundTouch)
            // The sheet container is looked up only once the dialog is shown; the cast relies on
            // the superclass creating a BottomSheetDialog.
            setOnShowListener { di ->
                setupBottomSheet(di as BottomSheetDialog)
            }
        }
    }

    /* ---------------------
     * Bottom Sheet behavior
     * --------------------- */
    private fun setupBottomSheet(di: BottomSheetDialog) {
        // If the container is not found, the sheet keeps its default behavior.
        val bottomSheetElement = di.findViewById<FrameLayout>(IdRes.design_bottom_sheet) ?: return
        BottomSheetBehavior.from(bottomSheetElement).apply {
            // Expanded, with no collapsed step and no dragging or hiding, so the user cannot swipe
            // the sheet away.
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
            isDraggable = false
            isHideable = false
        }
    }

    /* ---------------------
     * Orientation & layout handling
     * --------------------- */
    private fun dialogMaxWidthPx(): Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            DIALOG_MAX_WIDTH,
            resources.displayMetrics
        ).toInt()

    private fun applyOrientationLayout(orientation: Int) {
        // This can run from onConfigurationChanged before the view exists, so a null view is
        // skipped.
        val v = dialogView ?: return
        val dm = requireContext().resources.displayMetrics
        // Taking the longer and shorter sides gives the same values in either orientation.
        val screenW = maxOf(dm.widthPixels, dm.heightPixels)
        val screenH = minOf(dm.widthPixels, dm.heightPixels)

        // This cast throws if the wrapper is not a LinearLayout.
        val lp = v.layoutParams as LinearLayout.LayoutParams
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val maxWidth = dialogMaxWidthPx()
            lp.width = maxWidth
            // For example, at density 2 the maximum width is 720px; on a 2400x1080 screen the
            // default margin is 2400-720=1680px, so the view sits against the end edge.
            lp.marginStart = landscapeMarginStart ?: (screenW - maxWidth)
        } else {
            // In portrait the view spans the shorter side, for example 1080px.
            lp.width = screenH
            lp.marginStart = 0
        }
        v.layoutParams = lp
    }

    /* ---------------------
     * Root view setup
     * --------------------- */
    private fun setupRootView() {
        (view?.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)

        // On a touch that reaches the root, ACTION_DOWN cancels the dialog and consumes the event
        // when background cancel is on; every other case is passed on.
        binding.root.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (isCancelAbleBackgroundTouch) {
                        dialog?.cancel()
                        true
                    } else false
                }
                else -> false
            }
        }

        // Apply initial orientation-based layout
        applyOrientationLayout(requireContext().resources.configuration.orientation)
    }

    /* ---------------------
     * Companion object: constants
     * --------------------- */
    companion object {
        /**
         * In dp; it is converted to pixels by dialogMaxWidthPx.
         */
        const val DIALOG_MAX_WIDTH = 360f
    }
}
