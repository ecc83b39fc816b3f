/*
 * Wraps the item_map_layer_myplace_tag layout, whose root must be a ConstraintLayout, exposing its
 * selected-state image and its name text. inflate always inflates detached and then optionally
 * adds the root, and bind resolves each child by id, throwing if one is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources4.LayoutRes;
import app.resources4.ViewIds2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemMapLayerMyplaceTagBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView btnTagSelected;

    @NonNull
    public final TextView tvTagName;

    private ItemMapLayerMyplaceTagBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView btnTagSelected, @NonNull TextView tvTagName) {
        this.rootView = rootView;
        this.btnTagSelected = btnTagSelected;
        this.tvTagName = tvTagName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMapLayerMyplaceTagBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMapLayerMyplaceTagBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false and adds afterwards, so the parent's layout params still
        // apply and the item's own root is returned; parent must be non-null when attachToParent
        // is true.
        View root = inflater.inflate(LayoutRes.item_map_layer_myplace_tag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMapLayerMyplaceTagBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block sends every failed lookup to one error path, with id still holding the
        // id that was not found.
        missingId: {
            id = ViewIds2.btn_tag_selected;
            ImageView btnTagSelected = ViewBindings.findChildViewById(rootView, id);
            if (btnTagSelected == null) {
                break missingId;
            }

            id = ViewIds2.tv_tag_name;
            TextView tvTagName = ViewBindings.findChildViewById(rootView, id);
            if (tvTagName == null) {
                break missingId;
            }

            return new ItemMapLayerMyplaceTagBinding((ConstraintLayout) rootView, btnTagSelected,
                    tvTagName);
        }
        // Reports the missing resource name; a layout lacking tv_tag_name fails on that id after
        // btn_tag_selected was found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
