/*
 * Declares the base binding for a checkbox-style row. It holds the five views of
 * view_more_checkbox and six bindable values: title, description text, selected state, ripple,
 * update-button visibility and its click listener. The setters are abstract, leaving it to a
 * concrete subclass how each value reaches the views, and the getters return the stored values.
 * The static inflate and bind methods create the binding from the layout resource, and the
 * overloads without a component supply the library's default one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

import com.brisavik.navi.base.view.NaviButton;
import com.brisavik.navi.base.view.NaviTextView;

public abstract class ViewMoreCheckboxBinding extends ViewDataBinding {

    /**
     * Boxed and reference types let each value stay null until it is assigned, so every getter
     * returns null before the first set.
     */
    protected String mDescText;
    protected Boolean mRipple;
    protected Boolean mSelected;
    protected String mTitle;
    protected View.OnClickListener mUpdateClick;
    protected Boolean mUpdateVisible;
    @NonNull
    public final ConstraintLayout checkboxTitle;
    @NonNull
    public final ImageView checkboxTitleSubIc;
    @NonNull
    public final NaviTextView checkboxTitleText;
    @NonNull
    public final NaviButton checkboxTitleUpdate;
    @NonNull
    public final NaviTextView moreCheckboxDescText;

    /**
     * _localFieldCount is the number of observed fields the subclass will register. The view
     * arguments are stored once, in final fields, and never reassigned.
     */
    protected ViewMoreCheckboxBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout checkboxTitle, ImageView checkboxTitleSubIc, NaviTextView checkboxTitleText, NaviButton checkboxTitleUpdate, NaviTextView moreCheckboxDescText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkboxTitle = checkboxTitle;
        this.checkboxTitleSubIc = checkboxTitleSubIc;
        this.checkboxTitleText = checkboxTitleText;
        this.checkboxTitleUpdate = checkboxTitleUpdate;
        this.moreCheckboxDescText = moreCheckboxDescText;
    }

    public abstract void setDescText(String newValue);
    public abstract void setRipple(Boolean newValue);
    public abstract void setSelected(Boolean newValue);
    public abstract void setTitle(String newValue);
    public abstract void setUpdateClick(View.OnClickListener newValue);
    public abstract void setUpdateVisible(Boolean newValue);

    public String getDescText() {
        return mDescText;
    }

    public Boolean getRipple() {
        return mRipple;
    }

    public Boolean getSelected() {
        return mSelected;
    }

    public String getTitle() {
        return mTitle;
    }

    public View.OnClickListener getUpdateClick() {
        return mUpdateClick;
    }

    public Boolean getUpdateVisible() {
        return mUpdateVisible;
    }

    @NonNull
    public static ViewMoreCheckboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component so callers need not supply one. With attachToRoot false,
        // root only provides layout parameters and the row is not added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewMoreCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the row is inflated detached and without parent layout
        // parameters.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ViewMoreCheckboxBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewMoreCheckboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only because view_more_checkbox is the layout this binding class belongs
        // to.
        return (ViewMoreCheckboxBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_checkbox, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ViewMoreCheckboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ViewMoreCheckboxBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_checkbox, null, false, component);
    }

    @Deprecated
    public static ViewMoreCheckboxBinding bind(@NonNull View view, @Nullable Object component) {
        // Passes the layout id, so the library creates the binding for view_more_checkbox over an
        // already inflated view.
        return (ViewMoreCheckboxBinding) ViewDataBinding.bind(component, view, LayoutRes.view_more_checkbox);
    }
}
