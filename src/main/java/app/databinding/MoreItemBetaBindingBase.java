/*
 * Abstract data binding for the view_more_item_beta row: an icon, a text, an optional sub-text
 * with its own colour and icon, a new-item dot and a ripple switch. The concrete subclass
 * implements the setters, and the getters here return the values those setters stored. The static
 * bind and inflate overloads pass the layout id to ViewDataBinding, defaulting to
 * DataBindingUtil's default component, and cast the result.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

public abstract class MoreItemBetaBindingBase extends ViewDataBinding {

    /**
     * These are boxed types, so null means the value was never set. Subclasses reading them have
     * to handle null before unboxing isNew, ripple or subTextColor.
     */
    protected Drawable ic;
    protected String text;
    protected String subText;
    protected Integer subTextColor;
    protected Drawable subIc;
    protected Boolean isNew;
    protected Boolean ripple;
    /**
     * The five view fields come from the layout through the constructor and are final, so they
     * cannot be replaced after binding.
     */
    @NonNull
    public final android.widget.ImageView moreItemBetaDot;
    @NonNull
    public final android.widget.ImageView moreItemBetaIc;
    @NonNull
    public final android.widget.ImageView moreItemBetaSubIc;
    @NonNull
    public final com.brisavik.navi.base.view.NaviTextView moreItemBetaSubText;
    @NonNull
    public final com.brisavik.navi.base.view.NaviTextView moreItemBetaText;

    protected MoreItemBetaBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView moreItemBetaDot
        , android.widget.ImageView moreItemBetaIc
        , android.widget.ImageView moreItemBetaSubIc
        , com.brisavik.navi.base.view.NaviTextView moreItemBetaSubText
        , com.brisavik.navi.base.view.NaviTextView moreItemBetaText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.moreItemBetaDot = moreItemBetaDot;
        this.moreItemBetaIc = moreItemBetaIc;
        this.moreItemBetaSubIc = moreItemBetaSubIc;
        this.moreItemBetaSubText = moreItemBetaSubText;
        this.moreItemBetaText = moreItemBetaText;
    }

    /**
     * Each concrete setter stores its value in the matching protected field and decides what in
     * the view needs rebinding.
     */
    public abstract void setSubText(String subText);
    public abstract void setIsNew(Boolean isNew);
    public abstract void setSubIc(Drawable subIc);
    public abstract void setIc(Drawable ic);
    public abstract void setText(String text);
    public abstract void setRipple(Boolean ripple);
    public abstract void setSubTextColor(Integer subTextColor);
    /**
     * Each getter returns the protected field as stored, or null if its setter was never called.
     */
    public String getSubText() {
        return subText;
    }
    public Boolean getIsNew() {
        return isNew;
    }
    public Drawable getSubIc() {
        return subIc;
    }
    public Drawable getIc() {
        return ic;
    }
    public String getText() {
        return text;
    }
    public Boolean getRipple() {
        return ripple;
    }
    public Integer getSubTextColor() {
        return subTextColor;
    }
    public static MoreItemBetaBindingBase bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MoreItemBetaBindingBase inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MoreItemBetaBindingBase bind(@NonNull View view, Object _bindingComponent) {
        // The layout id selects the subclass the library builds for the given view; a view from
        // another layout cannot yield this type.
        return (MoreItemBetaBindingBase)ViewDataBinding.bind(_bindingComponent, view, LayoutRes.view_more_item_beta);
    }

    @Deprecated
    @NonNull
    public static MoreItemBetaBindingBase inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object _bindingComponent) {
        return (MoreItemBetaBindingBase)ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_item_beta, root, attachToRoot, _bindingComponent);
    }

    @NonNull
    public static MoreItemBetaBindingBase inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MoreItemBetaBindingBase inflate(@NonNull LayoutInflater inflater, Object _bindingComponent) {
        // No parent is given and nothing is attached; the caller places the returned root view.
        return (MoreItemBetaBindingBase)ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_item_beta, null, false, _bindingComponent);
    }
}
