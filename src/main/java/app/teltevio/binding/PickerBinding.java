/*
 * View binding for the teltevio_view_picker layout, which is inflated straight into a parent the
 * caller supplies. That parent becomes the binding's root, and bind must find the RecyclerView
 * among its descendants.
 */
package app.teltevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res4.IdRes;
import app.res4.LayoutRes;

public final class PickerBinding implements ViewBinding {
    @NonNull
    private final View root;

    @NonNull
    public final RecyclerView pickerView;

    private PickerBinding(@NonNull View root, @NonNull RecyclerView pickerView) {
        this.root = root;
        this.pickerView = pickerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static PickerBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // @NonNull is not enforced at runtime, so a null parent is rejected here, before any
        // inflation.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout's views to parent, which is why parent, not
        // the returned view, is passed to bind.
        inflater.inflate(LayoutRes.teltevio_view_picker, parent);
        return bind(parent);
    }

    @NonNull
    public static PickerBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the missing view.
        int id;
        missingId: {
            id = IdRes.picker_view;
            RecyclerView pickerView = ViewBindings.findChildViewById(rootView, id);
            if (pickerView == null) {
                break missingId;
            }

            // rootView is kept as the root, so on the inflate path getRoot returns the caller's
            // parent.
            return new PickerBinding(rootView, pickerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
