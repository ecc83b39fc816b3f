/*
 * Declares the binding for a network-error layout with a retry Button and an error
 * ConstraintLayout. It declares no bindable variables or click handling, so any retry action must
 * be attached to btnRetry by the code using this binding. The factories resolve the
 * webview_network_error_layout layout through ViewDataBinding, with the short overloads passing
 * DataBindingUtil's default component to the deprecated ones.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

public abstract class WebviewNetworkErrorLayoutBinding extends ViewDataBinding {

    @NonNull
    public final Button btnRetry;

    /**
     * The error container is exposed as a field, so callers can change it directly, for example
     * its visibility.
     */
    @NonNull
    public final ConstraintLayout llNetworkErrorView;

    /**
     * Both views arrive already located in the layout. localFieldCount is the number of observed
     * slots.
     */
    protected WebviewNetworkErrorLayoutBinding(Object bindingComponent, View root, int localFieldCount, Button btnRetry, ConstraintLayout llNetworkErrorView) {
        super(bindingComponent, root, localFieldCount);
        this.btnRetry = btnRetry;
        this.llNetworkErrorView = llNetworkErrorView;
    }

    public static WebviewNetworkErrorLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WebviewNetworkErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WebviewNetworkErrorLayoutBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WebviewNetworkErrorLayoutBinding bind(@NonNull View view, Object bindingComponent) {
        // Returns the binding for the view as the webview_network_error_layout layout. The cast
        // assumes that layout maps to a subclass of this type.
        return (WebviewNetworkErrorLayoutBinding) ViewDataBinding.bind(bindingComponent, view, LayoutRes.webview_network_error_layout);
    }

    @Deprecated
    @NonNull
    public static WebviewNetworkErrorLayoutBinding inflate(@NonNull LayoutInflater inflater, Object bindingComponent) {
        // Inflates with no parent and no attachment, so the caller must add the returned root to a
        // hierarchy.
        return (WebviewNetworkErrorLayoutBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.webview_network_error_layout, null, false, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static WebviewNetworkErrorLayoutBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        // The parent provides layout params for the root even when attachToParent is false.
        return (WebviewNetworkErrorLayoutBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.webview_network_error_layout, parent, attachToParent, bindingComponent);
    }
}
