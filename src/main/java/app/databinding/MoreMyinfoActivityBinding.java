/*
 * Gives typed access to the more_myinfo_activity layout: a LinearLayout container plus five fields
 * that are themselves bindings of included layouts, so their inner views are reached through each
 * sub-binding. A ProfileViewModel variable is declared with an abstract setter, which leaves
 * storage in mViewModel and any refresh to the concrete subclass. All the bind and inflate
 * overloads resolve to the same layout id. The short forms supply DataBindingUtil's default
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.account.profile.ProfileViewModel;
import app.resources4.LayoutRes;

public abstract class MoreMyinfoActivityBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout baseContent;

    /**
     * The sub-binding types differ per row: the client number uses MoreCopyBinding, while the
     * phone number uses MoreCopyBaseBinding. Code written against one cannot be assumed to fit the
     * other.
     */
    @NonNull
    public final MoreCopyBinding myinfoClientNumber;

    @NonNull
    public final MoreMyinfoBindingBase myinfoExt;

    @NonNull
    public final MoreDefaultBinding myinfoLogout;

    @NonNull
    public final MoreCopyBaseBinding myinfoPhoneNum;

    @NonNull
    public final ViewMoreWithdrawBinding myinfoWithdraw;

    /**
     * Null until the subclass's setViewModel stores a model.
     */
    protected ProfileViewModel mViewModel;

    protected MoreMyinfoActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout baseContent, MoreCopyBinding myinfoClientNumber, MoreMyinfoBindingBase myinfoExt,
            MoreDefaultBinding myinfoLogout, MoreCopyBaseBinding myinfoPhoneNum,
            ViewMoreWithdrawBinding myinfoWithdraw) {
        super(_bindingComponent, _root, _localFieldCount);
        this.baseContent = baseContent;
        this.myinfoClientNumber = myinfoClientNumber;
        this.myinfoExt = myinfoExt;
        this.myinfoLogout = myinfoLogout;
        this.myinfoPhoneNum = myinfoPhoneNum;
        this.myinfoWithdraw = myinfoWithdraw;
    }

    public abstract void setViewModel(ProfileViewModel viewModel);
    public ProfileViewModel getViewModel() {
        return mViewModel;
    }

    public static MoreMyinfoActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MoreMyinfoActivityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MoreMyinfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MoreMyinfoActivityBinding bind(@NonNull View view, Object component) {
        // The cast requires the view to come from this layout.
        return (MoreMyinfoActivityBinding)bind(component, view, LayoutRes.more_myinfo_activity);
    }

    @Deprecated
    @NonNull
    public static MoreMyinfoActivityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        return (MoreMyinfoActivityBinding)inflateInternal(inflater, LayoutRes.more_myinfo_activity, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static MoreMyinfoActivityBinding inflate(@NonNull LayoutInflater inflater, Object component) {
        // Inflates without a parent or attach, so the caller places the returned root.
        return (MoreMyinfoActivityBinding)inflateInternal(inflater, LayoutRes.more_myinfo_activity, null, false, component);
    }
}
