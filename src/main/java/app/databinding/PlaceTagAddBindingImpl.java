/*
 * Binds a tag's add-destination screen to a TagAddViewModel. It shows the tag name on a button
 * label, enables the button layer and sets its two labels' selected state from the model's enable
 * LiveData, and sends clicks on that layer to requestDestinationAdd. In executeBindings, dirty bit
 * 1 means the LiveData changed, bit 2 that the view model was replaced, and bit 4 a full
 * invalidation, which also installs the click listener. The LiveData is registered as local field
 * 0, so its updates come back through onFieldChange and set bit 1 before the next pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.resources4.ViewIds;
import app.resources4.ViewIds2;
import app.util3.ViewExtensionsKt;
import app.ui.click.PositionClickListener;
import com.brisavik.navi.base.view.NaviTextView;
import com.brisavik.navi.home.customview.DestinationSortOrderView;
import com.brisavik.navi.home.ui.place.tag.add.TagAddViewModel;

public class PlaceTagAddBindingImpl extends PlaceTagAddDestinationActivityBinding implements PositionClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Puts the filter view and the recycler view in slots 4 and 5 of the bindings array. Slots 0
     * to 3 are the root and the three views with binding expressions.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with all bits set; the constructor narrows it to 4 through invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;
    // Views Init
    static {
        sViewsWithIds.put(ViewIds2.place_tag_add_filter, 4);
        sViewsWithIds.put(ViewIds2.tag_add_recycler_view, 5);
    }
    // ClickListener
    private final View.OnClickListener mCallback;

    // Constructor
    public PlaceTagAddBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, three expression views and the two id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the enable LiveData, is observed.
        if (localFieldId != 0) return false;
        return onChangeEnableBtn((LiveData<Boolean>) object, fieldId);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // The field is read at click time, so a model set after binding still gets the click. With
        // no model the click does nothing, and sourceId is not checked.
        TagAddViewModel viewModel = this.viewModel;
        if (viewModel != null) viewModel.requestDestinationAdd();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;

        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        TagAddViewModel viewModel = this.viewModel;
        boolean btnEnabled = false;
        Boolean enabled = null;
        String tagName = null;

        // Mask 7 covers all three bits, so the enable state is recomputed after any change. For
        // example, flags 2 (new model) give 2 & 7 = 2, so both the name and the LiveData are read
        // again.
        long enableBtnDirty = dirtyFlags & 7L;
        if (enableBtnDirty != 0L) {
            // The tag name depends only on the model, so it is read for bits 2 and 4 but not for a
            // bare LiveData change: flags 1 give 1 & 6 = 0.
            if ((dirtyFlags & 6L) != 0L) {
                if (viewModel != null) tagName = viewModel.getTagName();
            }

            LiveData<Boolean> enableBtn = null;
            if (viewModel != null) enableBtn = viewModel.isEnableBtn();
            // Registering on each pass moves the observer to the current model's LiveData, or
            // drops it when the model or LiveData is null.
            updateLiveDataRegistration(0, enableBtn);
            if (enableBtn != null) enabled = enableBtn.getValue();
            // safeUnbox turns null into false, so the button stays disabled until the LiveData
            // holds true.
            btnEnabled = safeUnbox(enabled);
        }

        if ((dirtyFlags & 4L) != 0L) {
            // Bit 4 is set only by invalidateAll, which the constructor calls, so the listener is
            // attached on the first pass.
            this.destinationAddBtnLayer.setOnClickListener(this.mCallback);
        }

        if (enableBtnDirty != 0L) {
            this.destinationAddBtnLayer.setEnabled(btnEnabled);
            // These calls receive the raw Boolean, which may be null, unlike setEnabled, which
            // gets the unboxed value.
            ViewExtensionsKt.applySelect(this.destinationAddBtnTagDiscript, enabled);
            ViewExtensionsKt.applySelect(this.destinationAddBtnTagName, enabled);
        }
        if ((dirtyFlags & 6L) != 0L) {
            // Skipped when only the LiveData changed, which leaves the previous name in place.
            TextViewBindingAdapter.setText(this.destinationAddBtnTagName, tagName);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only this binding's own flags count, because it has no child bindings.
            if (mDirtyFlags != 0L) return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 4 replaces the flags outright. Because 4 lies in both masks 7 and 6, the
            // next pass still refreshes the name, the enable state and the listener.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean retValue = true;

        // Only the viewModel variable id is handled; any other id returns false.
        if (ViewIds.viewModel == variableId) {
            this.setViewModel((TagAddViewModel) value);

        } else {
            retValue = false;
        }

        return retValue;
    }

    @Override
    public void setViewModel(@Nullable TagAddViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 makes the next pass read the tag name again and register the new model's
            // enable LiveData.
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(ViewIds.viewModel);
        super.requestRebind();
    }

    // Private Constructor
    private PlaceTagAddBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the button layer, the two labels come from slots 3 and 2 in that order, then
        // the sort-order view (4) and the recycler (5). 1 is the local field count for the single
        // LiveData.
        super(bindingComponent, root, 1, (ConstraintLayout) bindings[1], (NaviTextView) bindings[3], (NaviTextView) bindings[2], (DestinationSortOrderView) bindings[4], (RecyclerView) bindings[5]);

        destinationAddBtnLayer.setTag(null);
        destinationAddBtnTagDiscript.setTag(null);
        destinationAddBtnTagName.setTag(null);

        // Root Layout Init
        this.rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);

        setRootTag(root);
        // Created before invalidateAll so the listener already exists when the first pass attaches
        // it.
        mCallback = new PositionClickListener(this, 1);
        invalidateAll();
    }

    private boolean onChangeEnableBtn(LiveData<Boolean> enableBtn, int fieldId) {
        // Only a whole-object change of the LiveData sets bit 1; other field ids are ignored.
        if (fieldId == ViewIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

}
