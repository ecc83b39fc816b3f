/*
 * Abstract binding for the view_more_sidebtn layout, which holds a button text, an icon image, a
 * sub text and a main text view. Five bindable values (button text, icon, sub text, sub text color
 * and main text) sit in protected fields. The setters are abstract, so a subclass decides how a
 * value reaches the views. The getters here return only what has been stored in those fields. The
 * static inflate and bind overloads go through the deprecated versions that take a component,
 * which call ViewDataBinding.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

public abstract class MoreCopyBaseBinding extends ViewDataBinding {

    @NonNull
    public final com.brisavik.navi.base.view.NaviTextView moreChangeBtn;


    @NonNull
    public final ImageView moreCopyIc;


    @NonNull
    public final com.brisavik.navi.base.view.NaviTextView moreCopySubText;


    @NonNull
    public final com.brisavik.navi.base.view.NaviTextView moreCopyText;

    /**
     * This class never assigns these fields, so they stay null unless a subclass writes them.
     */
    protected String btnText;
    protected Drawable ic;
    protected String subText;
    /**
     * A nullable Integer, so an unset color can be told apart from every int color value.
     */
    protected Integer subTextColor;
    protected String text;

    /**
     * The four views arrive already resolved from the inflated layout and stay fixed for the
     * binding's life.
     */
    protected MoreCopyBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.brisavik.navi.base.view.NaviTextView moreChangeBtn
        , ImageView moreCopyIc
        , com.brisavik.navi.base.view.NaviTextView moreCopySubText
        , com.brisavik.navi.base.view.NaviTextView moreCopyText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.moreChangeBtn = moreChangeBtn;
        this.moreCopyIc = moreCopyIc;
        this.moreCopySubText = moreCopySubText;
        this.moreCopyText = moreCopyText;
    }

    @NonNull
    public static MoreCopyBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MoreCopyBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and attachToRoot false, so the result is detached and has no parent
     * layout parameters.
     */
    @Deprecated
    @NonNull
    public static MoreCopyBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (MoreCopyBaseBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_sidebtn, null, false, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static MoreCopyBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (MoreCopyBaseBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_sidebtn, root, attachToRoot, bindingComponent);
    }

    public static MoreCopyBaseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MoreCopyBaseBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (MoreCopyBaseBinding)bind(bindingComponent, view, LayoutRes.view_more_sidebtn);
    }

    /**
     * Each getter returns the last value stored in its field and never reads anything back from
     * the views.
     */
    public abstract void setBtnText(@Nullable String btnText);
    @Nullable
    public String getBtnText() {
        return btnText;
    }
    public abstract void setIc(@Nullable Drawable ic);
    @Nullable
    public Drawable getIc() {
        return ic;
    }
    public abstract void setSubText(@Nullable String subText);
    @Nullable
    public String getSubText() {
        return subText;
    }
    public abstract void setSubTextColor(@Nullable Integer subTextColor);
    @Nullable
    public Integer getSubTextColor() {
        return subTextColor;
    }
    public abstract void setText(@Nullable String text);
    @Nullable
    public String getText() {
        return text;
    }

}
