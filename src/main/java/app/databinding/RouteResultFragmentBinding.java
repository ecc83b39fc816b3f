/*
 * Typed view holder for the route_result_fragment layout, with no binding variables. It holds a
 * touch-intercepting root container, a dimming View, a ComposeView and a TripView. The constructor
 * just stores the four views. Every static bind or inflate overload funnels into ViewDataBinding's
 * bind or inflateInternal with the route_result_fragment id, using DataBindingUtil's default
 * component when none is passed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

import com.brisavik.navi.home.ui.route.fragment.InterceptTouchEventConstraintLayout;
import com.brisavik.navi.home.ui.route.view.TripView;

public abstract class RouteResultFragmentBinding extends ViewDataBinding {

    @NonNull
    public final InterceptTouchEventConstraintLayout rootContainer;

    @NonNull
    public final View routeResultBoardDimmed;

    /**
     * The binding only exposes this view and sets no content on it.
     */
    @NonNull
    public final ComposeView routeResultScreen;

    @NonNull
    public final TripView routeResultTrip;

    /**
     * _localFieldCount is handed to the superclass unchanged. The caller decides it, and the four
     * views are stored as given.
     */
    protected RouteResultFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            InterceptTouchEventConstraintLayout rootContainer, View routeResultBoardDimmed,
            ComposeView routeResultScreen, TripView routeResultTrip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootContainer = rootContainer;
        this.routeResultBoardDimmed = routeResultBoardDimmed;
        this.routeResultScreen = routeResultScreen;
        this.routeResultTrip = routeResultTrip;
    }

    public static RouteResultFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RouteResultFragmentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        // Passing a parent even with attachToRoot false lets the inflated root take layout
        // parameters from it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RouteResultFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RouteResultFragmentBinding bind(@NonNull View view, Object component) {
        return (RouteResultFragmentBinding)bind(component, view, LayoutRes.route_result_fragment);
    }

    @Deprecated
    @NonNull
    public static RouteResultFragmentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        return (RouteResultFragmentBinding)inflateInternal(inflater, LayoutRes.route_result_fragment, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static RouteResultFragmentBinding inflate(@NonNull LayoutInflater inflater, Object component) {
        // The layout id is finally applied here and in the other component-taking overloads.
        return (RouteResultFragmentBinding)inflateInternal(inflater, LayoutRes.route_result_fragment, null, false, component);
    }
}
