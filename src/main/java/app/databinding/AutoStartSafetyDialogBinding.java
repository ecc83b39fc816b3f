/*
 * Binds a dialog layout's root ConstraintLayout to its CircleProgress and count TextView, so
 * callers get typed references instead of repeated lookups. Both inflate overloads inflate the
 * layout and pass its root to bind, which finds the two children by id and throws if either is
 * absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources4.LayoutRes;
import app.resources4.ViewIds2;

import com.brisavik.navi.view.CircleProgress;

public final class AutoStartSafetyDialogBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final CircleProgress dialogAutoStartSafetyCp;
    @NonNull
    public final TextView dialogAutoStartSafetyTvCount;
    @NonNull
    private final ConstraintLayout rootView;

    private AutoStartSafetyDialogBinding(@NonNull ConstraintLayout rootView, @NonNull CircleProgress dialogAutoStartSafetyCp, @NonNull TextView dialogAutoStartSafetyTvCount) {
        this.rootView = rootView;
        this.dialogAutoStartSafetyCp = dialogAutoStartSafetyCp;
        this.dialogAutoStartSafetyTvCount = dialogAutoStartSafetyTvCount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AutoStartSafetyDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AutoStartSafetyDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false and adds the root to parent afterwards. A non-null parent
        // still supplies layout params, and attaching happens only under the caller's flag. The
        // single-argument overload passes a null parent and false.
        View root = inflater.inflate(LayoutRes.item_safety_drive_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AutoStartSafetyDialogBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that the exception below names the view that
        // failed. For example, if the progress view is found but the count view is not, id holds
        // the count view's id.
        int id = ViewIds2.dialog_auto_start_safety_cp;
        CircleProgress progress = (CircleProgress) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (progress != null) {
            id = ViewIds2.dialog_auto_start_safety_tv_count;
            TextView count = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (count != null) {
                // The root must be a ConstraintLayout; any other root type makes this cast throw
                // ClassCastException.
                return new AutoStartSafetyDialogBinding((ConstraintLayout) rootView, progress, count);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
