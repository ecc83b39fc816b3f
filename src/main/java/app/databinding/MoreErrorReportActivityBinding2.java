/*
 * Abstract data binding for the more_error_report_activity layout that exposes a select button and
 * a RecyclerView for the report contents, and holds an ErrorReportViewModel2 for subclasses to
 * bind. The static bind and inflate overloads pass the layout id to ViewDataBinding, using the
 * default component when none is given, and cast the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

import com.brisavik.navi.home.ui.more.contact.report.ErrorReportViewModel2;

public abstract class MoreErrorReportActivityBinding2 extends ViewDataBinding {

    /**
     * Stored by the subclass's setViewModel; it is null until that is called, and getViewModel
     * returns whatever was last stored.
     */
    protected ErrorReportViewModel2 viewModel;
    @NonNull
    public final com.brisavik.navi.base.view.NaviButton errorReportBtnSelect;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView errorReportContents;

    protected MoreErrorReportActivityBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , com.brisavik.navi.base.view.NaviButton errorReportBtnSelect
        , androidx.recyclerview.widget.RecyclerView errorReportContents
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.errorReportBtnSelect = errorReportBtnSelect;
        this.errorReportContents = errorReportContents;
    }

    /**
     * Each concrete subclass decides how storing the view model marks its bindings dirty and
     * schedules a rebind.
     */
    public abstract void setViewModel(ErrorReportViewModel2 viewModel);
    public ErrorReportViewModel2 getViewModel() {
        return viewModel;
    }
    public static MoreErrorReportActivityBinding2 bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MoreErrorReportActivityBinding2 inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MoreErrorReportActivityBinding2 bind(@NonNull View view, Object _bindingComponent) {
        // Works only when the library can match the view to this layout id and build the matching
        // subclass; the result is cast to this base type.
        return (MoreErrorReportActivityBinding2)ViewDataBinding.bind(_bindingComponent, view, LayoutRes.more_error_report_activity);
    }

    @Deprecated
    @NonNull
    public static MoreErrorReportActivityBinding2 inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object _bindingComponent) {
        return (MoreErrorReportActivityBinding2)ViewDataBinding.inflateInternal(inflater, LayoutRes.more_error_report_activity, root, attachToRoot, _bindingComponent);
    }

    @NonNull
    public static MoreErrorReportActivityBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MoreErrorReportActivityBinding2 inflate(@NonNull LayoutInflater inflater, Object _bindingComponent) {
        // Inflates with no parent and without attaching, so the caller has to add the root view to
        // a container.
        return (MoreErrorReportActivityBinding2)ViewDataBinding.inflateInternal(inflater, LayoutRes.more_error_report_activity, null, false, _bindingComponent);
    }
}
