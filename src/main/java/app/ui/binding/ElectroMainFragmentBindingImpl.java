/*
 * Concrete binding for the main electro fragment: it walks the inflated tree once, puts each view
 * that has an id into a fixed slot, and hands those views to the superclass constructor.
 * sViewsWithIds maps view ids to slot indices 1 to 21, and mapBindings fills a 22-element array
 * with the root at slot 0 and the other views at their slots. executeBindings writes nothing to
 * any view, so the dirty-flag cycle is minimal. The constructor calls invalidateAll to set one bit
 * and request a rebind, executeBindings clears the flags, and hasPendingBindings reports whether
 * that has happened yet. The view model is only stored and is never read during a rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.electro.search.SearchViewModel;
import app.resources6.DataBindingIds;
import app.resources6.ViewIds;

public class ElectroMainFragmentBindingImpl extends ElectroMainFragmentBindingBase {
  /**
   * No included layouts, so mapBindings has no nested bindings to create.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps a view id to its slot in the bindings array given to the private constructor; for
   * example, ViewIds.nsv_home maps to 10, so the NestedScrollView arrives as bindings[10].
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    SparseIntArray viewIntArray = new SparseIntArray();
    sViewsWithIds = viewIntArray;
    viewIntArray.put(ViewIds.map_view, 1);
    sViewsWithIds.put(ViewIds.bg_search_area, 2);
    sViewsWithIds.put(ViewIds.container_main, 3);
    sViewsWithIds.put(ViewIds.container_filter_area, 4);
    sViewsWithIds.put(ViewIds.cdl_main_home, 5);
    sViewsWithIds.put(ViewIds.container_home_fabs, 6);
    sViewsWithIds.put(ViewIds.container_home_bottom_sheet, 7);
    sViewsWithIds.put(ViewIds.container_home_bottom_sheet_scroll, 8);
    sViewsWithIds.put(ViewIds.ic_home_bottom_sheet_scroll, 9);
    sViewsWithIds.put(ViewIds.nsv_home, 10);
    sViewsWithIds.put(ViewIds.container_home_content, 11);
    sViewsWithIds.put(ViewIds.cdl_main_search, 12);
    sViewsWithIds.put(ViewIds.container_search_fabs, 13);
    sViewsWithIds.put(ViewIds.container_search_bottom_sheet, 14);
    sViewsWithIds.put(ViewIds.container_search_bottom_sheet_scroll, 15);
    sViewsWithIds.put(ViewIds.ic_search_bottom_sheet_scroll, 16);
    sViewsWithIds.put(ViewIds.rv_electro_search_contents, 17);
    sViewsWithIds.put(ViewIds.container_search_area, 18);
    sViewsWithIds.put(ViewIds.bottom_sheet_scroll_disable_at_expand_view, 19);
    sViewsWithIds.put(ViewIds.fab_qr_scan_area, 20);
    sViewsWithIds.put(ViewIds.view_bridge, 21);
  }

  /**
   * Root ConstraintLayout from slot 0, kept so its tag can be cleared.
   */
  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Starts with every bit set, so the binding reads as pending even before the constructor's
   * invalidateAll narrows the value to 0x2.
   */
  private long mDirtyFlags = -1L;

  public ElectroMainFragmentBindingImpl(DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 22 is the slot count, the root at 0 plus 21 mapped ids, so indices 0 through 21 are valid.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
  }

  private ElectroMainFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Argument order must match the superclass constructor exactly, and the slots are not in index
    // order: bindings[2] comes first, bindings[19] second and bindings[5] third. Slot 1 holds the
    // map view and slot 17 the RecyclerView subclass.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[2]
        , (android.view.View) bindings[19]
        , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[5]
        , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[12]
        , (androidx.compose.ui.platform.ComposeView) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
        , (androidx.compose.ui.platform.ComposeView) bindings[11]
        , (androidx.compose.ui.platform.ComposeView) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
        , (androidx.compose.ui.platform.ComposeView) bindings[18]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
        , (androidx.compose.ui.platform.ComposeView) bindings[13]
        , (androidx.compose.ui.platform.ComposeView) bindings[20]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.ImageView) bindings[16]
        , (com.kakao.vectormap.MapView) bindings[1]
        , (NestedScrollView) bindings[10]
        , (com.brisavik.navi.vertical.electro.presentation.util.view.ScrollInterceptRecyclerView) bindings[17]
        , (androidx.compose.ui.platform.ComposeView) bindings[21]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the tag mapBindings read on the root, and setRootTag then records this binding on the
    // root so it can be looked up from the view later.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Schedules the first executeBindings pass; until it runs, hasPendingBindings returns true.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
          // Overwrites rather than ORs, so any earlier value, including the initial -1, collapses
          // to 0x2.
          mDirtyFlags = 0x2L;
    }
    // requestRebind posts the rebind through the library rather than running executeBindings
    // inside this call.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any nonzero value counts, so both -1 and 0x2 report pending; there are no child bindings
      // to consult.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the viewModel id is accepted; any other id returns false, telling the caller that the
    // variable does not belong to this layout.
    if (DataBindingIds.viewModel == variableId) {
      setViewModel((SearchViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable SearchViewModel ViewModel) {
    // Stores only: no dirty bit is set and no rebind is requested, and because executeBindings
    // never reads the model, setting it changes no view.
    this.viewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no observable is tracked and no field change triggers a
    // rebind.
    return false;
  }
  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing to 0 is the only work; after this, hasPendingBindings returns false until
      // invalidateAll runs again.
      mDirtyFlags = 0L;
    }
  }

}
