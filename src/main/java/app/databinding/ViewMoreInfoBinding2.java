/*
 * Binds a small info row in which a String text variable drives the infoText view, while info_ic
 * is mapped only so that the binding exposes it. setText stores the value, sets a dirty bit and
 * requests a rebind. executeBindings later takes and clears the bits under the lock and pushes the
 * text.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brisavik.navi.base.view.NaviTextView;

import app.resources4.ViewIds;
import app.resources4.ViewIds2;

public class ViewMoreInfoBinding2 extends ViewMoreInfoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * info_ic has an id but no expression, so it gets fixed slot 2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds2.info_ic, 2);
    }
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * The bits are 0x1 text and 0x2 full invalidation. The value -1 keeps everything dirty until
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ViewMoreInfoBinding2(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewMoreInfoBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero observable fields, so onFieldChange never has a slot to handle and always
        // returns false.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (NaviTextView) bindings[1]
            );
        this.infoText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Only the text id is accepted and other ids return false. A non-String value throws
        // ClassCastException.
        if (ViewIds.text == variableId) {
            setText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }


    @Override
    public void setText(String Text) {
        this.text = Text;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ViewIds.text);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits under the lock keeps a text set during the pass for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String text = this.text;
        // Mask 0x3 means a new text or a full invalidation rewrites infoText, and a null text is
        // passed on as well.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.infoText, text);
        }
    }
}
