/*
 * Declares the abstract data-binding surface for the view_more_item_switch layout. It holds five
 * views, among them a SwitchCompat and a ConstraintLayout, plus nine nullable bound values
 * covering texts, flags and three listeners. Each value has an abstract setter and a getter that
 * only returns the protected field, so reading a value never touches the views. The static inflate
 * and bind methods name the layout id and return a concrete subclass instance, using
 * DataBindingUtil's default component whenever the caller passes none.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class SwitchItemBindingBase extends ViewDataBinding {
    @NonNull
    public final View moreItemNormalLineBottom;
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat moreItemSwitchOnoff;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout moreItemSwitchRoot;
    @NonNull
    public final com.brisavik.navi.base.view.NaviTextView moreItemSwitchSubText;
    @NonNull
    public final com.brisavik.navi.base.view.NaviTextView tvMoreItemSwitchText;
    /**
     * Boxed fields keep null distinct from false or an empty string until a setter supplies a
     * value.
     */
    protected Boolean mIsShowBottomLine;
    protected Boolean mMoreItemNameDisable;
    protected Boolean mMoreItemSwitchChecked;
    protected String mMoreItemSwitchGuideText;
    protected Boolean mMoreItemSwitchItemEnabled;
    protected String mMoreItemSwitchText;
    /**
     * The checked-change listener and the two click listeners are plain fields here; nothing in
     * this class attaches them to the views.
     */
    protected android.widget.CompoundButton.OnCheckedChangeListener mOnCheckedChanged;
    protected android.view.View.OnClickListener mOnClickFilter;
    protected android.view.View.OnClickListener mOnClickSwitchFilter;
    /**
     * Runs ViewDataBinding's setup with the component, the root and the count of observed local
     * fields, then stores each view once. The fields are final, so the views passed in must come
     * from the inflated layout.
     */
    protected SwitchItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , View moreItemNormalLineBottom
        , androidx.appcompat.widget.SwitchCompat moreItemSwitchOnoff
        , androidx.constraintlayout.widget.ConstraintLayout moreItemSwitchRoot
        , com.brisavik.navi.base.view.NaviTextView moreItemSwitchSubText
        , com.brisavik.navi.base.view.NaviTextView tvMoreItemSwitchText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.moreItemNormalLineBottom = moreItemNormalLineBottom;
        this.moreItemSwitchOnoff = moreItemSwitchOnoff;
        this.moreItemSwitchRoot = moreItemSwitchRoot;
        this.moreItemSwitchSubText = moreItemSwitchSubText;
        this.tvMoreItemSwitchText = tvMoreItemSwitchText;
    }
    public abstract void setIsShowBottomLine(@Nullable Boolean IsShowBottomLine);
    @Nullable
    public Boolean getIsShowBottomLine() {
        return mIsShowBottomLine;
    }
    public abstract void setMoreItemNameDisable(@Nullable Boolean MoreItemNameDisable);
    @Nullable
    public Boolean getMoreItemNameDisable() {
        return mMoreItemNameDisable;
    }
    /**
     * May return null before any value is set, so callers unboxing this or the other Boolean
     * getters must check for null first.
     */
    public abstract void setMoreItemSwitchChecked(@Nullable Boolean MoreItemSwitchChecked);
    @Nullable
    public Boolean getMoreItemSwitchChecked() {
        return mMoreItemSwitchChecked;
    }
    public abstract void setMoreItemSwitchGuideText(@Nullable String MoreItemSwitchGuideText);
    @Nullable
    public String getMoreItemSwitchGuideText() {
        return mMoreItemSwitchGuideText;
    }
    public abstract void setMoreItemSwitchItemEnabled(@Nullable Boolean MoreItemSwitchItemEnabled);
    @Nullable
    public Boolean getMoreItemSwitchItemEnabled() {
        return mMoreItemSwitchItemEnabled;
    }
    public abstract void setMoreItemSwitchText(@Nullable String MoreItemSwitchText);
    @Nullable
    public String getMoreItemSwitchText() {
        return mMoreItemSwitchText;
    }
    public abstract void setOnCheckedChanged(@Nullable android.widget.CompoundButton.OnCheckedChangeListener OnCheckedChanged);
    @Nullable
    public android.widget.CompoundButton.OnCheckedChangeListener getOnCheckedChanged() {
        return mOnCheckedChanged;
    }
    public abstract void setOnClickFilter(@Nullable android.view.View.OnClickListener OnClickFilter);
    @Nullable
    public android.view.View.OnClickListener getOnClickFilter() {
        return mOnClickFilter;
    }
    public abstract void setOnClickSwitchFilter(@Nullable android.view.View.OnClickListener OnClickSwitchFilter);
    @Nullable
    public android.view.View.OnClickListener getOnClickSwitchFilter() {
        return mOnClickSwitchFilter;
    }
    @NonNull
    public static SwitchItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component registered through DataBindingUtil, then defers to the
        // deprecated overload that names the layout id.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SwitchItemBindingBase inflate(@NonNull LayoutInflater inflater) {
        // Reaches inflateInternal with a null parent and attachToRoot false through the
        // two-argument overload.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SwitchItemBindingBase bind(@NonNull View view) {
        // Binds a view that was already inflated, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static SwitchItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates view_more_item_switch and returns its binding typed by the
        // explicit type argument.
        return ViewDataBinding.<SwitchItemBindingBase>inflateInternal(inflater, app.resources4.LayoutIds.view_more_item_switch, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static SwitchItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<SwitchItemBindingBase>inflateInternal(inflater, app.resources4.LayoutIds.view_more_item_switch, null, false, component);
    }
    @Deprecated
    public static SwitchItemBindingBase bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view is the root of a view_more_item_switch layout.
        return (SwitchItemBindingBase)bind(component, view, app.resources4.LayoutIds.view_more_item_switch);
    }
}
