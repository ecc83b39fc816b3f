/*
 * Base binding for the screen that adds destinations to a place tag. It exposes the add-button
 * layer with its tag name and description texts, a sort order filter view and the list
 * RecyclerView. bind and inflate resolve place_tag_add_destination_activity through
 * ViewDataBinding and cast the result to this type. The view model is kept in a protected field
 * that a subclass sets.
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

import com.brisavik.navi.base.view.NaviTextView;
import com.brisavik.navi.home.customview.DestinationSortOrderView;
import com.brisavik.navi.home.ui.place.tag.add.TagAddViewModel;

import app.resources4.LayoutRes;

public abstract class PlaceTagAddDestinationActivityBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout destinationAddBtnLayer;
    @NonNull
    public final NaviTextView destinationAddBtnTagDiscript;
    @NonNull
    public final NaviTextView destinationAddBtnTagName;
    @NonNull
    public final DestinationSortOrderView placeTagAddFilter;
    @NonNull
    public final RecyclerView tagAddRecyclerView;

    /**
     * Null until a subclass's setViewModel stores a value; getViewModel returns this field
     * unchanged.
     */
    protected TagAddViewModel viewModel;


    protected PlaceTagAddDestinationActivityBinding(Object obj, View view, int i, ConstraintLayout destinationAddBtnLayer, NaviTextView destinationAddBtnTagDiscript, NaviTextView destinationAddBtnTagName, DestinationSortOrderView placeTagAddFilter, RecyclerView tagAddRecyclerView) {
        // i is passed on as the count of observable local fields.
        super(obj, view, i);
        this.destinationAddBtnLayer = destinationAddBtnLayer;
        this.destinationAddBtnTagDiscript = destinationAddBtnTagDiscript;
        this.destinationAddBtnTagName = destinationAddBtnTagName;
        this.placeTagAddFilter = placeTagAddFilter;
        this.tagAddRecyclerView = tagAddRecyclerView;
    }


    public static PlaceTagAddDestinationActivityBinding bind(@NonNull View view) {
        // Uses the default DataBindingComponent and delegates to the deprecated overload.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PlaceTagAddDestinationActivityBinding bind(@NonNull View view, Object obj) {
        // Binds an already inflated view as place_tag_add_destination_activity and casts the
        // result.
        return (PlaceTagAddDestinationActivityBinding) bind(obj, view, LayoutRes.place_tag_add_destination_activity);
    }

    @NonNull
    public static PlaceTagAddDestinationActivityBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PlaceTagAddDestinationActivityBinding inflate(@NonNull LayoutInflater layoutInflater, Object obj) {
        // Inflates with no parent and no attach, so the returned root is detached.
        return (PlaceTagAddDestinationActivityBinding) ViewDataBinding.inflateInternal(layoutInflater, LayoutRes.place_tag_add_destination_activity, null, false, obj);
    }

    @NonNull
    public static PlaceTagAddDestinationActivityBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PlaceTagAddDestinationActivityBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        // When z is true the root is added to viewGroup; otherwise viewGroup only provides layout
        // params.
        return (PlaceTagAddDestinationActivityBinding) ViewDataBinding.inflateInternal(layoutInflater, LayoutRes.place_tag_add_destination_activity, viewGroup, z, obj);
    }

    public TagAddViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * Implemented by the concrete subclass, which owns how the view model reaches the bound views.
     */
    public abstract void setViewModel(TagAddViewModel tagAddViewModel);
}
