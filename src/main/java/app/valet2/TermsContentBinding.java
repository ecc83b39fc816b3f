/*
 * Binds the terms row layout: it exposes a check icon and title and detail text views as final
 * fields and holds one TermItem that subclasses display. Callers get an instance from the static
 * inflate or bind factories, which all use the terms content layout id, then call setItem; getItem
 * returns the last item stored, or null before any call.
 */
package app.valet2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.values.LayoutIds;

public abstract class TermsContentBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView icCheck;
    @NonNull
    public final android.widget.TextView tvDetail;
    @NonNull
    public final android.widget.TextView tvTitle;
    /**
     * Set only through the subclass's setItem; a null item is allowed and is read back by the
     * subclass when it rebinds.
     */
    protected terms.TermItem item;

    /**
     * The views arrive in the order check icon, detail, title, and the subclass must cast its
     * bindings array to match.
     */
    protected TermsContentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView icCheck
        , android.widget.TextView tvDetail
        , android.widget.TextView tvTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icCheck = icCheck;
        this.tvDetail = tvDetail;
        this.tvTitle = tvTitle;
    }
    public abstract void setItem(terms.TermItem item);
    public terms.TermItem getItem() {
        return item;
    }

    /**
     * The overloads without a component fill in DataBindingUtil's default component and forward to
     * the deprecated variants that inflate.
     */
    @NonNull
    public static TermsContentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TermsContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static TermsContentBinding inflate(@NonNull LayoutInflater inflater, Object component) {
        // Inflates with no parent and without attaching, so the caller places the returned root.
        return (TermsContentBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_terms_content, null, false, component);
    }

    @NonNull
    @Deprecated
    public static TermsContentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (TermsContentBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_terms_content, root, attachToRoot, component);
    }

    public static TermsContentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static TermsContentBinding bind(@NonNull View view, Object component) {
        // Wraps an already inflated terms row instead of creating one; the cast assumes the view
        // came from the terms content layout.
        return (TermsContentBinding)bind(component, view, LayoutIds.layout_terms_content);
    }
}
