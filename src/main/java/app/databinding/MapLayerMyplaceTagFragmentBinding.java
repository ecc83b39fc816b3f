/*
 * Binds the map_layer_myplace_tag_fragment layout, whose root must be a LinearLayout, to typed
 * fields for the add-button text and its container, the tag list, its scroll view and a top
 * description text. Both inflate overloads end in bind, which looks up the five children in a
 * fixed order and fails on the first one absent, so any instance returned has every field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import app.resources4.LayoutRes;
import app.resources4.ViewIds2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MapLayerMyplaceTagFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView carAddBtnText;

    @NonNull
    public final LinearLayout llTagList;

    @NonNull
    public final NestedScrollView nsScroll;

    @NonNull
    public final TextView tvMapLayerTopDiscript;

    @NonNull
    public final LinearLayout vgTagAddBtn;

    private MapLayerMyplaceTagFragmentBinding(@NonNull LinearLayout rootView,
            @NonNull TextView carAddBtnText, @NonNull LinearLayout llTagList,
            @NonNull NestedScrollView nsScroll, @NonNull TextView tvMapLayerTopDiscript,
            @NonNull LinearLayout vgTagAddBtn) {
        this.rootView = rootView;
        this.carAddBtnText = carAddBtnText;
        this.llTagList = llTagList;
        this.nsScroll = nsScroll;
        this.tvMapLayerTopDiscript = tvMapLayerTopDiscript;
        this.vgTagAddBtn = vgTagAddBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MapLayerMyplaceTagFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MapLayerMyplaceTagFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds the root afterwards, so the parent's layout params apply and
        // this layout's root is what gets bound; parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(LayoutRes.map_layer_myplace_tag_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MapLayerMyplaceTagFragmentBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup break to one error path, with id still naming
        // the view that was not found.
        missingId: {
            id = ViewIds2.car_add_btn_text;
            TextView carAddBtnText = ViewBindings.findChildViewById(rootView, id);
            if (carAddBtnText == null) {
                break missingId;
            }

            id = ViewIds2.ll_tag_list;
            LinearLayout llTagList = ViewBindings.findChildViewById(rootView, id);
            if (llTagList == null) {
                break missingId;
            }

            id = ViewIds2.ns_scroll;
            NestedScrollView nsScroll = ViewBindings.findChildViewById(rootView, id);
            if (nsScroll == null) {
                break missingId;
            }

            id = ViewIds2.tv_map_layer_top_discript;
            TextView tvMapLayerTopDiscript = ViewBindings.findChildViewById(rootView, id);
            if (tvMapLayerTopDiscript == null) {
                break missingId;
            }

            id = ViewIds2.vg_tag_add_btn;
            LinearLayout vgTagAddBtn = ViewBindings.findChildViewById(rootView, id);
            if (vgTagAddBtn == null) {
                break missingId;
            }

            // The root cast is not checked by the lookups above; a root that is not a LinearLayout
            // fails here with ClassCastException.
            return new MapLayerMyplaceTagFragmentBinding((LinearLayout) rootView, carAddBtnText,
                    llTagList, nsScroll, tvMapLayerTopDiscript, vgTagAddBtn);
        }
        // Only the first missing id is reported; for example, a layout lacking both ns_scroll and
        // vg_tag_add_btn fails naming ns_scroll, since it is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
