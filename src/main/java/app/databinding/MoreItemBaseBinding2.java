/*
 * Abstract binding for the view_more_item_check row layout, which holds a check image, description
 * and title texts, a bottom line and a container view. Five bindable values, including a click
 * listener and a selected flag, sit in protected fields. The setters that would write these fields
 * are abstract, and the getters return the fields unchanged. The inflate and bind overloads
 * without a component argument pass DataBindingUtil's default component to the deprecated
 * versions, which call ViewDataBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

public abstract class MoreItemBaseBinding2 extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView moreItemCheck;


    @NonNull
    public final com.brisavik.navi.base.view.NaviTextView moreItemDesc;


    @NonNull
    public final View moreItemLineBottom;


    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout moreItemRoot;


    @NonNull
    public final com.brisavik.navi.base.view.NaviTextView moreItemTitle;

    /**
     * All five stay null unless a subclass assigns them. mMoreItemSelected is a nullable Boolean,
     * so a caller of its getter must handle null as well as true and false.
     */
    protected String mMoreItemDesc;
    protected android.view.View.OnClickListener mMoreItemOnClickFilter;
    protected Boolean mMoreItemSelected;
    protected String mMoreItemTitle;
    protected Integer mMoreItemTitleColor;

    /**
     * Each of the five views is stored once in a final field, so references taken from them stay
     * valid for the binding's life.
     */
    protected MoreItemBaseBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView moreItemCheck
        , com.brisavik.navi.base.view.NaviTextView moreItemDesc
        , View moreItemLineBottom
        , androidx.constraintlayout.widget.ConstraintLayout moreItemRoot
        , com.brisavik.navi.base.view.NaviTextView moreItemTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.moreItemCheck = moreItemCheck;
        this.moreItemDesc = moreItemDesc;
        this.moreItemLineBottom = moreItemLineBottom;
        this.moreItemRoot = moreItemRoot;
        this.moreItemTitle = moreItemTitle;
    }

    @NonNull
    public static MoreItemBaseBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MoreItemBaseBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and attachToRoot false, so the row comes back detached and without
     * parent layout parameters, ready for the caller to add.
     */
    @Deprecated
    @NonNull
    public static MoreItemBaseBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (MoreItemBaseBinding2) androidx.databinding.ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_item_check, null, false, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static MoreItemBaseBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (MoreItemBaseBinding2) androidx.databinding.ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_item_check, root, attachToRoot, bindingComponent);
    }

    /**
     * Wraps an existing view; the cast in the delegated overload assumes the view was inflated
     * from view_more_item_check.
     */
    public static MoreItemBaseBinding2 bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MoreItemBaseBinding2 bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (MoreItemBaseBinding2)bind(bindingComponent, view, LayoutRes.view_more_item_check);
    }

    public abstract void setMoreItemDesc(@Nullable String moreItemDesc);
    @Nullable
    public String getMoreItemDesc() {
        return mMoreItemDesc;
    }
    /**
     * Only declares the click listener setter; whether and how the listener reaches a view is up
     * to the subclass.
     */
    public abstract void setMoreItemOnClickFilter(@Nullable android.view.View.OnClickListener moreItemOnClickFilter);
    @Nullable
    public android.view.View.OnClickListener getMoreItemOnClickFilter() {
        return mMoreItemOnClickFilter;
    }
    public abstract void setMoreItemSelected(@Nullable Boolean moreItemSelected);
    @Nullable
    public Boolean getMoreItemSelected() {
        return mMoreItemSelected;
    }
    public abstract void setMoreItemTitle(@Nullable String moreItemTitle);
    @Nullable
    public String getMoreItemTitle() {
        return mMoreItemTitle;
    }
    public abstract void setMoreItemTitleColor(@Nullable Integer moreItemTitleColor);
    @Nullable
    public Integer getMoreItemTitleColor() {
        return mMoreItemTitleColor;
    }

}
