package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources4.R;

/**
 * View binding for the marker_bubble layout: the bubble marker of a package place on the map.
 */
public final class MarkerBubbleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView bg;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView ivBubbleBottom;

    @NonNull
    public final ConstraintLayout layoutBubble;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvName;

    private MarkerBubbleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
            @NonNull ImageView icon, @NonNull ImageView ivBubbleBottom,
            @NonNull ConstraintLayout layoutBubble, @NonNull TextView tvDesc,
            @NonNull TextView tvName) {
        this.rootView = rootView;
        this.bg = bg;
        this.icon = icon;
        this.ivBubbleBottom = ivBubbleBottom;
        this.layoutBubble = layoutBubble;
        this.tvDesc = tvDesc;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MarkerBubbleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MarkerBubbleBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.marker_bubble, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MarkerBubbleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.bg;
            ImageView bg = ViewBindings.findChildViewById(rootView, id);
            if (bg == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.iv_bubble_bottom;
            ImageView ivBubbleBottom = ViewBindings.findChildViewById(rootView, id);
            if (ivBubbleBottom == null) {
                break missingId;
            }

            id = R.id.layout_bubble;
            ConstraintLayout layoutBubble = ViewBindings.findChildViewById(rootView, id);
            if (layoutBubble == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            return new MarkerBubbleBinding((ConstraintLayout) rootView, bg, icon, ivBubbleBottom,
                    layoutBubble, tvDesc, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
