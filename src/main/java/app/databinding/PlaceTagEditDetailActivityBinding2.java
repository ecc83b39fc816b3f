/*
 * Abstract data binding for the place_tag_edit_detail_activity layout that exposes a top band and
 * line, a single tab button, a two-button layer with left and right buttons, and the tag detail
 * RecyclerView. It also holds a DestinationTagEditViewModel, which the concrete subclass stores
 * through setEditViewModel. The static bind and inflate overloads all resolve to ViewDataBinding
 * calls with this layout id and cast the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

import com.brisavik.navi.home.ui.place.tag.edit.detail.DestinationTagEditViewModel;

public abstract class PlaceTagEditDetailActivityBinding2 extends ViewDataBinding {

    /**
     * Unlike the other bindings, this field carries an m prefix; getEditViewModel returns it and
     * it is null until setEditViewModel runs.
     */
    protected DestinationTagEditViewModel mEditViewModel;
    @NonNull
    public final com.brisavik.navi.base.view.NaviTextView editTabLeftBtn;
    @NonNull
    public final com.brisavik.navi.base.view.NaviTextView editTabOneBtn;
    @NonNull
    public final com.brisavik.navi.base.view.NaviTextView editTabRightBtn;
    @NonNull
    public final android.widget.LinearLayout editTabTwoBtnLayer;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView tagDetailRecyclerView;
    @NonNull
    public final android.view.View topBand;
    @NonNull
    public final android.view.View topLine;

    /**
     * The seven views are passed in the layout's mapped order and stored as final fields;
     * _localFieldCount goes to the superclass unchanged.
     */
    protected PlaceTagEditDetailActivityBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , com.brisavik.navi.base.view.NaviTextView editTabLeftBtn
        , com.brisavik.navi.base.view.NaviTextView editTabOneBtn
        , com.brisavik.navi.base.view.NaviTextView editTabRightBtn
        , android.widget.LinearLayout editTabTwoBtnLayer
        , androidx.recyclerview.widget.RecyclerView tagDetailRecyclerView
        , android.view.View topBand
        , android.view.View topLine
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editTabLeftBtn = editTabLeftBtn;
        this.editTabOneBtn = editTabOneBtn;
        this.editTabRightBtn = editTabRightBtn;
        this.editTabTwoBtnLayer = editTabTwoBtnLayer;
        this.tagDetailRecyclerView = tagDetailRecyclerView;
        this.topBand = topBand;
        this.topLine = topLine;
    }

    /**
     * The subclass implementation stores the model and is responsible for flagging the bindings
     * that depend on it.
     */
    public abstract void setEditViewModel(DestinationTagEditViewModel editViewModel);
    public DestinationTagEditViewModel getEditViewModel() {
        return mEditViewModel;
    }
    public static PlaceTagEditDetailActivityBinding2 bind(@NonNull View view) {
        // Uses DataBindingUtil's default component for a view tree that is already inflated.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PlaceTagEditDetailActivityBinding2 inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PlaceTagEditDetailActivityBinding2 bind(@NonNull View view, Object _bindingComponent) {
        return (PlaceTagEditDetailActivityBinding2)ViewDataBinding.bind(_bindingComponent, view, LayoutRes.place_tag_edit_detail_activity);
    }

    @Deprecated
    @NonNull
    public static PlaceTagEditDetailActivityBinding2 inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object _bindingComponent) {
        // When attachToRoot is true, the inflated layout is added to root, as LayoutInflater does.
        return (PlaceTagEditDetailActivityBinding2)ViewDataBinding.inflateInternal(inflater, LayoutRes.place_tag_edit_detail_activity, root, attachToRoot, _bindingComponent);
    }

    @NonNull
    public static PlaceTagEditDetailActivityBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PlaceTagEditDetailActivityBinding2 inflate(@NonNull LayoutInflater inflater, Object _bindingComponent) {
        // Passes a null parent and false, so the root is returned unattached and the caller must
        // place it.
        return (PlaceTagEditDetailActivityBinding2)ViewDataBinding.inflateInternal(inflater, LayoutRes.place_tag_edit_detail_activity, null, false, _bindingComponent);
    }
}
