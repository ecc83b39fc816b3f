/*
 * Binds a tag-editing layout to a TagViewModel. The edit button's enabled state follows the view
 * model's enableBtnEdit LiveData. Clicks on the edit button and on newTag go through two
 * PositionClickListener instances into _internalCallbackOnClick, which calls the view model.
 * Changes only set bits in mDirtyFlags and request a rebind; executeBindings takes and clears the
 * bits under the lock and applies them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.click.PositionClickListener;
import app.place2.TagViewModel;
import app.resources4.ViewIds;
import app.resources4.ViewIds2;

public class PlaceTagEditActivityBinding2 extends PlaceTagEditActivityBinding implements PositionClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with an id but no binding expression get fixed slots 3 to 5. Slots 0 to 2 hold the
     * root and the two tagged text views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds2.tag_edit_recycler_view, 3);
        sViewsWithIds.put(ViewIds2.button_container, 4);
        sViewsWithIds.put(ViewIds2.edit_btn_container, 5);
    }
    @NonNull
    private final ConstraintLayout rootLayout;
    private final android.view.View.OnClickListener editBtnListener;
    private final android.view.View.OnClickListener newTagListener;

    /**
     * The bits are 0x1 enableBtnEdit LiveData, 0x2 viewModel and 0x4 full invalidation. The value
     * -1 keeps everything dirty until invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public PlaceTagEditActivityBinding2(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PlaceTagEditActivityBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.brisavik.navi.base.view.NaviTextView) bindings[1]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        this.btnEdit.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.newTag.setTag(null);

        setRootTag(root);
        // Source ids 1 and 2 choose the branch in _internalCallbackOnClick. The listeners are
        // built before invalidateAll, so the first pass can attach them.
        this.editBtnListener = new PositionClickListener(this, 1);
        this.newTagListener = new PositionClickListener(this, 2);
        invalidateAll();
    }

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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (ViewIds.viewModel == variableId) {
            setViewModel((TagViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }


    @Override
    public void setViewModel(TagViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is inside mask 0x7, so a new view model re-reads enableBtnEdit on the next
            // pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(ViewIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observable field; a whole-object change on it sets 0x1.
        switch (localFieldId) {
            case 0: {
                return onChangeEnableBtnEdit((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangeEnableBtnEdit(androidx.lifecycle.LiveData<java.lang.Boolean> EnableBtnEdit, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TagViewModel viewModel = this.viewModel;
        java.lang.Boolean viewModelEnableBtnEditGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEnableBtnEdit = null;

        // Mask 0x7 covers every bit, so any change, even one from the LiveData alone, re-reads
        // enableBtnEdit and re-registers slot 0 with the current LiveData.
        if((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    viewModelEnableBtnEdit = viewModel.getEnableBtnEdit();
                }

            updateLiveDataRegistration(0, viewModelEnableBtnEdit);


            if (viewModelEnableBtnEdit != null) {
                viewModelEnableBtnEditGetValue = viewModelEnableBtnEdit.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // safeUnbox turns a null Boolean into false, so the button stays disabled while the
            // view model, its LiveData or its value is null.
            this.btnEdit.setEnabled(androidx.databinding.ViewDataBinding.safeUnbox(viewModelEnableBtnEditGetValue));
        }
        // Listeners are attached only on full invalidation. They read this.viewModel at click
        // time, so a later view model needs no reattachment.
        if ((dirtyFlags & 0x4L) != 0) {
            this.btnEdit.setOnClickListener(editBtnListener);
            this.newTag.setOnClickListener(newTagListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Unknown source ids match no case and do nothing.
        switch(sourceId) {
            case 1: {
                TagViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;



                // The flag is true when the view model is non-null; a click while there is no view
                // model is ignored.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onClickBtnEdit();
                }
                break;
            }
            case 2: {
                boolean viewModelJavaLangObjectNull = false;
                TagViewModel viewModel = this.viewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.createTag();
                }
                break;
            }
        }
    }
}
