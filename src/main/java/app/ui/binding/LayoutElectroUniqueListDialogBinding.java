/*
 * Gives typed access to a list dialog layout with a title text, a RecyclerView for the entries, a
 * bottom LinearLayout, a confirm text view and two Guideline views named start and end. It
 * declares no bindable variable, so callers work with the views directly through the public
 * fields. inflate creates the layout and bind wraps an existing one, both through the data binding
 * library.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources6.LayoutIds;

public abstract class LayoutElectroUniqueListDialogBinding extends ViewDataBinding {
    @NonNull
    public final TextView buttonConfirm;
    @NonNull
    public final Guideline guideEnd;
    @NonNull
    public final Guideline guideStart;
    @NonNull
    public final LinearLayout layoutBottom;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView tvTitle;

    /**
     * Views arrive in alphabetical order of field name. The implementing binding must match this
     * order because the two Guidelines and the two TextViews share types, so a swapped argument
     * would still compile.
     */
    protected LayoutElectroUniqueListDialogBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TextView buttonConfirm, Guideline guideEnd, Guideline guideStart,
            LinearLayout layoutBottom, RecyclerView recyclerView, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonConfirm = buttonConfirm;
        this.guideEnd = guideEnd;
        this.guideStart = guideStart;
        this.layoutBottom = layoutBottom;
        this.recyclerView = recyclerView;
        this.tvTitle = tvTitle;
    }

    /**
     * Delegates with the default binding component. When attachToRoot is false, the parent only
     * supplies layout parameters.
     */
    @NonNull
    public static LayoutElectroUniqueListDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutElectroUniqueListDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_electro_unique_list_dialog, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root
     * view.
     */
    @NonNull
    public static LayoutElectroUniqueListDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutElectroUniqueListDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_electro_unique_list_dialog, null, false, component);
    }

    /**
     * Wraps a view that was already inflated from this layout, using the default binding
     * component.
     */
    @NonNull
    public static LayoutElectroUniqueListDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutElectroUniqueListDialogBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Looks up the binding for this layout id and narrows the general result to this type.
        return (LayoutElectroUniqueListDialogBinding)bind(component, view, LayoutIds.layout_electro_unique_list_dialog);
    }
}
