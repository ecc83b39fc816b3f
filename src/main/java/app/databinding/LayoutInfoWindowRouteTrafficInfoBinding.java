/*
 * Holds typed references to the views of an info-window layout: a root FrameLayout, an inner
 * FrameLayout and a TextView. Callers either call inflate, which always inflates the view detached
 * and then adds it to the parent if asked, or pass an existing view to bind. bind looks up both
 * children by id and throws at once if either is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.resources4.LayoutRes;
import app.resources4.ViewIds2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutInfoWindowRouteTrafficInfoBinding implements ViewBinding {

    @NonNull
    public final FrameLayout bgInfo;

    @NonNull
    private final FrameLayout root;

    @NonNull
    public final TextView tvInfo;

    private LayoutInfoWindowRouteTrafficInfoBinding(@NonNull FrameLayout root, @NonNull FrameLayout bgInfo, @NonNull TextView tvInfo) {
        this.root = root;
        this.bgInfo = bgInfo;
        this.tvInfo = tvInfo;
    }

    @NonNull
    public static LayoutInfoWindowRouteTrafficInfoBinding bind(@NonNull View view) {
        // The id variable is reused so that, on failure, it names whichever lookup failed: bg_info
        // if the first lookup returned null, tv_info if the second did.
        int id = ViewIds2.bg_info;
        FrameLayout bgInfo = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (bgInfo != null) {
            id = ViewIds2.tv_info;
            TextView tvInfo = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvInfo != null) {
                // The given view itself becomes the root, so bind throws ClassCastException if it
                // is not a FrameLayout.
                return new LayoutInfoWindowRouteTrafficInfoBinding((FrameLayout) view, bgInfo, tvInfo);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LayoutInfoWindowRouteTrafficInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static LayoutInfoWindowRouteTrafficInfoBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding the view by hand means bind always receives the
        // inflated root rather than the parent. When attachToParent is true, parent must be
        // non-null for addView.
        View root = inflater.inflate(LayoutRes.layout_info_window_route_traffic_info, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }
}
