/*
 * Declares the binding type for a reusable row layout in the "more" list. It holds the row's views
 * as public final fields and keeps the bindable variables in protected fields, with abstract
 * setters and plain getters. The variables are text, sub text, their off flags, arrow, guide text,
 * new flag and click listener. The static bind and inflate methods attach to or inflate the
 * view_more_item_normal layout and cast the library's result to this type, using the default
 * binding component unless one is passed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

import com.brisavik.navi.base.view.NaviTextView;

public abstract class ViewMoreItemNormalBinding extends ViewDataBinding {
    /**
     * The protected variable fields are read back unchanged by the getters below; each is null
     * until a value is assigned.
     */
    protected Boolean isNew;
    @NonNull
    public final AppCompatImageView moreItemNormalDot;
    @NonNull
    public final NaviTextView moreItemNormalGuideText;
    @NonNull
    public final View moreItemNormalLineBottom;
    @NonNull
    public final ConstraintLayout moreItemNormalRoot;
    protected Integer moreItemNormalArrow;
    protected String moreItemNormalSubText;
    protected Boolean moreItemNormalSubTextOff;
    protected String moreItemNormalText;
    protected Boolean moreItemNormalTextOff;
    protected String moreItemSwitchGuideText;
    @NonNull
    public final NaviTextView moreItemSwitchSubtext;
    protected View.OnClickListener onClickFilter;
    @NonNull
    public final AppCompatImageView tvMoreItemNormalArrow;
    @NonNull
    public final NaviTextView tvMoreItemNormalText;

    /**
     * The views are passed in by a concrete subclass; localFieldCount is the number of observables
     * that subclass tracks.
     */
    protected ViewMoreItemNormalBinding(Object bindingComponent, View view, int localFieldCount, AppCompatImageView moreItemNormalDot, NaviTextView moreItemNormalGuideText, View moreItemNormalLineBottom, ConstraintLayout moreItemNormalRoot, NaviTextView moreItemSwitchSubtext, AppCompatImageView tvMoreItemNormalArrow, NaviTextView tvMoreItemNormalText) {
        super(bindingComponent, view, localFieldCount);
        this.moreItemNormalDot = moreItemNormalDot;
        this.moreItemNormalGuideText = moreItemNormalGuideText;
        this.moreItemNormalLineBottom = moreItemNormalLineBottom;
        this.moreItemNormalRoot = moreItemNormalRoot;
        this.moreItemSwitchSubtext = moreItemSwitchSubtext;
        this.tvMoreItemNormalArrow = tvMoreItemNormalArrow;
        this.tvMoreItemNormalText = tvMoreItemNormalText;
    }

    public static ViewMoreItemNormalBinding bind(@NonNull View view) {
        // Uses the default component; the view should belong to this layout, since the result is
        // cast to this type.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewMoreItemNormalBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default component and inflates view_more_item_normal into root, attaching only
        // when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewMoreItemNormalBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the row's root layout parameters are
        // not resolved against any container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setIsNew(Boolean isNew);

    public abstract void setMoreItemNormalArrow(Integer moreItemNormalArrow);

    public abstract void setMoreItemNormalSubText(String moreItemNormalSubText);

    public abstract void setMoreItemNormalSubTextOff(Boolean moreItemNormalSubTextOff);

    public abstract void setMoreItemNormalText(String moreItemNormalText);

    public abstract void setMoreItemNormalTextOff(Boolean moreItemNormalTextOff);

    public abstract void setMoreItemSwitchGuideText(String moreItemSwitchGuideText);

    public abstract void setOnClickFilter(View.OnClickListener onClickFilter);

    @Deprecated
    public static ViewMoreItemNormalBinding bind(@NonNull View view, Object component) {
        // The layout id tells the library which binding to build; the cast narrows it to this
        // abstract type.
        return (ViewMoreItemNormalBinding) ViewDataBinding.bind(component, view, LayoutRes.view_more_item_normal);
    }

    @Deprecated
    @NonNull
    public static ViewMoreItemNormalBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (ViewMoreItemNormalBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_item_normal, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ViewMoreItemNormalBinding inflate(@NonNull LayoutInflater inflater, Object component) {
        // Same as the parentless overload above, but with an explicit binding component.
        return (ViewMoreItemNormalBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_item_normal, null, false, component);
    }

    public Boolean getIsNew() {
        return this.isNew;
    }

    public Integer getMoreItemNormalArrow() {
        return this.moreItemNormalArrow;
    }

    public String getMoreItemNormalSubText() {
        return this.moreItemNormalSubText;
    }

    public Boolean getMoreItemNormalSubTextOff() {
        return this.moreItemNormalSubTextOff;
    }

    public String getMoreItemNormalText() {
        return this.moreItemNormalText;
    }

    public Boolean getMoreItemNormalTextOff() {
        return this.moreItemNormalTextOff;
    }

    public String getMoreItemSwitchGuideText() {
        return this.moreItemSwitchGuideText;
    }

    public View.OnClickListener getOnClickFilter() {
        return this.onClickFilter;
    }
}
