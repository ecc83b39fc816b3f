/*
 * Binds the SMS verification layout. Its only work is to turn on a foreground ripple on the
 * phone-number container, the request button, both submit buttons and the verification-code layout
 * when a full refresh runs. It observes nothing, and the view model is stored without triggering a
 * rebind, so dirtyFlags changes only through invalidateAll and executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources4.BR;
import app.resources4.ViewIds2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.brisavik.navi.home.ui.more.sms.SmsVerifyViewModel;
import com.brisavik.navi.home.util.ViewExtensionsKt;

public class SmsVerificationBinding extends SmsVerifyActivityBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Views at slots 6 to 15 are found by id only; slots 0 to 5 hold the tagged views that the
     * constructor clears.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    private long dirtyFlags = -1;

    static {
        VIEW_IDS.put(ViewIds2.app_bar, 6);
        VIEW_IDS.put(ViewIds2.collapsing_toolbar, 7);
        VIEW_IDS.put(ViewIds2.toolbar, 8);
        VIEW_IDS.put(ViewIds2.scroll_view, 9);
        VIEW_IDS.put(ViewIds2.container, 10);
        VIEW_IDS.put(ViewIds2.message, 11);
        VIEW_IDS.put(ViewIds2.phone_number, 12);
        VIEW_IDS.put(ViewIds2.verification_code, 13);
        VIEW_IDS.put(ViewIds2.expire_after, 14);
        VIEW_IDS.put(ViewIds2.error, 15);
    }

    public SmsVerificationBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, INCLUDES, VIEW_IDS));
    }

    private SmsVerificationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots: nothing is observed, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0, (AppBarLayout) bindings[6], (CollapsingToolbarLayout) bindings[7], (ConstraintLayout) bindings[10], (TextView) bindings[15], (TextView) bindings[14], (TextView) bindings[11], (EditText) bindings[12], (LinearLayout) bindings[1], (Button) bindings[2], (CoordinatorLayout) bindings[0], (NestedScrollView) bindings[9], (TextView) bindings[5], (TextView) bindings[4], (Toolbar) bindings[8], (EditText) bindings[13], (LinearLayout) bindings[3]);
        this.phoneNumberContainer.setTag(null);
        this.request.setTag(null);
        this.rootContainer.setTag(null);
        this.submit.setTag(null);
        this.submitLand.setTag(null);
        this.verificationCodeLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the only flag in use; executeBindings tests it before reapplying the
            // ripples.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields there is nothing to mark dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean z = true;
        if (BR.viewModel == variableId) {
            setViewModel((SmsVerifyViewModel) variable);
        } else {
            z = false;
        }
        return z;
    }

    @Override
    public void setViewModel(SmsVerifyViewModel viewModel) {
        // The view model is only stored: no flag is set and no rebind is requested, so a new view
        // model changes nothing on screen.
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The ripple is always enabled; this is a constant, not a bound value.
        Boolean foregroundRippleEnable = Boolean.TRUE;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs after each invalidateAll, including the one in the constructor; later passes with a
        // cleared mask skip it.
        if ((2 & dirtyFlags) != 0) {
            ViewExtensionsKt.foregroundRipple(this.phoneNumberContainer, foregroundRippleEnable);
            ViewExtensionsKt.foregroundRipple(this.request, foregroundRippleEnable);
            ViewExtensionsKt.foregroundRipple(this.submit, foregroundRippleEnable);
            ViewExtensionsKt.foregroundRipple(this.submitLand, foregroundRippleEnable);
            ViewExtensionsKt.foregroundRipple(this.verificationCodeLayout, foregroundRippleEnable);
        }
    }
}
