/*
 * Base binding for a route summary row in the error report screen. It holds the route text, start
 * and goal texts, and the start, middle and end dot views. Static bind and inflate methods resolve
 * view_more_error_report_route through ViewDataBinding and cast the result to this type. The
 * RouteViewModel is kept in a protected field that a subclass fills.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brisavik.navi.base.view.NaviTextView;

import app.resources4.LayoutRes;
import app.ui.tripitem.RouteViewModel;

public abstract class ViewMoreErrorReportRouteBinding extends ViewDataBinding {
    @NonNull
    public final NaviTextView errorReportRoute;
    @NonNull
    public final View errorReportRouteEndDot;
    @NonNull
    public final NaviTextView errorReportRouteGoal;
    @NonNull
    public final View errorReportRouteMidDot1;
    @NonNull
    public final View errorReportRouteMidDot2;
    @NonNull
    public final NaviTextView errorReportRouteStart;
    @NonNull
    public final View errorReportRouteStartDot;

    /**
     * Null until setViewModel is called on the subclass; getViewModel returns it unchanged.
     */
    protected RouteViewModel viewModel;


    protected ViewMoreErrorReportRouteBinding(Object obj, View view, int i, NaviTextView errorReportRoute, View errorReportRouteEndDot, NaviTextView errorReportRouteGoal, View errorReportRouteMidDot1, View errorReportRouteMidDot2, NaviTextView errorReportRouteStart, View errorReportRouteStartDot) {
        // i is passed on as the count of observable local fields.
        super(obj, view, i);
        this.errorReportRoute = errorReportRoute;
        this.errorReportRouteEndDot = errorReportRouteEndDot;
        this.errorReportRouteGoal = errorReportRouteGoal;
        this.errorReportRouteMidDot1 = errorReportRouteMidDot1;
        this.errorReportRouteMidDot2 = errorReportRouteMidDot2;
        this.errorReportRouteStart = errorReportRouteStart;
        this.errorReportRouteStartDot = errorReportRouteStartDot;
    }


    public static ViewMoreErrorReportRouteBinding bind(@NonNull View view) {
        // Passes the default DataBindingComponent to the deprecated overload.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewMoreErrorReportRouteBinding bind(@NonNull View view, Object obj) {
        // Binds an existing view as view_more_error_report_route and casts the returned binding.
        return (ViewMoreErrorReportRouteBinding) bind(obj, view, LayoutRes.view_more_error_report_route);
    }

    @NonNull
    public static ViewMoreErrorReportRouteBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewMoreErrorReportRouteBinding inflate(@NonNull LayoutInflater layoutInflater, Object obj) {
        // No parent and no attach, so the caller receives a detached root.
        return (ViewMoreErrorReportRouteBinding) ViewDataBinding.inflateInternal(layoutInflater, LayoutRes.view_more_error_report_route, null, false, obj);
    }

    @NonNull
    public static ViewMoreErrorReportRouteBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewMoreErrorReportRouteBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        // With z true the root is added to viewGroup. With z false, viewGroup only lends layout
        // params.
        return (ViewMoreErrorReportRouteBinding) ViewDataBinding.inflateInternal(layoutInflater, LayoutRes.view_more_error_report_route, viewGroup, z, obj);
    }

    public RouteViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * Left abstract; the subclass decides how the route view model is applied to the bound views.
     */
    public abstract void setViewModel(RouteViewModel routeViewModel);
}
