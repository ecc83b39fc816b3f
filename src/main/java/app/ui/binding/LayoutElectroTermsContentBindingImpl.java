package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.payment.PaymentTermContentItem;
import app.resources6.DataBindingIds;
import app.resources6.ViewIds;

/**
 * dirtyFlags bits: 0x1 means item set, 0x2 means full invalidation; either one rewrites the title
 * and its checked state.
 */
public class LayoutElectroTermsContentBindingImpl extends LayoutElectroTermsContentBinding
{
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /** Slot 0 is the root, 1 the detail link and 2 the title. */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.tv_detail, 1);
        sViewsWithIds.put(ViewIds.tv_title, 2);
    }
    private long dirtyFlags;

    public LayoutElectroTermsContentBindingImpl(final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, INCLUDES, sViewsWithIds));
    }

    private LayoutElectroTermsContentBindingImpl(final DataBindingComponent dataBindingComponent, final View view, final Object[] bindings) {
        super(dataBindingComponent, view, 0, (TextView)bindings[1], (TextView)bindings[2]);
        this.dirtyFlags = -1L;
        ((View)bindings[0]).setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    protected void executeBindings() {
        String title = null;
        boolean checked = false;
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final PaymentTermContentItem item = this.item;
        if ((dirtyFlags & 0x3L) != 0x0L && item != null) {
            title = item.getTitle();
            checked = item.isChecked();
        }
        if ((dirtyFlags & 0x3L) != 0x0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
            this.tvTitle.setSelected(checked);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        if (DataBindingIds.item == variableId) {
            this.setItem((PaymentTermContentItem)variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(final PaymentTermContentItem item) {
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(DataBindingIds.item);
        super.requestRebind();
    }
}
