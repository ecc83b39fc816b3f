/*
 * Binds the base toolbar layout and shows or hides its root toolbar according to the edit-mode
 * LiveData of a MyPlaceViewModel. setPlaceViewModel or invalidateAll raises a dirty bit and
 * requests a rebind. executeBindings then takes and clears the bits under the lock, reads the view
 * model's edit-mode LiveData, registers it as observed local field 0 and passes its current value
 * to ViewUtils.visible. When that LiveData later changes, onFieldChange routes to
 * onChangeEditMode, which sets bit 0x1 so that the next executeBindings repeats the same steps.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.place2.MyPlaceViewModel;
import app.resources4.ViewIds;
import app.resources4.ViewIds2;

import com.brisavik.navi.base.view.NaviTextView;

import app.binding.common.ViewUtils;

public class LayoutBaseToolbarBinding extends ToolbarBaseBinding {
  /**
   * The layout has no included layouts, so null is passed to mapBindings.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps each view id to its slot in the bindings array; slot 0, the root toolbar, needs no entry,
   * which gives 8 slots in all.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes =  null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds2.toolbar_btn_left, 1);
    sViewsWithIds.put(ViewIds2.toolbar_tv_title_layout, 2);
    sViewsWithIds.put(ViewIds2.toolbar_tv_title, 3);
    sViewsWithIds.put(ViewIds2.toolbar_tv_title_descript, 4);
    sViewsWithIds.put(ViewIds2.toolbar_btn_right, 5);
    sViewsWithIds.put(ViewIds2.toolbar_btn_right_text, 6);
    sViewsWithIds.put(ViewIds2.bottom_shadow, 7);
  }

  /**
   * Holds the dirty bits named in the flag mapping at the end of the class; every read and write
   * of it happens under the lock on this binding.
   */
  private long mDirtyFlags = -1;

  public LayoutBaseToolbarBinding(DataBindingComponent component, @NonNull View root) {
    this(component, root, ViewDataBinding.mapBindings(component, root, 8, sIncludes, sViewsWithIds));
  }

  private LayoutBaseToolbarBinding(DataBindingComponent component, View root, Object[] bindings) {
    // A local field count of 1 reserves the single observed slot, which holds the edit-mode
    // LiveData.
    super(component, root, 1
        , (Toolbar) bindings[0]
        , (View) bindings[7]
        , (ImageButton) bindings[1]
        , (ImageButton) bindings[5]
        , (NaviTextView) bindings[6]
        , (NaviTextView) bindings[3]
        , (NaviTextView) bindings[4]
        , (ConstraintLayout) bindings[2]
        );
    // Clears the tag that mapBindings used to find the toolbar, then stores this binding as the
    // root's tag.
    this.baseToolbarLayout.setTag(null);
    this.setRootTag(root);
    // Marks everything dirty, so the first executeBindings applies visibility even if no view
    // model is ever set.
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeEditMode(((LiveData<Boolean>) object), fieldId);
    }
    return false;
  }
  private boolean onChangeEditMode(LiveData<Boolean> EditMode, int fieldId) {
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
    MyPlaceViewModel placeViewModel = mPlaceViewModel;
    LiveData<Boolean> EditMode = null;
    Boolean editModeGetValue = null;

    if ((dirtyFlags & 0x7L) != 0) {
        if (placeViewModel != null) {
            EditMode = placeViewModel.isEditMode();
        }
        // Registering under id 0 replaces whatever was observed there before, so swapping view
        // models moves the observation to the new LiveData.
        updateLiveDataRegistration(0, EditMode);
        if (EditMode != null) {
            editModeGetValue = EditMode.getValue();
        }
    }
    // Any of the three bits redoes the visibility update; after setPlaceViewModel the flags are
    // 0x2, and 0x2 & 0x7 = 0x2, so it runs. editModeGetValue stays null when there is no view
    // model or no LiveData.
    if ((dirtyFlags & 0x7L) != 0) {
        ViewUtils.visible(this.baseToolbarLayout, editModeGetValue);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only the placeViewModel id is accepted; any other id returns false and leaves the binding
    // unchanged.
    if (ViewIds.placeViewModel == variableId) {
      setPlaceViewModel((MyPlaceViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPlaceViewModel(MyPlaceViewModel placeViewModel) {
    this.mPlaceViewModel = placeViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(ViewIds.placeViewModel);
    super.requestRebind();
  }
  /* flag mapping
        flag 0 (0x1L): placeViewModel.EditMode
        flag 1 (0x2L): placeViewModel
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
