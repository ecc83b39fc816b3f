/*
 * Declares the binding type for the item_dev_remote_config_title layout, holding one nullable
 * String title with a getter. Its static inflate and bind factories have the data binding runtime
 * build the concrete binding for that layout and cast it to this type. The non-deprecated
 * overloads supply DataBindingUtil's default component. setTitle is left to the concrete subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources4.LayoutRes;

public abstract class RemoteConfigTitleBinding extends androidx.databinding.ViewDataBinding {
    @Deprecated
    @NonNull
    public static RemoteConfigTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only because inflateInternal is given this class's own layout resource.
        return (RemoteConfigTitleBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, LayoutRes.item_dev_remote_config_title, root, attachToRoot, component);
    }
    @NonNull
    public static RemoteConfigTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component so callers need not supply one. The choice of parent and
        // attachToRoot stays with the caller.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RemoteConfigTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // Goes through the deprecated two-argument form, which inflates with no parent and
        // attachToRoot false, so the caller must add the returned root to a parent.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RemoteConfigTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (RemoteConfigTitleBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, LayoutRes.item_dev_remote_config_title, null, false, component);
    }
    public static RemoteConfigTitleBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RemoteConfigTitleBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of item_dev_remote_config_title, or the cast to this type
        // cannot succeed.
        return (RemoteConfigTitleBinding) androidx.databinding.ViewDataBinding.bind(component, view, LayoutRes.item_dev_remote_config_title);
    }

    public abstract void setTitle(@Nullable java.lang.String newValue);

    @Nullable
    public java.lang.String getTitle() { return title; }

    protected java.lang.String title;

    protected RemoteConfigTitleBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        ) {
            // The local field count is passed straight through to the framework.
            super(bindingComponent, root, localFieldCount);
    }
}
