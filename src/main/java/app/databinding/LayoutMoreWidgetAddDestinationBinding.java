/*
 * Exposes the views of the layout_more_widget_add_destination layout as typed final fields and
 * carries a WidgetSettingViewModel variable for a subclass to bind. The constructor only stores
 * the views it is given. setViewModel is abstract, so storing the model and scheduling any refresh
 * belong to the concrete subclass, while getViewModel reads back the protected mViewModel field.
 * The static bind and inflate overloads resolve the same layout id. When no component is given,
 * they fall back to DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources4.LayoutRes;
import app.viewmodel.route.WidgetSettingViewModel;

import com.brisavik.navi.base.view.NaviTextView;
import com.brisavik.navi.home.customview.DestinationSortOrderView;

public abstract class LayoutMoreWidgetAddDestinationBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout btMoreWidgetAdd;

    @NonNull
    public final View btMoreWidgetAddLine1;

    @NonNull
    public final View btMoreWidgetAddLine2;

    @NonNull
    public final View btMoreWidgetAddLine3;

    @NonNull
    public final NaviTextView btMoreWidgetAddText;

    @NonNull
    public final ConstraintLayout layoutWidgetAddDestinations;

    @NonNull
    public final DestinationSortOrderView moreWidgetAddSortOption;

    @NonNull
    public final RecyclerView rvMoreWidgetDestinations;

    /**
     * Protected so the subclass's setViewModel can write it; it is null until that happens.
     */
    protected WidgetSettingViewModel mViewModel;

    /**
     * Each view argument is kept exactly as passed. The fields are annotated non-null, so the
     * caller must supply every view found in the layout.
     */
    protected LayoutMoreWidgetAddDestinationBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout btMoreWidgetAdd, View btMoreWidgetAddLine1, View btMoreWidgetAddLine2,
            View btMoreWidgetAddLine3, NaviTextView btMoreWidgetAddText,
            ConstraintLayout layoutWidgetAddDestinations, DestinationSortOrderView moreWidgetAddSortOption,
            RecyclerView rvMoreWidgetDestinations) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btMoreWidgetAdd = btMoreWidgetAdd;
        this.btMoreWidgetAddLine1 = btMoreWidgetAddLine1;
        this.btMoreWidgetAddLine2 = btMoreWidgetAddLine2;
        this.btMoreWidgetAddLine3 = btMoreWidgetAddLine3;
        this.btMoreWidgetAddText = btMoreWidgetAddText;
        this.layoutWidgetAddDestinations = layoutWidgetAddDestinations;
        this.moreWidgetAddSortOption = moreWidgetAddSortOption;
        this.rvMoreWidgetDestinations = rvMoreWidgetDestinations;
    }

    /**
     * Only the subclass implementation stores the model; until it runs, getViewModel returns null.
     */
    public abstract void setViewModel(WidgetSettingViewModel viewModel);
    public WidgetSettingViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Binds a view that is already inflated from this layout, using DataBindingUtil's default
     * component.
     */
    public static LayoutMoreWidgetAddDestinationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutMoreWidgetAddDestinationBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutMoreWidgetAddDestinationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutMoreWidgetAddDestinationBinding bind(@NonNull View view, Object component) {
        // The result is cast to this type, so the view must come from this layout for the cast to
        // hold.
        return (LayoutMoreWidgetAddDestinationBinding)bind(component, view, LayoutRes.layout_more_widget_add_destination);
    }

    @Deprecated
    @NonNull
    public static LayoutMoreWidgetAddDestinationBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        return (LayoutMoreWidgetAddDestinationBinding)inflateInternal(inflater, LayoutRes.layout_more_widget_add_destination, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static LayoutMoreWidgetAddDestinationBinding inflate(@NonNull LayoutInflater inflater, Object component) {
        // Inflates with no parent and no attach, so the caller must add the returned root itself.
        return (LayoutMoreWidgetAddDestinationBinding)inflateInternal(inflater, LayoutRes.layout_more_widget_add_destination, null, false, component);
    }
}
