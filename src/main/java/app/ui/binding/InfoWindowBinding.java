/*
 * Holds a FrameLayout root and its required TextView for the electro_search_marker layout. The
 * pair is built either from an existing view or by inflating that layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.resources6.LayoutIds;
import app.resources6.ViewIds;

public final class InfoWindowBinding implements androidx.viewbinding.ViewBinding
{
    @NonNull
    private final FrameLayout root;
    @NonNull
    public final TextView text;
    
    private InfoWindowBinding(@NonNull final FrameLayout root, @NonNull final TextView text) {
        this.root = root;
        this.text = text;
    }
    
    @NonNull
    public static InfoWindowBinding bind(@NonNull final View view) {
        // Searches the children of view for the text id. A missing child fails at once with the
        // resource name instead of leaving a null field.
        final TextView textView = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(view, ViewIds.text);
        if (textView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ViewIds.text)));
        }
        // The root itself must be a FrameLayout, or this cast throws.
        return new InfoWindowBinding((FrameLayout)view, textView);
    }
    
    @NonNull
    public static InfoWindowBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    @NonNull
    public static InfoWindowBinding inflate(@NonNull final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        // Always inflated with attach false so that bind runs on the layout's own root. When
        // attachToParent is true the root is added afterwards, which needs a non-null viewGroup.
        final View root = layoutInflater.inflate(LayoutIds.electro_search_marker, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }
    
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.root;
    }
}
