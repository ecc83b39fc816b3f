/*
 * Abstract data binding for the view_more_myinfo_ext layout that exposes an image view and name
 * and email text views, and holds a ProfileViewModel for a subclass to bind. The static bind and
 * inflate overloads resolve to ViewDataBinding calls with this layout id, using the default
 * component when none is given, and cast the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.account.profile.ProfileViewModel;
import app.resources4.LayoutRes;

public abstract class MoreMyinfoBindingBase extends ViewDataBinding {

    /**
     * Null until the subclass's setViewModel stores a model; getViewModel returns this field
     * directly.
     */
    protected ProfileViewModel viewModel;
    @NonNull
    public final com.brisavik.navi.base.view.NaviTextView moreMyinfoEmail;
    @NonNull
    public final android.widget.ImageView moreMyinfoImg;
    @NonNull
    public final com.brisavik.navi.base.view.NaviTextView moreMyinfoName;

    /**
     * The three views arrive already found by the library's view mapping and are kept final;
     * _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected MoreMyinfoBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , com.brisavik.navi.base.view.NaviTextView moreMyinfoEmail
        , android.widget.ImageView moreMyinfoImg
        , com.brisavik.navi.base.view.NaviTextView moreMyinfoName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.moreMyinfoEmail = moreMyinfoEmail;
        this.moreMyinfoImg = moreMyinfoImg;
        this.moreMyinfoName = moreMyinfoName;
    }

    public abstract void setViewModel(ProfileViewModel viewModel);
    public ProfileViewModel getViewModel() {
        return viewModel;
    }
    public static MoreMyinfoBindingBase bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MoreMyinfoBindingBase inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MoreMyinfoBindingBase bind(@NonNull View view, Object _bindingComponent) {
        // Builds the subclass that the library maps to this layout id for an already inflated
        // view.
        return (MoreMyinfoBindingBase)ViewDataBinding.bind(_bindingComponent, view, LayoutRes.view_more_myinfo_ext);
    }

    @Deprecated
    @NonNull
    public static MoreMyinfoBindingBase inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object _bindingComponent) {
        return (MoreMyinfoBindingBase)ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_myinfo_ext, root, attachToRoot, _bindingComponent);
    }

    @NonNull
    public static MoreMyinfoBindingBase inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MoreMyinfoBindingBase inflate(@NonNull LayoutInflater inflater, Object _bindingComponent) {
        // Inflates detached with a null parent, so layout params from a container are not applied
        // until the caller adds the view.
        return (MoreMyinfoBindingBase)ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_myinfo_ext, null, false, _bindingComponent);
    }
}
