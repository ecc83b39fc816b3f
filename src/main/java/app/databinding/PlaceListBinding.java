/*
 * Binds the place list fragment layout, which wraps four included child bindings plus a recycler
 * view, a MaterialCardView and a bar view. Each of the three view model setters sets a dirty bit
 * and requests a rebind. executeBindings takes and clears those bits, recomputes the bar
 * background from the place view model's edit mode LiveData, and pushes only the changed view
 * models into the matching children. It then runs the children's pending bindings in the same
 * pass. invalidateAll, hasPendingBindings and setLifecycleOwner each fan out to the four children
 * so their state tracks this binding.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.place2.HomeViewModel;
import app.place2.MyPlaceViewModel;
import app.place2.AlertDialogHelper;
import app.home.viewmodel.SearchBarViewModel;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;
import app.resources4.ViewIds2;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.google.android.material.card.MaterialCardView;

@SuppressWarnings("unchecked")
public class PlaceListBinding extends PlaceListFragmentBinding {
  /**
   * Eight slots cover the whole tree. The included layouts take slots 2 to 5 under root slot 0,
   * each paired with its layout resource.
   */
  private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(8);

  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    includes.setIncludes(0, 
            new String[] {"layout_base_toolbar", "place_list_empty", "place_top_layout", "my_place_fab"},
            new int[] {2, 3, 4, 5},
            new int[] {LayoutRes.layout_base_toolbar, LayoutRes.place_list_empty, LayoutRes.place_top_layout, LayoutRes.my_place_fab});
    // Slots 6 and 7 are found by id. Slot 1, the bar view, has neither an include nor an id entry,
    // so it is found by its tag.
    viewIdMap.put(ViewIds2.place_list_recycler_view, 6);
    viewIdMap.put(ViewIds2.container_ad, 7);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Bits 1, 2, 4 and 16 mark child binding changes and 8 marks an edit mode change. Bits 32, 64
   * and 128 mark the place, search bar and destination view models, and 256 marks full
   * invalidation.
   */
  private long pendingFlags = -1L;

  public PlaceListBinding(DataBindingComponent bindingComponent, @NonNull View view) {
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, includes, viewIdMap));
  }

  private PlaceListBinding(DataBindingComponent bindingComponent, View view,
      Object[] bindings) {
    // A local field count of 5 covers the four children plus the edit mode LiveData, matching ids
    // 0 to 4 in onFieldChange.
    super(bindingComponent, view, 5, (ToolbarBaseBinding) bindings[2]
        , (MaterialCardView) bindings[7], (View) bindings[1]
        , (MyPlaceFabBinding) bindings[5], (PlaceListEmptyBinding) bindings[3]
        , (RecyclerView) bindings[6], (PlaceTopLayoutBinding) bindings[4]
        );
    // setContainedBinding makes each child route its rebind requests through this binding instead
    // of scheduling its own.
    setContainedBinding(this.baseToolbar);
    this.dummyNotificationBar.setTag(null);
    setContainedBinding(this.fab);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setContainedBinding(this.placeListEmptyView);
    setContainedBinding(this.placeTopLayout);
    setRootTag(view);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Plain assignment to 256 is enough, because every mask tested in executeBindings includes
      // 256.
      pendingFlags = 256L;
    }
    baseToolbar.invalidateAll();
    placeListEmptyView.invalidateAll();
    placeTopLayout.invalidateAll();
    fab.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (pendingFlags != 0) {
        return true;
      }
    }
    // A child with pending work keeps this binding pending even when its own bits are clear.
    if (baseToolbar.hasPendingBindings()) {
      return true;
    }
    if (placeListEmptyView.hasPendingBindings()) {
      return true;
    }
    if (placeTopLayout.hasPendingBindings()) {
      return true;
    }
    if (fab.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Unknown ids return false and change nothing.
    boolean variableSet = true;
    if (ViewIds.placeViewModel == variableId) {
      setPlaceViewModel((MyPlaceViewModel) variable);
    }
    else if (ViewIds.searchBarViewModel == variableId) {
      setSearchBarViewModel((SearchBarViewModel) variable);
    }
    else if (ViewIds.destinationViewModel == variableId) {
      setDestinationViewModel((HomeViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setDestinationViewModel(HomeViewModel destinationViewModel) {
    this.destinationViewModel = destinationViewModel;
    synchronized(this) {
      pendingFlags |= 128L;
    }
    notifyPropertyChanged(ViewIds.destinationViewModel);
    super.requestRebind();
  }

  @Override
  public void setPlaceViewModel(MyPlaceViewModel placeViewModel) {
    this.placeViewModel = placeViewModel;
    synchronized(this) {
      pendingFlags |= 32L;
    }
    notifyPropertyChanged(ViewIds.placeViewModel);
    super.requestRebind();
  }

  @Override
  public void setSearchBarViewModel(SearchBarViewModel searchBarViewModel) {
    this.searchBarViewModel = searchBarViewModel;
    synchronized(this) {
      pendingFlags |= 64L;
    }
    notifyPropertyChanged(ViewIds.searchBarViewModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    // Forwarded so the children's LiveData observers follow the same lifecycle as this binding.
    super.setLifecycleOwner(lifecycleOwner);
    baseToolbar.setLifecycleOwner(lifecycleOwner);
    placeListEmptyView.setLifecycleOwner(lifecycleOwner);
    placeTopLayout.setLifecycleOwner(lifecycleOwner);
    fab.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onPlaceListEmptyChanged((PlaceListEmptyBinding) object, fieldId);
      case 1 :
        return onMyPlaceFabChanged((MyPlaceFabBinding) object, fieldId);
      case 2 :
        return onBaseToolbarChanged((ToolbarBaseBinding) object, fieldId);
      case 3 :
        return onEditModeChanged((LiveData<Boolean>) object, fieldId);
      case 4 :
        return onPlaceTopLayoutChanged((PlaceTopLayoutBinding) object, fieldId);
    }
    return false;
  }
  /**
   * The bit only records the change; the child itself is rebound by executeBindingsOn at the end
   * of every pass.
   */
  private boolean onPlaceListEmptyChanged(PlaceListEmptyBinding ViewDataBinding, int fieldId) {
    if (fieldId == ViewIds._all) {
      synchronized(this) {
        pendingFlags |= 1L;
      }
      return true;
    }
    return false;
  }
  private boolean onMyPlaceFabChanged(MyPlaceFabBinding ViewDataBinding, int fieldId) {
    if (fieldId == ViewIds._all) {
      synchronized(this) {
        pendingFlags |= 2L;
      }
      return true;
    }
    return false;
  }
  private boolean onBaseToolbarChanged(ToolbarBaseBinding ViewDataBinding, int fieldId) {
    if (fieldId == ViewIds._all) {
      synchronized(this) {
        pendingFlags |= 4L;
      }
      return true;
    }
    return false;
  }
  private boolean onEditModeChanged(LiveData<Boolean> EditMode, int fieldId) {
    if (fieldId == ViewIds._all) {
      synchronized(this) {
        pendingFlags |= 8L;
      }
      return true;
    }
    return false;
  }
  private boolean onPlaceTopLayoutChanged(PlaceTopLayoutBinding ViewDataBinding, int fieldId) {
    if (fieldId == ViewIds._all) {
      synchronized(this) {
        pendingFlags |= 16L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long pendingFlags = 0;
    synchronized(this) {
      pendingFlags = this.pendingFlags;
      this.pendingFlags = 0;
    }
    MyPlaceViewModel placeViewModel = this.placeViewModel;
    SearchBarViewModel searchBarViewModel = this.searchBarViewModel;
    HomeViewModel destinationViewModel = this.destinationViewModel;
    Drawable androidXAppCompatResourcesCompatGetDrawableViewGetContextModelEditModeGetValueParse = null;

    // Mask 296 = 256 + 32 + 8 means full invalidation, a new place view model, or an edit mode
    // change. For example, if only 128 is set, 128 & 296 = 0 and the background is left alone.
    if ((pendingFlags & 296) != 0) {
        LiveData<Boolean> modelEditMode = null;
        Boolean modelEditModeGetValue = null;
        if(placeViewModel != null) {
          modelEditMode = placeViewModel.isEditMode();
        }
        // Moves observation to the current view model's edit mode LiveData, or clears it when the
        // view model is null. Later changes to that LiveData then set bit 8.
        updateLiveDataRegistration(3, modelEditMode);

        if(modelEditMode != null) {
          modelEditModeGetValue = modelEditMode.getValue();
        }

        // safeUnbox turns a null value into false, so with no view model or no value yet,
        // convertNotiBarColor receives false.
        boolean androidxDatabindingViewDataBindingSafeUnboxModelEditModeGetValue = ViewDataBinding.safeUnbox(modelEditModeGetValue);

        // notification bar background follows the edit mode state
        androidXAppCompatResourcesCompatGetDrawableViewGetContextModelEditModeGetValueParse = AlertDialogHelper.convertNotiBarColor(getRoot().getContext(), androidxDatabindingViewDataBindingSafeUnboxModelEditModeGetValue, android.R.color.white);
    }

    // Mask 288 = 256 + 32, so the place view model reaches the three children only on invalidation
    // or a new value, never on an edit mode change alone.
    if ((pendingFlags & 288) != 0) {
      this.baseToolbar.setPlaceViewModel(placeViewModel);
      this.placeListEmptyView.setPlaceViewModel(placeViewModel);
      this.placeTopLayout.setPlaceViewModel(placeViewModel);
    }
    if ((pendingFlags & 296) != 0) {
      ViewBindingAdapter.setBackground(this.dummyNotificationBar, androidXAppCompatResourcesCompatGetDrawableViewGetContextModelEditModeGetValueParse);
    }
    // Mask 384 = 256 + 128 gates the destination view model; mask 320 = 256 + 64 below gates the
    // search bar view model.
    if ((pendingFlags & 384) != 0) {
      this.placeListEmptyView.setDestinationViewModel(destinationViewModel);
    }
    if ((pendingFlags & 320) != 0) {
      this.placeTopLayout.setSearchBarViewModel(searchBarViewModel);
    }
    // The children run after their variables are set, so they bind the new values in this same
    // pass.
    ViewDataBinding.executeBindingsOn(baseToolbar);
    ViewDataBinding.executeBindingsOn(placeListEmptyView);
    ViewDataBinding.executeBindingsOn(placeTopLayout);
    ViewDataBinding.executeBindingsOn(fab);
  }
}
