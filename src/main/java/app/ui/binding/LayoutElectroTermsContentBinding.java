package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.payment.PaymentTermContentItem;
import app.resources6.LayoutIds;

/**
 * Binding for layout_electro_terms_content: one term row, its title driven by the item variable,
 * and the detail link that opens the term's page.
 */
public abstract class LayoutElectroTermsContentBinding extends ViewDataBinding
{
    @NonNull
    public final TextView tvDetail;
    /**
     * Holds the last value passed to setItem, or null before that. The subclass reads it on every
     * rebind.
     */
    protected PaymentTermContentItem item;
    @NonNull
    public final TextView tvTitle;

    protected LayoutElectroTermsContentBinding(final Object bindingComponent, final View view, final int localFieldCount, final TextView tvDetail, final TextView tvTitle) {
        super(bindingComponent, view, localFieldCount);
        this.tvDetail = tvDetail;
        this.tvTitle = tvTitle;
    }

    public static LayoutElectroTermsContentBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutElectroTermsContentBinding bind(@NonNull final View view, final Object bindingComponent) {
        return (LayoutElectroTermsContentBinding)ViewDataBinding.bind(bindingComponent, view, LayoutIds.layout_electro_terms_content);
    }

    @NonNull
    public static LayoutElectroTermsContentBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutElectroTermsContentBinding inflate(@NonNull final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutElectroTermsContentBinding inflate(@NonNull final LayoutInflater layoutInflater, final Object bindingComponent) {
        return (LayoutElectroTermsContentBinding)ViewDataBinding.inflateInternal(layoutInflater, LayoutIds.layout_electro_terms_content, null, false, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static LayoutElectroTermsContentBinding inflate(@NonNull final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent, final Object bindingComponent) {
        return (LayoutElectroTermsContentBinding)ViewDataBinding.inflateInternal(layoutInflater, LayoutIds.layout_electro_terms_content, viewGroup, attachToParent, bindingComponent);
    }

    /**
     * Returns the stored item without scheduling a rebind.
     */
    public PaymentTermContentItem getItem() {
        return this.item;
    }

    /**
     * Implementations must store the item and schedule a rebind, so the row follows it.
     */
    public abstract void setItem(final PaymentTermContentItem item);
}
