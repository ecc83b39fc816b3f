/*
 * Binding for the view_more_space_12_bottom_line layout that exposes no child views and no
 * variables, only the root inherited from ViewDataBinding. Its static bind and inflate overloads
 * differ only in whether they take a parent, an attach flag and a component. Those without a
 * component pass DataBindingUtil's default one on to the component-taking overloads, which call
 * bind or inflateInternal with the layout id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

public abstract class ViewMoreSpaceBottomLineBinding extends ViewDataBinding {

    protected ViewMoreSpaceBottomLineBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static ViewMoreSpaceBottomLineBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewMoreSpaceBottomLineBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewMoreSpaceBottomLineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewMoreSpaceBottomLineBinding bind(@NonNull View view, Object component) {
        // The cast assumes the view was inflated from this layout.
        return (ViewMoreSpaceBottomLineBinding)bind(component, view, LayoutRes.view_more_space_12_bottom_line);
    }

    @Deprecated
    @NonNull
    public static ViewMoreSpaceBottomLineBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        return (ViewMoreSpaceBottomLineBinding)inflateInternal(inflater, LayoutRes.view_more_space_12_bottom_line, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ViewMoreSpaceBottomLineBinding inflate(@NonNull LayoutInflater inflater, Object component) {
        // No parent is given, so the root comes back detached for the caller to add.
        return (ViewMoreSpaceBottomLineBinding)inflateInternal(inflater, LayoutRes.view_more_space_12_bottom_line, null, false, component);
    }
}
