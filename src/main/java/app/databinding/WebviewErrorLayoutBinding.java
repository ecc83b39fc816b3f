/*
 * Base binding for a web view error panel with a retry button and title and message texts inside a
 * ConstraintLayout. It declares no bindable variables, so it only exposes views. bind and inflate
 * resolve webview_error_layout through ViewDataBinding and cast the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

public abstract class WebviewErrorLayoutBinding extends ViewDataBinding {
    @NonNull
    public final Button btnRetry;
    @NonNull
    public final ConstraintLayout llErrorView;
    @NonNull
    public final TextView tvErrorMessage;
    @NonNull
    public final TextView tvErrorTitle;


    protected WebviewErrorLayoutBinding(Object obj, View view, int i, Button btnRetry, ConstraintLayout llErrorView, TextView tvErrorMessage, TextView tvErrorTitle) {
        // i is passed on as the count of observable local fields.
        super(obj, view, i);
        this.btnRetry = btnRetry;
        this.llErrorView = llErrorView;
        this.tvErrorMessage = tvErrorMessage;
        this.tvErrorTitle = tvErrorTitle;
    }


    public static WebviewErrorLayoutBinding bind(@NonNull View view) {
        // Passes the default DataBindingComponent to the deprecated overload.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WebviewErrorLayoutBinding bind(@NonNull View view, Object obj) {
        // Binds an existing view as webview_error_layout and casts the result.
        return (WebviewErrorLayoutBinding) bind(obj, view, LayoutRes.webview_error_layout);
    }

    @NonNull
    public static WebviewErrorLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WebviewErrorLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, Object obj) {
        // Inflates with no parent and no attach, so the root comes back detached.
        return (WebviewErrorLayoutBinding) ViewDataBinding.inflateInternal(layoutInflater, LayoutRes.webview_error_layout, null, false, obj);
    }

    @NonNull
    public static WebviewErrorLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WebviewErrorLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        // With z true the root is added to viewGroup. With z false, viewGroup only supplies layout
        // params.
        return (WebviewErrorLayoutBinding) ViewDataBinding.inflateInternal(layoutInflater, LayoutRes.webview_error_layout, viewGroup, z, obj);
    }
}
