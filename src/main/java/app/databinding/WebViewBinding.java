/*
 * Binds the place web-view screen, whose own views receive no values. Its work is to host three
 * included layouts, a button bar and two error layouts. It passes invalidation, the lifecycle
 * owner and execution on to them, and marks itself dirty when one of them reports a full change.
 * In dirtyFlags, bits 1, 2 and 4 stand for the error, network-error and button includes, and 16
 * for a full refresh. executeBindings clears every bit and runs the children; the view model is
 * stored but not read.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.place2.MyPlaceViewModel;
import app.resources4.BR;
import app.resources4.LayoutRes;
import app.resources4.ViewIds2;

public class WebViewBinding extends PlaceWebviewActivityBinding {
    /**
     * Nine slots: the button bar is included into the root (slot 0) at slot 4, and the two error
     * layouts into the bottom sheet (slot 1) at slots 2 and 3.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(9);
    /**
     * Slots 5 to 8 are found by id only.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    private long dirtyFlags = -1;
    @NonNull
    private final ConstraintLayout rootLayout;

    static {
        INCLUDES.setIncludes(0, new String[]{"place_detail_btn_layout"}, new int[]{4}, new int[]{LayoutRes.place_detail_btn_layout});
        INCLUDES.setIncludes(1, new String[]{"webview_error_layout", "webview_network_error_layout"}, new int[]{2, 3}, new int[]{LayoutRes.webview_error_layout, LayoutRes.webview_network_error_layout});
        VIEW_IDS.put(ViewIds2.contents, 5);
        VIEW_IDS.put(ViewIds2.ic_scroll, 6);
        VIEW_IDS.put(ViewIds2.progress_bar, 7);
        VIEW_IDS.put(ViewIds2.webview, 8);
    }

    public WebViewBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, INCLUDES, VIEW_IDS));
    }

    private WebViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local field slots, one per included binding, matching the ids handled in
        // onFieldChange.
        super(bindingComponent, root, 3, (ConstraintLayout) bindings[1], (PlaceDetailBtnBinding) bindings[4], (CoordinatorLayout) bindings[5], (WebviewErrorLayoutBinding) bindings[2], (View) bindings[6], (WebviewNetworkErrorLayoutBinding) bindings[3], (ProgressBar) bindings[7], (WebView) bindings[8]);
        this.bottomSheet.setTag(null);
        setContainedBinding(this.btnLayout);
        setContainedBinding(this.errorLayout);
        // Assigned here because this final field belongs to this class, not to the base.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(this.netErrorLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 marks a full refresh; the children are invalidated too, so their own bindings run
            // again.
            this.dirtyFlags = 16;
        }
        this.errorLayout.invalidateAll();
        this.netErrorLayout.invalidateAll();
        this.btnLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any include counts as pending work here.
        if (this.errorLayout.hasPendingBindings() || this.netErrorLayout.hasPendingBindings() || this.btnLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.errorLayout.setLifecycleOwner(lifecycleOwner);
        this.netErrorLayout.setLifecycleOwner(lifecycleOwner);
        this.btnLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 0 is the error layout, 1 the network-error layout and 2 the button bar; any other id
        // is ignored.
        if (localFieldId == 0) {
            return onChangeErrorLayout((WebviewErrorLayoutBinding) object, fieldId);
        }
        if (localFieldId == 1) {
            return onChangeNetErrorLayout((WebviewNetworkErrorLayoutBinding) object, fieldId);
        }
        if (localFieldId != 2) {
            return false;
        }
        return onChangePlaceDetailBtnLayout((PlaceDetailBtnBinding) object, fieldId);
    }

    private boolean onChangePlaceDetailBtnLayout(PlaceDetailBtnBinding placeDetailBtnLayout, int fieldId) {
        // Only a whole-object change (BR._all) sets a bit; returning false requests no rebind.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeErrorLayout(WebviewErrorLayoutBinding errorLayout, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeNetErrorLayout(WebviewNetworkErrorLayoutBinding netErrorLayout, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean z = true;
        if (BR.viewModel == variableId) {
            setViewModel((MyPlaceViewModel) variable);
        } else {
            z = false;
        }
        return z;
    }

    @Override
    public void setViewModel(MyPlaceViewModel viewModel) {
        // Stored without setting a flag or requesting a rebind, so a new view model triggers no
        // pass.
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No step here depends on which bit was set, so the mask is cleared without taking a
            // copy.
            this.dirtyFlags = 0;
        }
        // Children execute in the same order in which invalidateAll invalidates them.
        executeBindingsOn(this.errorLayout);
        executeBindingsOn(this.netErrorLayout);
        executeBindingsOn(this.btnLayout);
    }
}
