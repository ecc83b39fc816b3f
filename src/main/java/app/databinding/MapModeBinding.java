/*
 * Implements the binding for a `MotionLayout` that switches between a map mode and a grid mode. It
 * maps seven views and exposes two click-listener variables. Each variable setter stores its
 * listener and raises flag `0x1` or `0x2`. The constructor calls `invalidateAll`, which sets flag
 * `0x4`. The first `executeBindings` pass sees that flag and gives each mode icon a
 * `PositionClickListener`; both listeners call back into `_internalCallbackOnClick` with a source
 * id. Because those callbacks read the listener fields at click time, a listener set later takes
 * effect without the icons being rewired.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources4.ViewIds;
import app.resources4.ViewIds2;
import app.ui.click.PositionClickListener;

public class MapModeBinding extends RouteResultModeChangerBinding implements PositionClickListener.ClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids without binding expressions to array slots 3 to 6. Slots 0 to 2 hold the root
     * and the two mode icons, whose tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds2.mode_bg, 3);
        sViewsWithIds.put(ViewIds2.mode_select_bg, 4);
        sViewsWithIds.put(ViewIds2.container_map_layer, 5);
        sViewsWithIds.put(ViewIds2.iv_map_layer, 6);
    }

    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @NonNull
    private final androidx.constraintlayout.motion.widget.MotionLayout mboundView0;
    /**
     * The initial value `-1L` marks every flag dirty until `invalidateAll` narrows it.
     */
    private long mDirtyFlags = -1L;

    public MapModeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven is the size of the bindings array, covering slots 0 through 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MapModeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the superclass parameter order rather than the slot order: 5, 6,
        // 3, 2, 1, 4. The `0` means no observable local fields.
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[3]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[2]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[1]
            , (android.view.View) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.motion.widget.MotionLayout) bindings[0];
        // Clears the tags that `mapBindings` used to locate these views.
        this.mboundView0.setTag(null);
        this.modeBoardIc.setTag(null);
        this.modeMapIc.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback6 = new app.ui.click.PositionClickListener(this, 2);
        this.mCallback5 = new app.ui.click.PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, so a pending `0x1` or `0x2` bit is dropped.
                // `executeBindings` acts only on `0x4`.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including `0x1` and `0x2`, even though those lead
            // to no view updates.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (ViewIds.onClickModeGridBtn == variableId) {
            setOnClickModeGridBtn((android.view.View.OnClickListener) variable);
        }
        else if (ViewIds.onClickModeMapBtn == variableId) {
            setOnClickModeMapBtn((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnClickModeGridBtn(@Nullable android.view.View.OnClickListener OnClickModeGridBtn) {
        this.onClickModeGridBtn = OnClickModeGridBtn;
        synchronized(this) {
            // The resulting rebind pass only clears the flag. The new listener is used because the
            // click callback reads this field on each click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ViewIds.onClickModeGridBtn);
        super.requestRebind();
    }
    @Override
    public void setOnClickModeMapBtn(@Nullable android.view.View.OnClickListener OnClickModeMapBtn) {
        this.onClickModeMapBtn = OnClickModeMapBtn;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(ViewIds.onClickModeMapBtn);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing here is observable, so no field change triggers a rebind.
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, @NonNull View callbackArg_0) {
            // An unknown source id falls through and does nothing. A null listener makes the click
            // a no-op.
            switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                android.view.View.OnClickListener onClickModeMapBtn = this.onClickModeMapBtn;


                if (onClickModeMapBtn != null) {
                    onClickModeMapBtn.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                android.view.View.OnClickListener onClickModeGridBtn = this.onClickModeGridBtn;


                if (onClickModeGridBtn != null) {
                    onClickModeGridBtn.onClick(callbackArg_0);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock lets a setter running during this pass
            // mark flags for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: the constructor sets `0x4`, so the first pass installs the listeners. A later
        // `setOnClickModeMapBtn` leaves only `0x2`, and `0x2 & 0x4` is 0, so the next pass skips
        // this block.
        if ((dirtyFlags & 0x4L) != 0) {

            // The board icon gets callback 6 (source 2, grid listener), and the map icon gets
            // callback 5 (source 1, map listener).
            app.util3.ViewExtensionsKt.setOnClickFilter(this.modeBoardIc, this.mCallback6, null);
            app.util3.ViewExtensionsKt.setOnClickFilter(this.modeMapIc, this.mCallback5, null);
        }
    }

    /* flag mapping
        flag 0 (0x1L): onClickModeGridBtn
        flag 1 (0x2L): onClickModeMapBtn
        flag 2 (0x4L): null
    flag mapping end*/
}
