/*
 * Wraps the home_bottom_webview layout so callers get its WebView as a typed field instead of
 * looking it up by id. Each bind and inflate overload ends in ViewDataBinding's bind or
 * inflateInternal with that one layout id. The overloads without a component first fetch
 * DataBindingUtil's default component, then hand off to the component-taking versions.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

public abstract class HomeBottomWebviewBinding extends ViewDataBinding {

    @NonNull
    public final WebView wvPoiDetail;

    protected HomeBottomWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            WebView wvPoiDetail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.wvPoiDetail = wvPoiDetail;
    }

    public static HomeBottomWebviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeBottomWebviewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        // Delegates with the default component. When attachToRoot is false, root only supplies
        // layout parameters and the new tree is not added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeBottomWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HomeBottomWebviewBinding bind(@NonNull View view, Object component) {
        return (HomeBottomWebviewBinding)bind(component, view, LayoutRes.home_bottom_webview);
    }

    @Deprecated
    @NonNull
    public static HomeBottomWebviewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        return (HomeBottomWebviewBinding)inflateInternal(inflater, LayoutRes.home_bottom_webview, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static HomeBottomWebviewBinding inflate(@NonNull LayoutInflater inflater, Object component) {
        // Passes a null parent and false, so the tree comes back unattached and without layout
        // parameters derived from a parent.
        return (HomeBottomWebviewBinding)inflateInternal(inflater, LayoutRes.home_bottom_webview, null, false, component);
    }
}
