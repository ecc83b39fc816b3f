/*
 * Declares the base binding for a labelled seekbar row. It holds the root, the seekbar, its bottom
 * line and two text views from view_more_item_seekbar. It also holds six bindable values: enabled
 * state, maximum, label text, current value, and the two listener types from the data binding
 * SeekBarBindingAdapter. The setters are abstract and left to a subclass, while the getters return
 * the stored values. The static inflate and bind methods build or attach the binding from the
 * layout resource, with the shorter overloads supplying the default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

import com.brisavik.navi.base.view.NaviTextView;

public abstract class ViewMoreItemSeekbarBinding extends ViewDataBinding {


    /**
     * Boxed Boolean and Integer let each value stay null until it is set, so any code that unboxes
     * them must handle null.
     */
    protected Boolean mIsEnabled;
    protected Integer mMoreItemSeekbarMax;
    protected String mMoreItemSeekbarText;
    protected Integer mMoreItemSeekbarValue;
    /**
     * Both listener types come from SeekBarBindingAdapter: OnProgressChanged receives progress
     * changes, and OnStopTrackingTouch receives the end of a drag.
     */
    protected androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged mOnProgressChanged;
    protected androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch mOnStopTrackingTouch;
    @NonNull
    public final View moreItemSeekbaLineBottom;
    @NonNull
    public final AppCompatSeekBar moreItemSeekbar;
    @NonNull
    public final ConstraintLayout moreItemSeekbarRoot;
    @NonNull
    public final NaviTextView tvMoreItemSeekbarText;
    @NonNull
    public final NaviTextView tvMoreItemSeekbarValue;

    /**
     * The subclass passes in the views after mapping the layout, and they stay fixed for the life
     * of the binding.
     */
    protected ViewMoreItemSeekbarBinding(Object _bindingComponent, View _root, int _localFieldCount, View moreItemSeekbaLineBottom, AppCompatSeekBar moreItemSeekbar, ConstraintLayout moreItemSeekbarRoot, NaviTextView tvMoreItemSeekbarText, NaviTextView tvMoreItemSeekbarValue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.moreItemSeekbaLineBottom = moreItemSeekbaLineBottom;
        this.moreItemSeekbar = moreItemSeekbar;
        this.moreItemSeekbarRoot = moreItemSeekbarRoot;
        this.tvMoreItemSeekbarText = tvMoreItemSeekbarText;
        this.tvMoreItemSeekbarValue = tvMoreItemSeekbarValue;
    }

    public abstract void setIsEnabled(Boolean newValue);
    public abstract void setMoreItemSeekbarMax(Integer newValue);
    public abstract void setMoreItemSeekbarText(String newValue);
    public abstract void setMoreItemSeekbarValue(Integer newValue);
    public abstract void setOnProgressChanged(androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged newValue);
    public abstract void setOnStopTrackingTouch(androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch newValue);

    public Boolean getIsEnabled() {
        return mIsEnabled;
    }

    public Integer getMoreItemSeekbarMax() {
        return mMoreItemSeekbarMax;
    }

    public String getMoreItemSeekbarText() {
        return mMoreItemSeekbarText;
    }

    public Integer getMoreItemSeekbarValue() {
        return mMoreItemSeekbarValue;
    }

    public androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged getOnProgressChanged() {
        return mOnProgressChanged;
    }

    public androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch getOnStopTrackingTouch() {
        return mOnStopTrackingTouch;
    }

    @NonNull
    public static ViewMoreItemSeekbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component. attachToRoot decides whether the inflated row is
        // added to root or root only provides layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewMoreItemSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
        // The row is inflated detached with no parent, so the caller must add it to a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ViewMoreItemSeekbarBinding bind(@NonNull View view) {
        // Attaches a binding to an already inflated row, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewMoreItemSeekbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates view_more_item_seekbar and returns its binding; the cast relies
        // on that layout belonging to this class.
        return (ViewMoreItemSeekbarBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_item_seekbar, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ViewMoreItemSeekbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ViewMoreItemSeekbarBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_item_seekbar, null, false, component);
    }

    @Deprecated
    public static ViewMoreItemSeekbarBinding bind(@NonNull View view, @Nullable Object component) {
        // Passes view_more_item_seekbar as the layout id, so the binding is created for a view
        // inflated from that layout.
        return (ViewMoreItemSeekbarBinding) ViewDataBinding.bind(component, view, LayoutRes.view_more_item_seekbar);
    }
}
