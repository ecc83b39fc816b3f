/*
 * Holds typed references to the buttons, edit fields, text views and drive-test view of the
 * activity_more_dev layout, and offers static factories that either inflate that layout or attach
 * to a view already inflated from it. Every factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with that same layout resource, so callers get whichever concrete subclass
 * the data binding library maps to it. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;
import com.brisavik.navi.drive.view.DriveTestView;

public abstract class ActivityMoreDevBinding extends ViewDataBinding {

    @NonNull
    public final Button btnDriveSchemeTest;
    @NonNull
    public final Button btnDriveTest;
    @NonNull
    public final Button btnMinDiskSizeSubmit;
    @NonNull
    public final Button btnNaviSchemeTest;
    @NonNull
    public final Button btnRemoteConfig;
    @NonNull
    public final Button btnSubmit;
    @NonNull
    public final DriveTestView driveTest;
    @NonNull
    public final EditText edWeburl;
    @NonNull
    public final EditText etMinDiskSize;
    @NonNull
    public final TextView titleWebview;
    @NonNull
    public final TextView tvMinDiskSize;

    /**
     * Receives views already resolved by the concrete subclass; localFieldCount tells the base
     * class how many observable local fields it must track, and the final fields mean the view
     * references cannot change after construction.
     */
    protected ActivityMoreDevBinding(Object bindingComponent, View root, int localFieldCount, Button btnDriveSchemeTest, Button btnDriveTest, Button btnMinDiskSizeSubmit, Button btnNaviSchemeTest, Button btnRemoteConfig, Button btnSubmit, DriveTestView driveTest, EditText edWeburl, EditText etMinDiskSize, TextView titleWebview, TextView tvMinDiskSize) {
        super(bindingComponent, root, localFieldCount);
        this.btnDriveSchemeTest = btnDriveSchemeTest;
        this.btnDriveTest = btnDriveTest;
        this.btnMinDiskSizeSubmit = btnMinDiskSizeSubmit;
        this.btnNaviSchemeTest = btnNaviSchemeTest;
        this.btnRemoteConfig = btnRemoteConfig;
        this.btnSubmit = btnSubmit;
        this.driveTest = driveTest;
        this.edWeburl = edWeburl;
        this.etMinDiskSize = etMinDiskSize;
        this.titleWebview = titleWebview;
        this.tvMinDiskSize = tvMinDiskSize;
    }

    @NonNull
    public static ActivityMoreDevBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no container layout params until the caller
        // adds it somewhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMoreDevBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMoreDevBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds because the library maps activity_more_dev to a subclass of this type; as
        // with LayoutInflater, attachToRoot only has an effect when root is non-null.
        return ((ActivityMoreDevBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.activity_more_dev, root, attachToRoot, bindingComponent));
    }

    @NonNull
    @Deprecated
    public static ActivityMoreDevBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ((ActivityMoreDevBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.activity_more_dev, null, false, bindingComponent));
    }

    public static ActivityMoreDevBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMoreDevBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds to a view that was inflated from activity_more_dev elsewhere; the cast relies on
        // that layout resolving to this binding type.
        return ((ActivityMoreDevBinding)ViewDataBinding.bind(bindingComponent, view, LayoutRes.activity_more_dev));
    }
}
