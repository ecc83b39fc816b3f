/*
 * Plain view binding, not data binding, for the start_safety_drive_bottomsheet layout. It finds
 * two buttons, a guideline, a title and an included progress layout, and wraps the included view
 * in its own AutoStartSafetyDialogBinding. bind checks each child in turn and fails fast with a
 * NullPointerException naming the first missing id, so a built instance holds every view non-null.
 * Both inflate overloads end in bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.resources4.LayoutRes;
import app.resources4.ViewIds2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StartSafetyDriveBottomsheetBinding implements ViewBinding {

    /**
     * Kept private and returned through getRoot, as the ViewBinding interface expects.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnConfirm;

    @NonNull
    public final Guideline glVertical;

    @NonNull
    public final AutoStartSafetyDialogBinding layoutProgress;

    @NonNull
    public final TextView tvTitle;

    private StartSafetyDriveBottomsheetBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel,
            @NonNull Button btnConfirm, @NonNull Guideline glVertical,
            @NonNull AutoStartSafetyDialogBinding layoutProgress, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.glVertical = glVertical;
        this.layoutProgress = layoutProgress;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StartSafetyDriveBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StartSafetyDriveBottomsheetBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attach set to false, so the call returns the layout's own root rather than
        // the parent, and then adds it by hand. parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(LayoutRes.start_safety_drive_bottomsheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StartSafetyDriveBottomsheetBinding bind(@NonNull View rootView) {
        // Each lookup leaves its id in "id", so a missing view can be reported by name below.
        int id;
        missingId: {
            id = ViewIds2.btn_cancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = ViewIds2.btn_confirm;
            Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = ViewIds2.gl_vertical;
            Guideline glVertical = ViewBindings.findChildViewById(rootView, id);
            if (glVertical == null) {
                break missingId;
            }

            id = ViewIds2.layout_progress;
            View layoutProgress = ViewBindings.findChildViewById(rootView, id);
            if (layoutProgress == null) {
                break missingId;
            }
            // The included layout gets its own binding, bound from its root view.
            AutoStartSafetyDialogBinding binding_layoutProgress = AutoStartSafetyDialogBinding.bind(layoutProgress);

            id = ViewIds2.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new StartSafetyDriveBottomsheetBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
                    glVertical, binding_layoutProgress, tvTitle);
        }
        // Reached only through a break. id still holds the id of the lookup that came back null;
        // for example, it is btn_confirm if btn_cancel was found but btn_confirm was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
