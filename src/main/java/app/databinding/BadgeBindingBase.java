/*
 * Declares the abstract data-binding surface for the view_more_default_badge layout. It holds six
 * view references that the constructor supplies once, and nine nullable bound values, each with an
 * abstract setter and a getter that only reads a protected field. Static factories either inflate
 * the layout or bind an existing view. The convenience overloads fill in DataBindingUtil's default
 * component and pass control to the deprecated overloads, which alone name the layout id. Because
 * the class is abstract, every instance they return belongs to a concrete subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class BadgeBindingBase extends ViewDataBinding {
    @NonNull
    public final com.brisavik.navi.base.view.NaviTextView moreDefaultBadge;
    @NonNull
    public final android.widget.ImageView moreDefaultBadgeDot;
    @NonNull
    public final android.widget.ImageView moreDefaultBadgeIc;
    @NonNull
    public final android.widget.ImageView moreDefaultBadgeSubIc;
    @NonNull
    public final com.brisavik.navi.base.view.NaviTextView moreDefaultBadgeSubText;
    @NonNull
    public final com.brisavik.navi.base.view.NaviTextView moreDefaultBadgeText;
    /**
     * Boxed types let null stand apart from false, zero or an empty string until a setter supplies
     * a value. For example, getSubTextColor returns null rather than 0 while no color has been
     * set.
     */
    protected java.lang.String mBadgeText;
    protected android.graphics.drawable.Drawable mIc;
    protected java.lang.Boolean mIsNew;
    protected java.lang.Boolean mIsVisibleBadgeText;
    protected java.lang.Boolean mRipple;
    protected android.graphics.drawable.Drawable mSubIc;
    protected java.lang.String mSubText;
    protected java.lang.Integer mSubTextColor;
    protected java.lang.String mText;
    /**
     * Runs ViewDataBinding's setup with the component, the root and the number of observed local
     * fields, then stores the views. The fields are final, so the views passed in must already be
     * the ones found in the inflated layout.
     */
    protected BadgeBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , com.brisavik.navi.base.view.NaviTextView moreDefaultBadge
        , android.widget.ImageView moreDefaultBadgeDot
        , android.widget.ImageView moreDefaultBadgeIc
        , android.widget.ImageView moreDefaultBadgeSubIc
        , com.brisavik.navi.base.view.NaviTextView moreDefaultBadgeSubText
        , com.brisavik.navi.base.view.NaviTextView moreDefaultBadgeText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.moreDefaultBadge = moreDefaultBadge;
        this.moreDefaultBadgeDot = moreDefaultBadgeDot;
        this.moreDefaultBadgeIc = moreDefaultBadgeIc;
        this.moreDefaultBadgeSubIc = moreDefaultBadgeSubIc;
        this.moreDefaultBadgeSubText = moreDefaultBadgeSubText;
        this.moreDefaultBadgeText = moreDefaultBadgeText;
    }
    /**
     * Every getter below returns whatever the matching field holds, which may be null. Callers
     * that unbox getIsNew, getRipple or getIsVisibleBadgeText must check for null first.
     */
    public abstract void setBadgeText(@Nullable java.lang.String BadgeText);
    @Nullable
    public java.lang.String getBadgeText() {
        return mBadgeText;
    }
    public abstract void setIc(@Nullable android.graphics.drawable.Drawable Ic);
    @Nullable
    public android.graphics.drawable.Drawable getIc() {
        return mIc;
    }
    public abstract void setIsNew(@Nullable java.lang.Boolean IsNew);
    @Nullable
    public java.lang.Boolean getIsNew() {
        return mIsNew;
    }
    public abstract void setIsVisibleBadgeText(@Nullable java.lang.Boolean IsVisibleBadgeText);
    @Nullable
    public java.lang.Boolean getIsVisibleBadgeText() {
        return mIsVisibleBadgeText;
    }
    public abstract void setRipple(@Nullable java.lang.Boolean Ripple);
    @Nullable
    public java.lang.Boolean getRipple() {
        return mRipple;
    }
    public abstract void setSubIc(@Nullable android.graphics.drawable.Drawable SubIc);
    @Nullable
    public android.graphics.drawable.Drawable getSubIc() {
        return mSubIc;
    }
    public abstract void setSubText(@Nullable java.lang.String SubText);
    @Nullable
    public java.lang.String getSubText() {
        return mSubText;
    }
    public abstract void setSubTextColor(@Nullable java.lang.Integer SubTextColor);
    @Nullable
    public java.lang.Integer getSubTextColor() {
        return mSubTextColor;
    }
    public abstract void setText(@Nullable java.lang.String Text);
    @Nullable
    public java.lang.String getText() {
        return mText;
    }
    @NonNull
    public static BadgeBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the component registered through DataBindingUtil, so a globally set
        // DataBindingComponent applies without the caller passing one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BadgeBindingBase inflate(@NonNull LayoutInflater inflater) {
        // Goes through the two-argument overload, which inflates with a null parent and
        // attachToRoot false.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BadgeBindingBase bind(@NonNull View view) {
        // Binds a view that was already inflated, again with the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static BadgeBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The only place besides the other two deprecated overloads that names the layout id.
        // inflateInternal inflates it and returns the binding typed by the explicit type argument.
        return ViewDataBinding.<BadgeBindingBase>inflateInternal(inflater, app.resources4.LayoutIds.view_more_default_badge, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static BadgeBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<BadgeBindingBase>inflateInternal(inflater, app.resources4.LayoutIds.view_more_default_badge, null, false, component);
    }
    @Deprecated
    public static BadgeBindingBase bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view is the root of a view_more_default_badge layout.
        return (BadgeBindingBase)bind(component, view, app.resources4.LayoutIds.view_more_default_badge);
    }
}
