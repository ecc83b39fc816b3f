/*
 * Declares the data-binding contract for a tag edit screen. It exposes typed fields for an edit
 * button, a button container, an edit-button row, a new-tag text view and a recycler view, plus a
 * bindable TagViewModel. Subclasses implement setViewModel and the expression logic, while this
 * class stores the views and provides factories. The bind and inflate methods without a component
 * pass DataBindingUtil's default component to the deprecated overloads. Those look up or inflate
 * the place_tag_edit_activity layout through ViewDataBinding and cast the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.place2.TagViewModel;
import app.resources4.LayoutRes;
import com.brisavik.navi.base.view.NaviTextView;

public abstract class PlaceTagEditActivityBinding extends ViewDataBinding {

    @NonNull
    public final NaviTextView btnEdit;

    @NonNull
    public final FrameLayout buttonContainer;

    @NonNull
    public final LinearLayout editBtnContainer;

    @NonNull
    public final NaviTextView newTag;

    @NonNull
    public final RecyclerView tagEditRecyclerView;

    /**
     * getViewModel returns this field, which stays null until a subclass's setViewModel stores a
     * model.
     */
    @Bindable
    protected TagViewModel viewModel;

    /**
     * localFieldCount is the number of observable slots the subclass tracks. The five views arrive
     * already located in the layout.
     */
    protected PlaceTagEditActivityBinding(Object bindingComponent, View root, int localFieldCount, NaviTextView btnEdit, FrameLayout buttonContainer, LinearLayout editBtnContainer, NaviTextView newTag, RecyclerView tagEditRecyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.btnEdit = btnEdit;
        this.buttonContainer = buttonContainer;
        this.editBtnContainer = editBtnContainer;
        this.newTag = newTag;
        this.tagEditRecyclerView = tagEditRecyclerView;
    }

    public static PlaceTagEditActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlaceTagEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlaceTagEditActivityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PlaceTagEditActivityBinding bind(@NonNull View view, Object bindingComponent) {
        // Returns the binding for the view as the place_tag_edit_activity layout. The cast assumes
        // that layout maps to a subclass of this type.
        return (PlaceTagEditActivityBinding) ViewDataBinding.bind(bindingComponent, view, LayoutRes.place_tag_edit_activity);
    }

    @Deprecated
    @NonNull
    public static PlaceTagEditActivityBinding inflate(@NonNull LayoutInflater inflater, Object bindingComponent) {
        // A null parent with attach false yields a detached root that the caller must place in a
        // hierarchy.
        return (PlaceTagEditActivityBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.place_tag_edit_activity, null, false, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static PlaceTagEditActivityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return (PlaceTagEditActivityBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.place_tag_edit_activity, parent, attachToParent, bindingComponent);
    }

    /**
     * Abstract: the base class never writes viewModel, so the implementation is responsible for
     * storing it and rebinding.
     */
    public abstract void setViewModel(@Nullable TagViewModel viewModel);

    @Nullable
    public TagViewModel getViewModel() {
        return viewModel;
    }
}
