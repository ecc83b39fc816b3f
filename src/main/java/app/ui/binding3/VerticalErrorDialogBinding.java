/*
 * Data-binding type for the vertical_error_dialog layout that exposes its eight child views as
 * final fields. Subclasses find the views and pass them to the protected constructor. Static
 * inflate and bind methods create or attach an instance through ViewDataBinding, using
 * DataBindingUtil's default component unless one is given, and cast the result to this type.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.navigation2.VerticalCommonLayoutIds;

public abstract class VerticalErrorDialogBinding extends ViewDataBinding {

    /**
     * Fields are assigned once in the constructor from the views that the subclass passes in.
     */
    @NonNull
    public final TextView btnNegative;
    @NonNull
    public final TextView btnPositive;
    @NonNull
    public final Guideline guideEnd;
    @NonNull
    public final Guideline guideStart;
    @NonNull
    public final ImageView imgBottomSheet;
    @NonNull
    public final LinearLayout layoutBottom;
    @NonNull
    public final TextView tvMessage;
    @NonNull
    public final TextView tvTitle;

    /**
     * _localFieldCount goes to ViewDataBinding, and the views are stored in final fields, so they
     * cannot be swapped after construction.
     */
    protected VerticalErrorDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         TextView btnNegative, TextView btnPositive, Guideline guideEnd, Guideline guideStart,
                                         ImageView imgBottomSheet, LinearLayout layoutBottom, TextView tvMessage, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnNegative = btnNegative;
        this.btnPositive = btnPositive;
        this.guideEnd = guideEnd;
        this.guideStart = guideStart;
        this.imgBottomSheet = imgBottomSheet;
        this.layoutBottom = layoutBottom;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static VerticalErrorDialogBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Convenience overload that supplies the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VerticalErrorDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VerticalErrorDialogBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
                                                     boolean attachToRoot, Object _bindingComponent) {
        // The cast holds only if data binding maps vertical_error_dialog to a subclass of this
        // type; otherwise it throws ClassCastException.
        return (VerticalErrorDialogBinding) ViewDataBinding.inflateInternal(inflater,
                VerticalCommonLayoutIds.vertical_error_dialog, root, attachToRoot, _bindingComponent);
    }

    @Deprecated
    @NonNull
    public static VerticalErrorDialogBinding inflate(@NonNull LayoutInflater inflater, Object _bindingComponent) {
        // A null parent with attachToRoot false leaves the inflated view detached, so the caller
        // must add it to a hierarchy.
        return (VerticalErrorDialogBinding) ViewDataBinding.inflateInternal(inflater,
                VerticalCommonLayoutIds.vertical_error_dialog, null, false, _bindingComponent);
    }

    /**
     * Binds a view already inflated from vertical_error_dialog instead of inflating a new one.
     */
    public static VerticalErrorDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static VerticalErrorDialogBinding bind(@NonNull View view,
                                                  Object _bindingComponent) {
        // ViewDataBinding.bind is given the layout id so that it builds the binding class for that
        // layout.
        return (VerticalErrorDialogBinding) ViewDataBinding.bind(_bindingComponent, view,
                VerticalCommonLayoutIds.vertical_error_dialog);
    }
}
