/*
 * Exposes the one named view of a suggestion divider item layout, a plain View field, and declares
 * no bindable variables. Each factory resolves the search_suggestion_divide_item layout through
 * ViewDataBinding. The overloads without a component pass DataBindingUtil's default component to
 * the deprecated ones.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

public abstract class SearchSuggestionDivideItemBinding extends ViewDataBinding {

    /**
     * Typed as a plain View, so callers get base View operations such as visibility without a
     * cast.
     */
    @NonNull
    public final View vLastDivide;

    /**
     * The divider view arrives already located by the implementing subclass. localFieldCount is
     * the number of observed slots.
     */
    protected SearchSuggestionDivideItemBinding(Object bindingComponent, View root, int localFieldCount, View vLastDivide) {
        super(bindingComponent, root, localFieldCount);
        this.vLastDivide = vLastDivide;
    }

    public static SearchSuggestionDivideItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SearchSuggestionDivideItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SearchSuggestionDivideItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SearchSuggestionDivideItemBinding bind(@NonNull View view, Object bindingComponent) {
        return (SearchSuggestionDivideItemBinding) ViewDataBinding.bind(bindingComponent, view, LayoutRes.search_suggestion_divide_item);
    }

    @Deprecated
    @NonNull
    public static SearchSuggestionDivideItemBinding inflate(@NonNull LayoutInflater inflater, Object bindingComponent) {
        // Inflates with no parent and no attachment, so layout params on the layout's root element
        // have no parent to resolve against.
        return (SearchSuggestionDivideItemBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.search_suggestion_divide_item, null, false, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static SearchSuggestionDivideItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        // The parent provides layout params even when attachToParent is false.
        return (SearchSuggestionDivideItemBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.search_suggestion_divide_item, parent, attachToParent, bindingComponent);
    }
}
