/*
 * Maps the views of a checkbox-list row layout into fields and binds no data to them. The views
 * are two guidelines, a check image, a name label and a bottom line. With no variables and no
 * observed fields, invalidateAll sets bit 1 and requests a rebind, and executeBindings only clears
 * it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources6.ViewIds;

public class LayoutElectroUniqueCheckboxListBinding extends LayoutElectroUniqueCheckboxListBinding2
{
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Each view id maps to a bindings slot: guide_start 1, guide_end 2, image_check 3, text_name
     * 4, line_bottom 5.
     */
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    @NonNull
    private final ConstraintLayout rootLayout;
    
    static {
        (sViewsWithIds = new SparseIntArray()).put(ViewIds.guide_start, 1);
        LayoutElectroUniqueCheckboxListBinding.sViewsWithIds.put(ViewIds.guide_end, 2);
        LayoutElectroUniqueCheckboxListBinding.sViewsWithIds.put(ViewIds.image_check, 3);
        LayoutElectroUniqueCheckboxListBinding.sViewsWithIds.put(ViewIds.text_name, 4);
        LayoutElectroUniqueCheckboxListBinding.sViewsWithIds.put(ViewIds.line_bottom, 5);
    }
    
    public LayoutElectroUniqueCheckboxListBinding(final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // Six slots cover the root at 0 and the five id-mapped views.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 6, LayoutElectroUniqueCheckboxListBinding.INCLUDES, LayoutElectroUniqueCheckboxListBinding.sViewsWithIds));
    }
    
    private LayoutElectroUniqueCheckboxListBinding(final DataBindingComponent dataBindingComponent, final View view, final Object[] bindings) {
        // Slot 2 is passed before slot 1 because the base constructor takes guideEnd before
        // guideStart.
        super(dataBindingComponent, view, 0, (Guideline)bindings[2], (Guideline)bindings[1], (ImageView)bindings[3], (View)bindings[5], (TextView)bindings[4]);
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }
    
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        return true;
    }
}
