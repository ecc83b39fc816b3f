/*
 * Declares the binding for a line layout that exposes no views, only a bindable Boolean visible
 * flag. Subclasses implement setVisible, and getVisible returns the stored value. The factories
 * resolve the view_more_line layout through ViewDataBinding, with the short overloads supplying
 * DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

public abstract class ViewMoreLineBinding extends ViewDataBinding {

    /**
     * A boxed Boolean has three states: true, false, and null before any value is set. Callers
     * that unbox getVisible must handle null.
     */
    @Bindable
    protected Boolean visible;

    /**
     * No view fields are taken; only the root and the observed slot count reach ViewDataBinding.
     */
    protected ViewMoreLineBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public static ViewMoreLineBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewMoreLineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewMoreLineBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewMoreLineBinding bind(@NonNull View view, Object bindingComponent) {
        // Returns the binding for the view as the view_more_line layout; the cast assumes that
        // layout maps to a subclass of this type.
        return (ViewMoreLineBinding) ViewDataBinding.bind(bindingComponent, view, LayoutRes.view_more_line);
    }

    @Deprecated
    @NonNull
    public static ViewMoreLineBinding inflate(@NonNull LayoutInflater inflater, Object bindingComponent) {
        return (ViewMoreLineBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_line, null, false, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ViewMoreLineBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return (ViewMoreLineBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_line, parent, attachToParent, bindingComponent);
    }

    /**
     * Abstract: the base class never writes visible, so it stays null until an implementation
     * stores a value.
     */
    public abstract void setVisible(@Nullable Boolean visible);

    @Nullable
    public Boolean getVisible() {
        return visible;
    }
}
