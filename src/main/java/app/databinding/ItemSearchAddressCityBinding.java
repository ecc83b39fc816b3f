/*
 * Wraps a one-row layout made of a ConstraintLayout root and a single TextView, tvName. Every
 * instance is built by bind, either called directly or reached through inflate. bind looks tvName
 * up by id and fails at once if it is absent, naming the missing resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources4.LayoutRes;
import app.resources4.ViewIds2;

public final class ItemSearchAddressCityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvName;

    private ItemSearchAddressCityBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvName) {
        this.rootView = rootView;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSearchAddressCityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSearchAddressCityBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but without attaching lets the parent supply layout parameters.
        // The view is then added by hand only when asked; passing attachToParent true with a null
        // parent throws NullPointerException at addView.
        View root = inflater.inflate(LayoutRes.item_search_address_city, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSearchAddressCityBinding bind(@NonNull View rootView) {
        int id;
        // Leaves the block to report the missing child view below.
        missingId: {
            id = ViewIds2.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // Assumes the root is a ConstraintLayout; any other root type throws
            // ClassCastException here.
            return new ItemSearchAddressCityBinding((ConstraintLayout) rootView, tvName);
        }
        // Reached only through the break when tvName is absent. The id is converted to its
        // resource name so the exception message says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
