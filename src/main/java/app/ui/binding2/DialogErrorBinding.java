package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res2.LayoutIds;
import app.res2.ViewIds;

/**
 * View binding for dialog_error: the error dialog's message, error code, description and the optional image and detail area.
 */
public final class DialogErrorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final View dialogErrorIvContentTopspace;
    @NonNull
    public final View dialogErrorIvDialogTopspace;
    @NonNull
    public final ImageView dialogErrorIvKakaoFriends;
    @NonNull
    public final TextView dialogErrorIvReiDesc;
    @NonNull
    public final TextView dialogErrorIvReiTitle;
    @NonNull
    public final ImageView dialogErrorIvWarning;
    @NonNull
    public final ScrollView dialogErrorSvReiLayout;
    @NonNull
    public final TextView dialogErrorTvDesc;
    @NonNull
    public final TextView dialogErrorTvErrorcode;
    @NonNull
    public final TextView dialogErrorTvMessage;
    @NonNull
    public final View dialogErrorVLine;

    private DialogErrorBinding(@NonNull LinearLayout rootView, @NonNull View dialogErrorIvContentTopspace, @NonNull View dialogErrorIvDialogTopspace, @NonNull ImageView dialogErrorIvKakaoFriends, @NonNull TextView dialogErrorIvReiDesc, @NonNull TextView dialogErrorIvReiTitle, @NonNull ImageView dialogErrorIvWarning, @NonNull ScrollView dialogErrorSvReiLayout, @NonNull TextView dialogErrorTvDesc, @NonNull TextView dialogErrorTvErrorcode, @NonNull TextView dialogErrorTvMessage, @NonNull View dialogErrorVLine) {
        this.rootView = rootView;
        this.dialogErrorIvContentTopspace = dialogErrorIvContentTopspace;
        this.dialogErrorIvDialogTopspace = dialogErrorIvDialogTopspace;
        this.dialogErrorIvKakaoFriends = dialogErrorIvKakaoFriends;
        this.dialogErrorIvReiDesc = dialogErrorIvReiDesc;
        this.dialogErrorIvReiTitle = dialogErrorIvReiTitle;
        this.dialogErrorIvWarning = dialogErrorIvWarning;
        this.dialogErrorSvReiLayout = dialogErrorSvReiLayout;
        this.dialogErrorTvDesc = dialogErrorTvDesc;
        this.dialogErrorTvErrorcode = dialogErrorTvErrorcode;
        this.dialogErrorTvMessage = dialogErrorTvMessage;
        this.dialogErrorVLine = dialogErrorVLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogErrorBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.dialog_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogErrorBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ViewIds.dialog_error_iv_content_topspace;
            View dialogErrorIvContentTopspace = ViewBindings.findChildViewById(rootView, id);
            if (dialogErrorIvContentTopspace == null) {
                break missingId;
            }
            id = ViewIds.dialog_error_iv_dialog_topspace;
            View dialogErrorIvDialogTopspace = ViewBindings.findChildViewById(rootView, id);
            if (dialogErrorIvDialogTopspace == null) {
                break missingId;
            }
            id = ViewIds.dialog_error_iv_kakao_friends;
            ImageView dialogErrorIvKakaoFriends = ViewBindings.findChildViewById(rootView, id);
            if (dialogErrorIvKakaoFriends == null) {
                break missingId;
            }
            id = ViewIds.dialog_error_iv_rei_desc;
            TextView dialogErrorIvReiDesc = ViewBindings.findChildViewById(rootView, id);
            if (dialogErrorIvReiDesc == null) {
                break missingId;
            }
            id = ViewIds.dialog_error_iv_rei_title;
            TextView dialogErrorIvReiTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogErrorIvReiTitle == null) {
                break missingId;
            }
            id = ViewIds.dialog_error_iv_warning;
            ImageView dialogErrorIvWarning = ViewBindings.findChildViewById(rootView, id);
            if (dialogErrorIvWarning == null) {
                break missingId;
            }
            id = ViewIds.dialog_error_sv_rei_layout;
            ScrollView dialogErrorSvReiLayout = ViewBindings.findChildViewById(rootView, id);
            if (dialogErrorSvReiLayout == null) {
                break missingId;
            }
            id = ViewIds.dialog_error_tv_desc;
            TextView dialogErrorTvDesc = ViewBindings.findChildViewById(rootView, id);
            if (dialogErrorTvDesc == null) {
                break missingId;
            }
            id = ViewIds.dialog_error_tv_errorcode;
            TextView dialogErrorTvErrorcode = ViewBindings.findChildViewById(rootView, id);
            if (dialogErrorTvErrorcode == null) {
                break missingId;
            }
            id = ViewIds.dialog_error_tv_message;
            TextView dialogErrorTvMessage = ViewBindings.findChildViewById(rootView, id);
            if (dialogErrorTvMessage == null) {
                break missingId;
            }
            id = ViewIds.dialog_error_v_line;
            View dialogErrorVLine = ViewBindings.findChildViewById(rootView, id);
            if (dialogErrorVLine == null) {
                break missingId;
            }
            return new DialogErrorBinding((LinearLayout) rootView, dialogErrorIvContentTopspace, dialogErrorIvDialogTopspace, dialogErrorIvKakaoFriends, dialogErrorIvReiDesc, dialogErrorIvReiTitle, dialogErrorIvWarning, dialogErrorSvReiLayout, dialogErrorTvDesc, dialogErrorTvErrorcode, dialogErrorTvMessage, dialogErrorVLine);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
