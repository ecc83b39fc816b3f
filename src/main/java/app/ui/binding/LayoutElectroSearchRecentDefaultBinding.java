/*
 * Concrete ElectroSearchRecentBinding that inflates layout_electro_search_recent_default,
 * including a nested empty-result layout as a child binding. Dirty bit 0x4 means a full invalidate
 * and is the only bit that sets the child's message. Bit 0x1 records that the child binding
 * reported a change. executeBindings snapshots and clears the flags under the lock, applies the
 * message if needed, then always runs the child's pending bindings. Lifecycle owner, invalidation
 * and pending checks are all forwarded to the child, so parent and child stay in step.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.resources6.DataBindingIds;
import app.resources6.LayoutIds;
import app.resources6.StringIds;
import app.resources6.ViewIds;

import com.brisavik.navi.vertical.electro.presentation.ui.search.SearchViewModel;

public class LayoutElectroSearchRecentDefaultBinding extends ElectroSearchRecentBinding {
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  private static final SparseIntArray sparseViewIds;
  static {
    // Four slots in all: root at 0, the included layout at 1, and the two plain views at 2 and 3.
    includedLayouts = new ViewDataBinding.IncludedLayouts(4);
    // The include sits under the root (index 0) and fills slot 1 with a binding of
    // layout_electro_result_empty.
    includedLayouts.setIncludes(
        0, new String[] {"layout_electro_result_empty"}, new int[] {1}, new int[] {LayoutIds.layout_electro_result_empty});
    sparseViewIds = new SparseIntArray();
    sparseViewIds.put(ViewIds.rv_recent_search_destinations, 2);
    sparseViewIds.put(ViewIds.tv_edit, 3);
  }

  @NonNull
  private final ConstraintLayout rootContainer;

  private long dirtyFlags = -1L;

  public LayoutElectroSearchRecentDefaultBinding(DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, sparseViewIds));
  }

  private LayoutElectroSearchRecentDefaultBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One local field, id 0, which is the included binding registered by setContainedBinding
    // below.
    super(bindingComponent, root, 1
        , (EmptyResultBinding) bindings[1]
        , (RecyclerView) bindings[2]
        , (TextView) bindings[3]
        );
    // Registers the child so its change notifications arrive in onFieldChange with localFieldId 0.
    setContainedBinding(this.layoutDestinationsEmpty);
    this.rootContainer = (ConstraintLayout) bindings[0];
    this.rootContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets only bit 0x4, so the next executeBindings reloads the empty-state message; the child
      // is invalidated too so it redraws in the same pass.
      dirtyFlags = 4L;
    }
    layoutDestinationsEmpty.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // The own flags are checked under the lock first; the child is queried outside it to avoid
      // holding this lock during its check.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (layoutDestinationsEmpty.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
      // Only the viewModel id is accepted; any other id returns false so the caller knows nothing
      // was set.
      if (DataBindingIds.viewModel == variableId) {
        setViewModel((SearchViewModel) variable);
      } else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setViewModel(SearchViewModel viewModel) {
    // Stores the reference but sets no dirty bit, so no rebind follows from this call alone.
    this.viewModel = viewModel;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The child needs the same owner to observe LiveData in its own expressions.
    layoutDestinationsEmpty.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeLayoutDestinationsEmpty((EmptyResultBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeLayoutDestinationsEmpty(EmptyResultBinding LayoutDestinationsEmpty,
      int fieldId) {
    // Only a whole-object change (_all) of the child sets bit 0x1 and reports handled; other field
    // ids return false.
    if (fieldId == DataBindingIds._all) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and cleared inside the lock, then used outside it, so a change arriving
    // mid-pass marks the binding dirty again instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Example: right after construction the flags are 0x4, so the message string is loaded; if
    // only 0x1 is set, the message is left as is.
    if ((dirtyFlags & 0x4L) != 0) {
        this.layoutDestinationsEmpty.setMsg(getRoot().getResources().getString(StringIds.electro_search_recent_search_empty));
    }
    // Runs unconditionally so the child's own pending changes apply even when this binding had
    // nothing to do.
    ViewDataBinding.executeBindingsOn(this.layoutDestinationsEmpty);
  }
}
