/*
 * Binds a layout of action buttons, exposing its views through superclass fields and keeping one
 * image, ivBookmark, in step with the view model. setViewModel stores the model and marks it
 * dirty. executeBindings then reads getSelectedMyPlaceInfo(), registers that LiveData in local
 * slot 0 and sets the icon from AlertDialogHelper.convertBookmarkIconRes. Later LiveData changes
 * return through onFieldChange, which sets a dirty bit so the same pass runs again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.place2.AlertDialogHelper;
import app.resources4.BR;
import app.resources4.ViewIds2;

public class PlaceActionsBinding extends PlaceDetailBtnBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps view ids to slots in the bindings array. Slot 0 is the root; slot 1 has no id entry and
   * holds the ImageView passed last to the superclass; ids fill slots 2 to 6.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds2.contents, 2);
    sViewsWithIds.put(ViewIds2.btn_bookmark, 3);
    sViewsWithIds.put(ViewIds2.btn_share, 4);
    sViewsWithIds.put(ViewIds2.btn_parking, 5);
    sViewsWithIds.put(ViewIds2.btn_navi, 6);
  }
    @NonNull
  private final LinearLayout rootLayout;
    /**
     * Dirty bits: 0x1 means the selected-place LiveData changed, 0x2 means the view model was
     * replaced, and 0x4 means full invalidation. -1 marks everything pending at start.
     */
    private long mDirtyFlags = -1L;
    public PlaceActionsBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
    private PlaceActionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 1 reserves slot 0 for the LiveData observer. The casts assume each slot's
    // type; for example, bindings[3] (btn_bookmark) must be a LinearLayout and bindings[6]
    // (btn_navi) a Button.
    super(bindingComponent, root, 1
        , (LinearLayout) bindings[3]
        , (Button) bindings[6]
        , (Button) bindings[5]
        , (LinearLayout) bindings[4]
        , (ConstraintLayout) bindings[2]
        , (ImageView) bindings[1]
        );
    this.ivBookmark.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

    @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets the flags to 0x4 rather than ORing it in; that bit alone still falls inside the 0x7
        // mask, so the next pass recomputes the icon.
        mDirtyFlags = 4L;
    }
    requestRebind();
  }

    @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0L) {
            return true;
        }
    }
    return false;
  }

    @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      if (BR.viewModel == variableId) {
          setViewModel((app.place2.MyPlaceViewModel) variable);
      }
      else {
          variableSet = false;
      }
    return variableSet;
  }

    @Override
    public void setViewModel(app.place2.MyPlaceViewModel ViewModel) {
      this.viewModel = ViewModel;
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      notifyPropertyChanged(BR.viewModel);
      super.requestRebind();
  }

    @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only slot 0, the selected-place LiveData, is ever registered; any other slot reports no
    // change.
    switch (localFieldId) {
        case 0 :
            return onChangeSelectedMyPlaceInfo((androidx.lifecycle.LiveData<app.place.MyPlaceInfo>) object, fieldId);
    }
    return false;
  }
    private boolean onChangeSelectedMyPlaceInfo(androidx.lifecycle.LiveData<app.place.MyPlaceInfo> SelectedMyPlaceInfo, int fieldId) {
        // Only a whole-object notification (BR._all) sets bit 0x1; other field ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
  protected void executeBindings() {
    // Copies and clears the flags under the lock, so anything marked dirty during this pass sets
    // fresh bits and causes another pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
        androidx.lifecycle.LiveData<app.place.MyPlaceInfo> viewModelSelectedMyPlaceInfoLiveData = null;
        app.place.MyPlaceInfo viewModelSelectedMyPlaceInfoGetValue = null;
        app.place2.MyPlaceViewModel viewModel = this.viewModel;
        int viewModelConvertBookmarkIconRes = 0;

        // Any of bits 0x1, 0x2 or 0x4 re-reads the whole chain. For example, after setViewModel
        // the flags are 0x2, and 0x2 & 0x7 = 0x2, so the icon is recomputed.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.selectedMyPlaceInfo
                    viewModelSelectedMyPlaceInfoLiveData = viewModel.getSelectedMyPlaceInfo();
                }
                // Called even when the LiveData is null, so replacing or clearing the view model
                // detaches the observer from the previous LiveData.
                updateLiveDataRegistration(0, viewModelSelectedMyPlaceInfoLiveData);


                if (viewModelSelectedMyPlaceInfoLiveData != null) {
                    // read viewModel.selectedMyPlaceInfo.getValue()
                    viewModelSelectedMyPlaceInfoGetValue = viewModelSelectedMyPlaceInfoLiveData.getValue();
                }

                // read TagDisplayHelper.convertBookmarkIconRes(viewModel.selectedMyPlaceInfo.getValue())
                viewModelConvertBookmarkIconRes = AlertDialogHelper.convertBookmarkIconRes(viewModelSelectedMyPlaceInfoGetValue);
        }
        // Applies the computed resource id through the imageRes extension. The same mask guards
        // this step, so ivBookmark is touched only when the value was recomputed; with no model or
        // no current value, the result for null is applied.
        if ((dirtyFlags & 0x7L) != 0) {
            com.brisavik.navi.home.util.ViewExtensionsKt.imageRes(this.ivBookmark, viewModelConvertBookmarkIconRes);
        }
  }
}
