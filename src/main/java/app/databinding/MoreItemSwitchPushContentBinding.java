/*
 * Abstract data binding for a settings row with a title, two sub texts, an on/off switch and a
 * bottom divider line. Six bindable properties carry the switch state, three strings, a
 * checked-change listener and a click listener. Subclasses implement the setters, and the getters
 * return the stored fields. The static inflate and bind factories all target the same push-content
 * layout, and the overloads without a component pass DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

import com.brisavik.navi.base.view.NaviTextView;

public abstract class MoreItemSwitchPushContentBinding extends ViewDataBinding {
    /**
     * Child view references are assigned once in the constructor and never reassigned, giving
     * callers typed access without lookups.
     */
    @NonNull
    public final View moreItemNormalLineBottom;
    @NonNull
    public final SwitchCompat moreItemSwitchOnoff;
    @NonNull
    public final ConstraintLayout moreItemSwitchRoot;
    @NonNull
    public final NaviTextView moreItemSwitchSub2Text;
    @NonNull
    public final NaviTextView moreItemSwitchSubText;
    @NonNull
    public final NaviTextView moreItemSwitchText;
    /**
     * Boxed Boolean, so null is distinct from unchecked; code that unboxes it must check for null
     * first.
     */
    @Bindable
    protected Boolean moreItemSwitchPushContentChecked;
    @Bindable
    protected String moreItemSwitchPushContentGuideSubText;
    @Bindable
    protected String moreItemSwitchPushContentGuideText;
    /**
     * Listener properties are stored as plain references; whether they reach the switch or the row
     * depends on the subclass setter.
     */
    @Bindable
    protected CompoundButton.OnCheckedChangeListener moreItemSwitchPushContentOnCheckedChanged;
    @Bindable
    protected View.OnClickListener moreItemSwitchPushContentOnClickFilter;
    @Bindable
    protected String moreItemSwitchPushContentText;

    /**
     * Parameters arrive in declaration order from the subclass that maps the layout, and each is
     * stored in its matching field.
     */
    protected MoreItemSwitchPushContentBinding(Object _bindingComponent, View _root, int _localFieldCount, View moreItemNormalLineBottom, SwitchCompat moreItemSwitchOnoff, ConstraintLayout moreItemSwitchRoot, NaviTextView moreItemSwitchSub2Text, NaviTextView moreItemSwitchSubText, NaviTextView moreItemSwitchText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.moreItemNormalLineBottom = moreItemNormalLineBottom;
        this.moreItemSwitchOnoff = moreItemSwitchOnoff;
        this.moreItemSwitchRoot = moreItemSwitchRoot;
        this.moreItemSwitchSub2Text = moreItemSwitchSub2Text;
        this.moreItemSwitchSubText = moreItemSwitchSubText;
        this.moreItemSwitchText = moreItemSwitchText;
    }

    @NonNull
    public static MoreItemSwitchPushContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MoreItemSwitchPushContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (MoreItemSwitchPushContentBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_item_switch_push_more_content, root, attachToRoot, component);
    }

    @NonNull
    public static MoreItemSwitchPushContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MoreItemSwitchPushContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (MoreItemSwitchPushContentBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_item_switch_push_more_content, null, false, component);
    }

    public static MoreItemSwitchPushContentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MoreItemSwitchPushContentBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds to a view that is already inflated. The cast requires the binding created for that
        // view to be this class or a subclass.
        return (MoreItemSwitchPushContentBinding) ViewDataBinding.bind(component, view, LayoutRes.view_more_item_switch_push_more_content);
    }

    /**
     * Abstract so the subclass controls how the value is stored and applied to the views.
     */
    public abstract void setMoreItemSwitchPushContentChecked(@Nullable Boolean moreItemSwitchPushContentChecked);

    /**
     * Returns the stored value, or null if none has been assigned.
     */
    public Boolean getMoreItemSwitchPushContentChecked() {
        return this.moreItemSwitchPushContentChecked;
    }

    public abstract void setMoreItemSwitchPushContentGuideSubText(@Nullable String moreItemSwitchPushContentGuideSubText);

    public String getMoreItemSwitchPushContentGuideSubText() {
        return this.moreItemSwitchPushContentGuideSubText;
    }

    public abstract void setMoreItemSwitchPushContentGuideText(@Nullable String moreItemSwitchPushContentGuideText);

    public String getMoreItemSwitchPushContentGuideText() {
        return this.moreItemSwitchPushContentGuideText;
    }

    /**
     * The annotation allows null, so the subclass setter must handle clearing the listener.
     */
    public abstract void setMoreItemSwitchPushContentOnCheckedChanged(@Nullable CompoundButton.OnCheckedChangeListener moreItemSwitchPushContentOnCheckedChanged);

    public CompoundButton.OnCheckedChangeListener getMoreItemSwitchPushContentOnCheckedChanged() {
        return this.moreItemSwitchPushContentOnCheckedChanged;
    }

    public abstract void setMoreItemSwitchPushContentOnClickFilter(@Nullable View.OnClickListener moreItemSwitchPushContentOnClickFilter);

    public View.OnClickListener getMoreItemSwitchPushContentOnClickFilter() {
        return this.moreItemSwitchPushContentOnClickFilter;
    }

    public abstract void setMoreItemSwitchPushContentText(@Nullable String moreItemSwitchPushContentText);

    public String getMoreItemSwitchPushContentText() {
        return this.moreItemSwitchPushContentText;
    }
}
