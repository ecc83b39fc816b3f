package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res2.LayoutIds;
import app.res2.ViewIds;

/**
 * View binding for fragment_more_error_report_full: one page of the error-report image pager.
 */
public final class FragmentMoreErrorReportFullBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView fragMoreErrorReportFullIvErrorImage;

    private FragmentMoreErrorReportFullBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView fragMoreErrorReportFullIvErrorImage) {
        this.rootView = rootView;
        this.fragMoreErrorReportFullIvErrorImage = fragMoreErrorReportFullIvErrorImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMoreErrorReportFullBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMoreErrorReportFullBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.fragment_more_error_report_full, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMoreErrorReportFullBinding bind(@NonNull View rootView) {
        int id = ViewIds.frag_more_error_report_full_iv_error_image;
        ImageView fragMoreErrorReportFullIvErrorImage = ViewBindings.findChildViewById(rootView, id);
        if (fragMoreErrorReportFullIvErrorImage == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new FragmentMoreErrorReportFullBinding((ConstraintLayout) rootView, fragMoreErrorReportFullIvErrorImage);
    }
}
