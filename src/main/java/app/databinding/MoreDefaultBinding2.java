/*
 * Abstract data binding for an extended menu row layout holding three text views and two image
 * views. Eight bindable properties cover the row's main text, sub text, description text, their
 * colors, two drawables and a ripple flag. The subclass implements the setters, while the getters
 * read the protected fields directly. Instances come from the static inflate and bind factories,
 * which all resolve to the same layout.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

import com.brisavik.navi.base.view.NaviTextView;

public abstract class MoreDefaultBinding2 extends ViewDataBinding {
    /**
     * View references are final and filled once by the constructor from the mapped layout, so they
     * never change for the life of the binding.
     */
    @NonNull
    public final NaviTextView moreDefaultGuideText;
    @NonNull
    public final ImageView moreDefaultIc;
    @NonNull
    public final ImageView moreDefaultSubIc;
    @NonNull
    public final NaviTextView moreDefaultSubText;
    @NonNull
    public final NaviTextView moreDefaultText;
    /**
     * Bindable fields use boxed and reference types so each can be null, meaning no value has been
     * supplied; they start null until assigned.
     */
    @Bindable
    protected String descText;
    @Bindable
    protected Integer descTextColor;
    @Bindable
    protected Drawable ic;
    @Bindable
    protected Boolean ripple;
    @Bindable
    protected Drawable subIc;
    @Bindable
    protected String subText;
    @Bindable
    protected Integer subTextColor;
    @Bindable
    protected String text;

    protected MoreDefaultBinding2(Object _bindingComponent, View _root, int _localFieldCount, NaviTextView moreDefaultGuideText, ImageView moreDefaultIc, ImageView moreDefaultSubIc, NaviTextView moreDefaultSubText, NaviTextView moreDefaultText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.moreDefaultGuideText = moreDefaultGuideText;
        this.moreDefaultIc = moreDefaultIc;
        this.moreDefaultSubIc = moreDefaultSubIc;
        this.moreDefaultSubText = moreDefaultSubText;
        this.moreDefaultText = moreDefaultText;
    }

    @NonNull
    public static MoreDefaultBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Convenience overload that supplies the default binding component; the four-argument
        // version does the inflating.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MoreDefaultBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (MoreDefaultBinding2) ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_default_ext, root, attachToRoot, component);
    }

    @NonNull
    public static MoreDefaultBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MoreDefaultBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and unattached, so the caller must add the returned root view
        // itself.
        return (MoreDefaultBinding2) ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_default_ext, null, false, component);
    }

    public static MoreDefaultBinding2 bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MoreDefaultBinding2 bind(@NonNull View view, @Nullable Object component) {
        return (MoreDefaultBinding2) ViewDataBinding.bind(component, view, LayoutRes.view_more_default_ext);
    }

    /**
     * Abstract so the subclass decides how the new value is stored and which bindings are
     * refreshed.
     */
    public abstract void setDescText(@Nullable String descText);

    /**
     * Reads the field directly without triggering a rebind, and returns null until a value has
     * been assigned.
     */
    public String getDescText() {
        return this.descText;
    }

    public abstract void setDescTextColor(@Nullable Integer descTextColor);

    public Integer getDescTextColor() {
        return this.descTextColor;
    }

    public abstract void setIc(@Nullable Drawable ic);

    public Drawable getIc() {
        return this.ic;
    }

    /**
     * ripple is a Boolean rather than a boolean, so null is distinct from false, and callers that
     * unbox it must check for null first.
     */
    public abstract void setRipple(@Nullable Boolean ripple);

    public Boolean getRipple() {
        return this.ripple;
    }

    public abstract void setSubIc(@Nullable Drawable subIc);

    public Drawable getSubIc() {
        return this.subIc;
    }

    public abstract void setSubText(@Nullable String subText);

    public String getSubText() {
        return this.subText;
    }

    public abstract void setSubTextColor(@Nullable Integer subTextColor);

    public Integer getSubTextColor() {
        return this.subTextColor;
    }

    public abstract void setText(@Nullable String text);

    public String getText() {
        return this.text;
    }
}
