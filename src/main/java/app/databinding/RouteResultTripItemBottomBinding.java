/*
 * Abstract data binding for the bottom row of a trip item in route results, exposing an action
 * icon, a leading icon and a name text view. It declares no bindable variables, so it serves only
 * as typed view access. Static factories inflate the layout or bind an existing view, and the
 * overloads without a component pass DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

import com.brisavik.navi.base.view.NaviTextView;

public abstract class RouteResultTripItemBottomBinding extends ViewDataBinding {
    /**
     * Final fields are set once in the constructor from the mapped layout, so callers reach the
     * views without lookups.
     */
    @NonNull
    public final AppCompatImageView tripItemBottomAction;
    @NonNull
    public final AppCompatImageView tripItemBottomIc;
    @NonNull
    public final NaviTextView tripItemBottomName;

    protected RouteResultTripItemBottomBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView tripItemBottomAction, AppCompatImageView tripItemBottomIc, NaviTextView tripItemBottomName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tripItemBottomAction = tripItemBottomAction;
        this.tripItemBottomIc = tripItemBottomIc;
        this.tripItemBottomName = tripItemBottomName;
    }

    @NonNull
    public static RouteResultTripItemBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RouteResultTripItemBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (RouteResultTripItemBottomBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.route_result_trip_item_bottom, root, attachToRoot, component);
    }

    @NonNull
    public static RouteResultTripItemBottomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RouteResultTripItemBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and unattached, so the caller must add the returned root view
        // itself.
        return (RouteResultTripItemBottomBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.route_result_trip_item_bottom, null, false, component);
    }

    public static RouteResultTripItemBottomBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RouteResultTripItemBottomBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view already inflated from this layout; the cast requires the result to be this
        // class or a subclass.
        return (RouteResultTripItemBottomBinding) ViewDataBinding.bind(component, view, LayoutRes.route_result_trip_item_bottom);
    }
}
