/*
 * Binds the destination tag edit screen, where three tab buttons and a two-button layer are driven
 * by the edit view model's userTag flag and its enableBtn LiveData, and their clicks go back to
 * that view model. A view model change or an enableBtn change sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings takes and clears the bits and updates only the views those
 * bits affect. The three click listeners are built once in the constructor and attached on
 * full-refresh passes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.resources4.ViewIds;
import app.resources4.ViewIds2;

/**
 * Clicks arrive through PositionClickListener with a source id (1 to 3) and are dispatched in
 * _internalCallbackOnClick.
 */
public class PlaceTagEditDetailActivityBinding extends PlaceTagEditDetailActivityBinding2 implements app.ui.click.PositionClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts. Three views are found by id into slots 5 to 7: top band, top line
        // and the tag detail list. Slots 0 to 4 hold the root, a LinearLayout and three text
        // views.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds2.top_band, 5);
        sViewsWithIds.put(ViewIds2.top_line, 6);
        sViewsWithIds.put(ViewIds2.tag_detail_recycler_view, 7);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Source ids 1, 2 and 3 are wired in executeBindings to the left, right and single tab
     * buttons.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public PlaceTagEditDetailActivityBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PlaceTagEditDetailActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed LiveData fields, matching updateLiveDataRegistration id 0
        // for enableBtn.
        super(bindingComponent, root, 1
            , (com.brisavik.navi.base.view.NaviTextView) bindings[2]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[4]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            );
        // mapBindings has already located these views, so the tags used to find them are cleared.
        this.editTabLeftBtn.setTag(null);
        this.editTabOneBtn.setTag(null);
        this.editTabRightBtn.setTag(null);
        this.editTabTwoBtnLayer.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new app.ui.click.PositionClickListener(this, 3);
        mCallback1 = new app.ui.click.PositionClickListener(this, 1);
        mCallback2 = new app.ui.click.PositionClickListener(this, 2);
        invalidateAll();
    }

    /**
     * Sets only the 0x4 full-refresh bit, which every mask in executeBindings includes. So a full
     * refresh re-attaches the listeners and recomputes every button state.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only editViewModel; any other variable id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (ViewIds.editViewModel == variableId) {
            setEditViewModel((com.brisavik.navi.home.ui.place.tag.edit.detail.DestinationTagEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 falls within masks 0x6 and 0x7. So a new view model, or null, re-reads userTag and
     * enableBtn and re-registers the observer.
     */
    @Override
    public void setEditViewModel(@Nullable com.brisavik.navi.home.ui.place.tag.edit.detail.DestinationTagEditViewModel EditViewModel) {
        this.mEditViewModel = EditViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(ViewIds.editViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onEnableBtnChanged((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (ViewIds._all) marks bit 0x1; any other field id returns false.
     */
    private boolean onEnableBtnChanged(androidx.lifecycle.LiveData<Boolean> EnableBtnLiveData, int fieldId) {
        boolean result = false;
            if (fieldId == ViewIds._all) {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        return result;
    }

    /**
     * Reads and clears the dirty bits together under the lock, so a change that arrives mid-pass
     * sets fresh bits for the next rebind.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> editViewModelEnableBtn = null;
        java.lang.Boolean editViewModelEnableBtnGetValue = null;
        com.brisavik.navi.home.ui.place.tag.edit.detail.DestinationTagEditViewModel editViewModel = mEditViewModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxEditViewModelEnableBtnGetValue = false;
        boolean editViewModelUserTag = false;
        boolean editViewModelUserTag1 = false;

        if ((dirtyFlags & 0x7L) != 0) {
            // userTag is a plain boolean read, not observed, so it is refreshed only when the view
            // model is set or everything is invalidated. A null view model counts as false.
            if ((dirtyFlags & 0x6L) != 0) {
                if (editViewModel != null) {
                    // read editViewModel.userTag
                    editViewModelUserTag = editViewModel.isUserTag();
                }


                // read !editViewModel.userTag
                editViewModelUserTag1 = !editViewModelUserTag;
            }


                // enableBtn is read on any dirty bit, including its own change, and re-registered
                // as observer 0. A null view model or LiveData leaves the value null.
                if (editViewModel != null) {
                    // read editViewModel.enableBtn
                    editViewModelEnableBtn = editViewModel.isEnableBtn();
                }
                updateLiveDataRegistration(0, editViewModelEnableBtn);


                // read editViewModel.enableBtn.getValue()
                editViewModelEnableBtnGetValue = editViewModelEnableBtn != null ? editViewModelEnableBtn.getValue() : null;


                // read safeUnbox(editViewModel.enableBtn.getValue())
                androidxDatabindingViewDataBindingSafeUnboxEditViewModelEnableBtnGetValue = androidx.databinding.ViewDataBinding.safeUnbox(editViewModelEnableBtnGetValue);
        }

        // On a full refresh the listeners are attached and the left button is passed true for
        // applySelect.
        if ((dirtyFlags & 0x4L) != 0) {

            this.editTabLeftBtn.setOnClickListener(mCallback1);
            app.util3.ViewExtensionsKt.applySelect(this.editTabLeftBtn, true);
            this.editTabOneBtn.setOnClickListener(mCallback3);
            this.editTabRightBtn.setOnClickListener(mCallback2);
        }
        // setEnabled gets the safely unboxed value, in which null becomes false, while applySelect
        // receives the raw Boolean, which may be null.
        if ((dirtyFlags & 0x7L) != 0) {

            this.editTabOneBtn.setEnabled(androidxDatabindingViewDataBindingSafeUnboxEditViewModelEnableBtnGetValue);
            app.util3.ViewExtensionsKt.applySelect(this.editTabOneBtn, editViewModelEnableBtnGetValue);
            this.editTabRightBtn.setEnabled(androidxDatabindingViewDataBindingSafeUnboxEditViewModelEnableBtnGetValue);
            app.util3.ViewExtensionsKt.applySelect(this.editTabRightBtn, editViewModelEnableBtnGetValue);
        }
        // The single button gets !userTag and the two-button layer gets userTag, so exactly one of
        // the two receives true.
        if ((dirtyFlags & 0x6L) != 0) {

            app.binding.common.ViewUtils.visible(this.editTabOneBtn, editViewModelUserTag1);
            app.binding.common.ViewUtils.visible(this.editTabTwoBtnLayer, editViewModelUserTag);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): editViewModel.enableBtn
        flag 1 (0x2L): editViewModel
        flag 2 (0x4L): null
    flag mapping end*/

    // callbacks
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source 1 calls requestEditLeftEvent, while sources 2 and 3 both call
        // requestDestinationDelete. Each case does nothing while the view model is null.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // editViewModel
                com.brisavik.navi.home.ui.place.tag.edit.detail.DestinationTagEditViewModel editViewModel = mEditViewModel;
                // editViewModel != null
                boolean editViewModelJavaLangObjectNull = false;



                editViewModelJavaLangObjectNull = (editViewModel) != (null);
                if (editViewModelJavaLangObjectNull) {


                    editViewModel.requestEditLeftEvent();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // editViewModel
                com.brisavik.navi.home.ui.place.tag.edit.detail.DestinationTagEditViewModel editViewModel = mEditViewModel;
                // editViewModel != null
                boolean editViewModelJavaLangObjectNull = false;



                editViewModelJavaLangObjectNull = (editViewModel) != (null);
                if (editViewModelJavaLangObjectNull) {


                    editViewModel.requestDestinationDelete();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // editViewModel
                com.brisavik.navi.home.ui.place.tag.edit.detail.DestinationTagEditViewModel editViewModel = mEditViewModel;
                // editViewModel != null
                boolean editViewModelJavaLangObjectNull = false;



                editViewModelJavaLangObjectNull = (editViewModel) != (null);
                if (editViewModelJavaLangObjectNull) {


                    editViewModel.requestDestinationDelete();
                }
                break;
            }
        }
    }
}
