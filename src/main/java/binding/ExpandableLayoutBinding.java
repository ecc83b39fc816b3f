package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources4.R;

/**
 * View binding for the view_expandable_layout layout: the tappable first row of an expandable
 * layout, with its arrow and bottom line.
 */
public final class ExpandableLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout containerFirst;

    @NonNull
    public final ImageView ivSpinner;

    @NonNull
    public final View lineBottom;

    @NonNull
    public final TextView tvFirstLayout;

    private ExpandableLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout containerFirst,
            @NonNull ImageView ivSpinner, @NonNull View lineBottom, @NonNull TextView tvFirstLayout) {
        this.rootView = rootView;
        this.containerFirst = containerFirst;
        this.ivSpinner = ivSpinner;
        this.lineBottom = lineBottom;
        this.tvFirstLayout = tvFirstLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExpandableLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExpandableLayoutBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_expandable_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExpandableLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.container_first;
            LinearLayout containerFirst = ViewBindings.findChildViewById(rootView, id);
            if (containerFirst == null) {
                break missingId;
            }

            id = R.id.iv_spinner;
            ImageView ivSpinner = ViewBindings.findChildViewById(rootView, id);
            if (ivSpinner == null) {
                break missingId;
            }

            id = R.id.line_bottom;
            View lineBottom = ViewBindings.findChildViewById(rootView, id);
            if (lineBottom == null) {
                break missingId;
            }

            id = R.id.tv_first_layout;
            TextView tvFirstLayout = ViewBindings.findChildViewById(rootView, id);
            if (tvFirstLayout == null) {
                break missingId;
            }

            return new ExpandableLayoutBinding((LinearLayout) rootView, containerFirst, ivSpinner,
                    lineBottom, tvFirstLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
