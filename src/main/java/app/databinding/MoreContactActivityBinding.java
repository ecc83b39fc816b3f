/*
 * Declares the data-binding contract for a contact screen layout. It exposes typed fields for a
 * LinearLayout content area, three included rows that each carry their own MoreDefaultBinding, a
 * version text view, and a bindable ErrorReportViewModel variable. Subclasses supply setViewModel
 * and the binding logic, while this class only stores the views and offers static factories. The
 * bind and inflate overloads without a component pass DataBindingUtil's default component to the
 * deprecated variants. All of those resolve the more_contact_activity layout through
 * ViewDataBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.errorreport.ErrorReportViewModel;
import app.resources4.LayoutRes;
import com.brisavik.navi.base.view.NaviTextView;

public abstract class MoreContactActivityBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout baseContent;

    /**
     * Included layouts are exposed as binding objects, so their inner views are reached through
     * these fields rather than directly.
     */
    @NonNull
    public final MoreDefaultBinding contactErrorReport;

    @NonNull
    public final MoreDefaultBinding contactNewLocation;

    @NonNull
    public final MoreDefaultBinding contactService;

    @NonNull
    public final NaviTextView moreBottomSpaceVersionText;

    @Bindable
    protected ErrorReportViewModel viewModel;

    /**
     * localFieldCount tells ViewDataBinding how many observable slots to track for this layout.
     * The view arguments arrive already located in the inflated tree.
     */
    protected MoreContactActivityBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout baseContent, MoreDefaultBinding contactErrorReport, MoreDefaultBinding contactNewLocation, MoreDefaultBinding contactService, NaviTextView moreBottomSpaceVersionText) {
        super(bindingComponent, root, localFieldCount);
        this.baseContent = baseContent;
        this.contactErrorReport = contactErrorReport;
        this.contactNewLocation = contactNewLocation;
        this.contactService = contactService;
        this.moreBottomSpaceVersionText = moreBottomSpaceVersionText;
    }

    public static MoreContactActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MoreContactActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MoreContactActivityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MoreContactActivityBinding bind(@NonNull View view, Object bindingComponent) {
        // Returns the binding for the view as the more_contact_activity layout. The cast assumes
        // that layout maps to a subclass of this type.
        return (MoreContactActivityBinding) ViewDataBinding.bind(bindingComponent, view, LayoutRes.more_contact_activity);
    }

    @Deprecated
    @NonNull
    public static MoreContactActivityBinding inflate(@NonNull LayoutInflater inflater, Object bindingComponent) {
        // A null parent with attach false yields a detached root that the caller must place in a
        // hierarchy.
        return (MoreContactActivityBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.more_contact_activity, null, false, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static MoreContactActivityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return (MoreContactActivityBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.more_contact_activity, parent, attachToParent, bindingComponent);
    }

    /**
     * Abstract: the base class never writes viewModel itself, so storing the model and triggering
     * a rebind are left to the implementation.
     */
    public abstract void setViewModel(@Nullable ErrorReportViewModel viewModel);

    @Nullable
    public ErrorReportViewModel getViewModel() {
        return viewModel;
    }
}
