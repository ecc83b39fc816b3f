/*
 * Concrete data binding for a tab item that drives a label and an indicator view from five
 * variables: an indicator drawable, a default and a selected color, a selected flag and the label
 * text. Each setter stores its value, sets its own dirty bit and requests a rebind.
 * executeBindings snapshots and clears the bits, derives text color, indicator visibility and bold
 * state from the selected flag, and writes only the views whose inputs changed. The full-rebind
 * bit, set at construction and by invalidateAll, makes every write happen.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import app.resources6.DataBindingIds;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

public class TabItemBindingImpl extends TabItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // Dirty flags: 0x1 indicator, 0x2 defaultColor, 0x4 selectedColor, 0x8 isTabSelected,
    // 0x10 text, 0x20 full rebind.
    private long mDirtyFlags = -1L;
    public TabItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills three slots with no id table: the root container in 0, the label in 1
        // and the indicator in 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TabItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.containerTabItem.setTag(null);
        this.tabIndicator.setTag(null);
        this.tvTabItem.setTag(null);
        setRootTag(root);
        // Leaves the full-rebind bit set, so the first pass writes background, visibility, bold,
        // text and color even if no setter ran.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Each branch casts to its setter's type, so a value of the wrong type for a known id
        // throws ClassCastException; an unknown id returns false.
        boolean variableSet = true;
        if (DataBindingIds.indicator == variableId) {
            setIndicator((android.graphics.drawable.Drawable) variable);
        }
        else if (DataBindingIds.defaultColor == variableId) {
            setDefaultColor((Integer) variable);
        }
        else if (DataBindingIds.selectedColor == variableId) {
            setSelectedColor((Integer) variable);
        }
        else if (DataBindingIds.isTabSelected == variableId) {
            setIsTabSelected((Boolean) variable);
        }
        else if (DataBindingIds.text == variableId) {
            setText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIndicator(android.graphics.drawable.Drawable Indicator) {
        // Each setter ORs in its own bit, so several setters called before one rebind are all
        // applied in a single pass.
        this.indicator = Indicator;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(DataBindingIds.indicator);
        super.requestRebind();
    }
    @Override
    public void setDefaultColor(Integer DefaultColor) {
        this.defaultColor = DefaultColor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(DataBindingIds.defaultColor);
        super.requestRebind();
    }
    @Override
    public void setSelectedColor(Integer SelectedColor) {
        this.selectedColor = SelectedColor;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(DataBindingIds.selectedColor);
        super.requestRebind();
    }
    @Override
    public void setIsTabSelected(Boolean IsTabSelected) {
        this.isTabSelected = IsTabSelected;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(DataBindingIds.isTabSelected);
        super.requestRebind();
    }
    @Override
    public void setText(String Text) {
        this.text = Text;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(DataBindingIds.text);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the clear happen under one lock, so a setter that runs during the
        // writes below sets a new bit and is picked up by the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable indicator = this.indicator;
        java.lang.Integer defaultColor = this.defaultColor;
        java.lang.Integer selectedColor = this.selectedColor;
        java.lang.Boolean isTabSelected = this.isTabSelected;
        java.lang.String text = this.text;
        int textColor = 0;
        int indicatorVisibility = 0;
        boolean selected = false;

        // Mask 0x2e covers full rebind, isTabSelected, selectedColor and defaultColor, which are
        // the inputs of the color choice. The selected value computed here is also reused by the
        // visibility and bold step below.
        if ((dirtyFlags & 0x2eL) != 0) {


                // safeUnbox turns a null Boolean into false, so an unset selection reads as
                // unselected.
                selected = androidx.databinding.ViewDataBinding.safeUnbox(isTabSelected);
            if ((dirtyFlags & 0x28L) != 0) {
                if (selected) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // Example: only setSelectedColor ran, so dirtyFlags is 0x4. 0x4 & 0x2e is non-zero, so
            // the color is recomputed for the current selected state. 0x4 misses the 0x21, 0x28
            // and 0x30 masks, so background, visibility, bold and text are left alone.
            if ((dirtyFlags & 0x2eL) != 0) {
                if (selected) {
                        dirtyFlags |= 0x200L;
                        // A null color unboxes to 0 through safeUnbox.
                        textColor = androidx.databinding.ViewDataBinding.safeUnbox(selectedColor);
                }
                else {
                        dirtyFlags |= 0x100L;
                        textColor = androidx.databinding.ViewDataBinding.safeUnbox(defaultColor);
                }
            }
            if ((dirtyFlags & 0x28L) != 0) {
                    // Unselected tabs keep the indicator's space but hide it.
                    indicatorVisibility = selected ? 0 : 4;
            }
        }
        // Mask 0x21 means the indicator drawable changed or a full rebind is pending.
        if ((dirtyFlags & 0x21L) != 0) {

            ViewBindingAdapter.setBackground(this.tabIndicator, indicator);
        }
        if ((dirtyFlags & 0x28L) != 0) {

                this.tabIndicator.setVisibility(indicatorVisibility);
                // Bold follows the selected flag and is written in the same step as the
                // indicator's visibility.
                app.ui.adapters.ViewBindingsKt.isBold(this.tvTabItem, selected);
        }
        // Mask 0x30 means the text changed or a full rebind is pending, and a null text is passed
        // on as null.
        if ((dirtyFlags & 0x30L) != 0) {

            TextViewBindingAdapter.setText(this.tvTabItem, text);
        }
        if ((dirtyFlags & 0x2eL) != 0) {

                // Runs when either color or the selected flag changes, since either one can change
                // which color applies.
                app.ui.adapters.ViewBindingsKt.setTextColorBind(this.tvTabItem, textColor);
        }
    }
}
