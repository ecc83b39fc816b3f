/*
 * Wraps an inflated route-road info window layout, holding its root ConstraintLayout and six
 * required child views found by id. bind looks up the children in a fixed order and stops at the
 * first one that is missing. Both inflate methods inflate the layout resource and then pass the
 * result to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brisavik.navi.base.view.NaviTextView;

import app.resources4.LayoutRes;
import app.resources4.ViewIds2;

public final class LayoutInfoWindowRouteRoadBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final NaviTextView markerRoadName;
    @NonNull
    public final View markerRoadSpace;
    @NonNull
    public final View tailLeftBottom;
    @NonNull
    public final View tailLeftTop;
    @NonNull
    public final View tailRightBottom;
    @NonNull
    public final View tailRightTop;

    private LayoutInfoWindowRouteRoadBinding(@NonNull ConstraintLayout rootView, @NonNull NaviTextView markerRoadName, @NonNull View markerRoadSpace, @NonNull View tailLeftBottom, @NonNull View tailLeftTop, @NonNull View tailRightBottom, @NonNull View tailRightTop) {
        this.rootView = rootView;
        this.markerRoadName = markerRoadName;
        this.markerRoadSpace = markerRoadSpace;
        this.tailLeftBottom = tailLeftBottom;
        this.tailLeftTop = tailLeftTop;
        this.tailRightBottom = tailRightBottom;
        this.tailRightTop = tailRightTop;
    }


    @NonNull
    public static LayoutInfoWindowRouteRoadBinding bind(@NonNull View view) {
        // i always holds the id of the last lookup, so the exception below names the view that was
        // missing. For example, if tail_left_top is absent, the message carries its resource name
        // and the two tail_right ids are never searched.
        int i = ViewIds2.marker_road_name;
        NaviTextView markerRoadName = (NaviTextView) ViewBindings.findChildViewById(view, i);
        if (markerRoadName != null) {
            i = ViewIds2.marker_road_space;
            View markerRoadSpace = ViewBindings.findChildViewById(view, i);
            if (markerRoadSpace != null) {
                i = ViewIds2.tail_left_bottom;
                View tailLeftBottom = ViewBindings.findChildViewById(view, i);
                if (tailLeftBottom != null) {
                    i = ViewIds2.tail_left_top;
                    View tailLeftTop = ViewBindings.findChildViewById(view, i);
                    if (tailLeftTop != null) {
                        i = ViewIds2.tail_right_bottom;
                        View tailRightBottom = ViewBindings.findChildViewById(view, i);
                        if (tailRightBottom != null) {
                            i = ViewIds2.tail_right_top;
                            View tailRightTop = ViewBindings.findChildViewById(view, i);
                            if (tailRightTop != null) {
                                // The root view itself is cast to ConstraintLayout, so a root of
                                // any other type throws ClassCastException.
                                return new LayoutInfoWindowRouteRoadBinding((ConstraintLayout) view, markerRoadName, markerRoadSpace, tailLeftBottom, tailLeftTop, tailRightBottom, tailRightTop);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the six lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static LayoutInfoWindowRouteRoadBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is left
        // unattached.
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutInfoWindowRouteRoadBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The inflater is never asked to attach; addView below does that. With z true, viewGroup
        // must therefore be non-null, or addView throws NullPointerException.
        View inflate = layoutInflater.inflate(LayoutRes.layout_info_window_route_road, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
