/*
 * Builds and shows a dialog with no title from a fixed base layout. The setters only record items,
 * buttons, a cancel listener and a custom view, and show() reads them all at once. show() sizes
 * the window and swaps the layout's scroll area for a list when items were given. It also hides
 * each panel that has nothing to show, and wires each button click to dismiss the dialog before
 * calling the stored listener. Setters must therefore be called before show(), and the two button
 * fields are filled only during show().
 */
package dialog2

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ViewIds
import app.res.theme.SizeDimens
import app.toast.getDisplaySizeWithoutSystemBars
import app.util4.ViewUtils

class DialogBuilder(private val activity: Activity) {
    private var positiveButton: ButtonSpec? = null
    private var negativeButton: ButtonSpec? = null
    private var onCancelListener: DialogInterface.OnCancelListener? = null
    private var customView: View? = null
    /**
     * Set by show() only when at least one button was configured, so it is null before show() or
     * when no button was set; after show() a caller can read it to change the real Button.
     */
    var buttonPositive: Button? = null
        private set
    var buttonNegative: Button? = null
        private set
    /**
     * When non-null, show() puts a ListView of these strings in place of the scroll area, and the
     * click listener receives the clicked position as its which argument.
     */
    private var items: Array<String>? = null
    private var itemClickListener: DialogInterface.OnClickListener? = null

    fun setItems(
        items: Array<String>,
        onClickListener: DialogInterface.OnClickListener?
    ): DialogBuilder {
        this.items = items
        this.itemClickListener = onClickListener
        return this
    }

    fun setNegativeButton(label: String?, onClickListener: DialogInterface.OnClickListener?): DialogBuilder {
        negativeButton = ButtonSpec(label, onClickListener)
        return this
    }

    fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener?): DialogBuilder {
        this.onCancelListener = onCancelListener
        return this
    }

    fun setPositiveButton(label: String?, onClickListener: DialogInterface.OnClickListener?): DialogBuilder {
        positiveButton = ButtonSpec(label, onClickListener)
        return this
    }

    fun setView(v: View): DialogBuilder {
        customView = v
        return this
    }

    @JvmOverloads
    fun show(width: Int = -1, height: Int = -1): Dialog {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(LayoutIds.kn_dialog_base)
        dialog.setOnCancelListener(onCancelListener)
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        var wp = window?.attributes
        if (window != null && wp != null) {
            val size = activity.windowManager.getDisplaySizeWithoutSystemBars()
            if (width == -1) {
                val shortSide = size.width
                val longSide = size.height
                val smallMargin = activity.resources.getDimension(SizeDimens.size_30).toInt()
                val smallSide = activity.resources.getDimension(SizeDimens.size_230).toInt()
                wp.gravity = Gravity.CENTER
                // Width is the display's shorter side minus the size_30 margin, but never below
                // size_230. For example, a 1080 x 2340 display with a 90 px margin gives 990,
                // which stands unless the minimum is larger.
                var dialogSize = if (shortSide < longSide) {
                    shortSide
                } else {
                    longSide
                }
                dialogSize -= smallMargin
                wp.width = if (dialogSize >= smallSide) {
                    dialogSize
                } else {
                    smallSide
                }
            } else {
                wp.width = width
            }
            if (height != -1) {
                wp.height = height
            }
        }
        // Writing the attributes back makes the window apply the new gravity and size; if the
        // window is null, nothing is changed.
        val window1 = dialog.window
        window1?.attributes = wp
        val llContent = dialog.findViewById<LinearLayout>(ViewIds.dialog_navi_ll_content)!!
        val sv = dialog.findViewById<ScrollView>(ViewIds.dialog_navi_sv)!!
        sv.isFocusable = false
        // svIsHide is Unit when items exist and null otherwise, and a null result hides the whole
        // content panel below.
        val svIsHide = items?.let { items ->
            val listView = ListView(activity)
            val adapter =
                ItemAdapter(activity, items)
            listView.setAdapter(adapter)
            listView.divider = ContextCompat.getDrawable(
                activity,
                DrawableIds.kn_dialog_base_divider
            )
            // Dismisses first and then reports the position, so the listener runs against a dialog
            // that is already dismissed.
            listView.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    dialog.dismiss()
                    val l2 = itemClickListener
                    l2?.onClick(dialog, position)
                }
            // The list takes the scroll view's place, and the weight of 1 lets the content panel
            // take the free space in its LinearLayout parent.
            llContent.removeView(dialog.findViewById(ViewIds.dialog_navi_sv))
            llContent.addView(listView, LinearLayout.LayoutParams(-1, -1))
            val layoutParams = LinearLayout.LayoutParams(-1, -1)
            layoutParams.weight = 1.0f
            llContent.layoutParams = layoutParams
        }
        if (svIsHide == null) {
            llContent.visibility = View.GONE
        }
        val svCustom = dialog.findViewById<ScrollView>(ViewIds.dialog_navi_sv_custom)!!
        val custom = customView
        if (custom != null) {
            svCustom.addView(custom)
            // Fonts are applied after addView so that the rootView walk covers the custom view
            // inside the dialog's hierarchy.
            ViewUtils.setTypeFont(custom.rootView, dialog.context)
        } else {
            val flCustom = dialog.findViewById<View>(ViewIds.dialog_navi_fl_custom_panel)!!
            flCustom.visibility = View.GONE
        }
        // With no button set, the whole button bar is hidden; otherwise each missing button is
        // hidden on its own.
        if (negativeButton == null && positiveButton == null) {
            val llBtnLayout = dialog.findViewById<View>(ViewIds.dialog_navi_ll_btns_layout)!!
            llBtnLayout.visibility = View.GONE
        } else {
            buttonNegative = dialog.findViewById(ViewIds.dialog_navi_btn_negative)
            buttonPositive = dialog.findViewById(ViewIds.dialog_navi_btn_positive)
            if (negativeButton == null) {
                buttonNegative?.visibility = View.GONE
            } else {
                buttonNegative?.text = negativeButton?.label
                // negativeButton is read at click time, so a later setNegativeButton changes the
                // callback but not the label already shown; the which argument is always 0.
                buttonNegative?.setOnClickListener(View.OnClickListener {
                    dialog.dismiss()
                    if (negativeButton?.onClickListener != null) {
                        negativeButton?.onClickListener?.onClick(dialog, 0)
                    }
                })
            }
            if (positiveButton == null) {
                buttonPositive?.visibility = View.GONE
            } else {
                buttonPositive?.text = positiveButton?.label
                // Same click rule as the negative button: positiveButton is read at click time and
                // which is always 0.
                buttonPositive?.setOnClickListener(View.OnClickListener {
                    dialog.dismiss()
                    if (positiveButton?.onClickListener != null) {
                        positiveButton?.onClickListener?.onClick(dialog, 0)
                    }
                })
            }
        }
        // The dialog is still built and returned when the activity is finishing or destroyed, but
        // it is only shown while the activity is alive.
        if (!activity.isFinishing && !activity.isDestroyed) {
            dialog.show()
        }
        return dialog
    }
}
