/*
 * View binding for layout_marker_package_item that holds the root ConstraintLayout and nine
 * required child views in final fields. bind is the only place instances are created. It looks up
 * each child by id in a fixed order, stops at the first one not found and throws a
 * NullPointerException naming that id's resource. The inflate overloads always inflate without
 * attaching and then add the root to the parent themselves when asked.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources4.LayoutRes;
import app.resources4.ViewIds2;

public final class MarkerPackageItemBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final ImageView bg;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final AppCompatImageView ivBubbleBottom;
    @NonNull
    public final AppCompatImageView ivBubbleShadow;
    @NonNull
    public final ConstraintLayout layoutBubble;
    @NonNull
    public final LinearLayout layoutText;
    @NonNull
    public final ConstraintLayout symbolLayout;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvName;

    private MarkerPackageItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView bg,
            @NonNull ImageView icon, @NonNull AppCompatImageView ivBubbleBottom,
            @NonNull AppCompatImageView ivBubbleShadow, @NonNull ConstraintLayout layoutBubble,
            @NonNull LinearLayout layoutText, @NonNull ConstraintLayout symbolLayout,
            @NonNull TextView tvDesc, @NonNull TextView tvName) {
        this.root = root;
        this.bg = bg;
        this.icon = icon;
        this.ivBubbleBottom = ivBubbleBottom;
        this.ivBubbleShadow = ivBubbleShadow;
        this.layoutBubble = layoutBubble;
        this.layoutText = layoutText;
        this.symbolLayout = symbolLayout;
        this.tvDesc = tvDesc;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static MarkerPackageItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the view is neither attached nor given layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MarkerPackageItemBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false makes the inflater return the layout root rather than
        // the parent, which bind needs. When attachToParent is true, parent must be non-null or
        // addView throws.
        View root = inflater.inflate(LayoutRes.layout_marker_package_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MarkerPackageItemBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names exactly the child that
        // was missing.
        int id;
        // A break from this labelled block skips the return and falls through to the throw below.
        missingId: {
            id = ViewIds2.bg;
            ImageView bg = ViewBindings.findChildViewById(rootView, id);
            if (bg == null) {
                break missingId;
            }

            id = ViewIds2.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ViewIds2.iv_bubble_bottom;
            AppCompatImageView ivBubbleBottom = ViewBindings.findChildViewById(rootView, id);
            if (ivBubbleBottom == null) {
                break missingId;
            }

            id = ViewIds2.iv_bubble_shadow;
            AppCompatImageView ivBubbleShadow = ViewBindings.findChildViewById(rootView, id);
            if (ivBubbleShadow == null) {
                break missingId;
            }

            id = ViewIds2.layout_bubble;
            ConstraintLayout layoutBubble = ViewBindings.findChildViewById(rootView, id);
            if (layoutBubble == null) {
                break missingId;
            }

            id = ViewIds2.layout_text;
            LinearLayout layoutText = ViewBindings.findChildViewById(rootView, id);
            if (layoutText == null) {
                break missingId;
            }

            id = ViewIds2.symbol_layout;
            ConstraintLayout symbolLayout = ViewBindings.findChildViewById(rootView, id);
            if (symbolLayout == null) {
                break missingId;
            }

            id = ViewIds2.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = ViewIds2.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeed. The root is cast to ConstraintLayout, so
            // a view of another type throws ClassCastException.
            return new MarkerPackageItemBinding((ConstraintLayout) rootView, bg, icon,
                    ivBubbleBottom, ivBubbleShadow, layoutBubble, layoutText, symbolLayout, tvDesc,
                    tvName);
        }
        // getResourceName turns the numeric id into its full resource name, for example a
        // package:id/entry form, for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
