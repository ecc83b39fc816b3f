package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res2.LayoutIds;
import app.res2.ViewIds;

/**
 * View binding for dialog_styled: a title and a message.
 */
public final class DialogStyledBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView dialogStyledTvMessage;
    @NonNull
    public final TextView dialogStyledTvTitle;

    private DialogStyledBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogStyledTvMessage, @NonNull TextView dialogStyledTvTitle) {
        this.rootView = rootView;
        this.dialogStyledTvMessage = dialogStyledTvMessage;
        this.dialogStyledTvTitle = dialogStyledTvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogStyledBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogStyledBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.dialog_styled, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogStyledBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ViewIds.dialog_styled_tv_message;
            TextView dialogStyledTvMessage = ViewBindings.findChildViewById(rootView, id);
            if (dialogStyledTvMessage == null) {
                break missingId;
            }
            id = ViewIds.dialog_styled_tv_title;
            TextView dialogStyledTvTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogStyledTvTitle == null) {
                break missingId;
            }
            return new DialogStyledBinding((LinearLayout) rootView, dialogStyledTvMessage, dialogStyledTvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
