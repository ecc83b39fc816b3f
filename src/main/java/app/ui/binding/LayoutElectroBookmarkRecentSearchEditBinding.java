/*
 * Binds the bookmark recent-search edit screen, which includes an empty-result layout as a child
 * binding next to a list, a content container and a delete button. On a full rebind it gives the
 * child its empty-state message from string resources, and every pass then runs the child's own
 * bindings. The child counts as observed local field 0, so its changes set bit 1. Dirty checks,
 * invalidation and the lifecycle owner all pass through to the child, so parent and child stay in
 * step.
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
import com.brisavik.navi.vertical.electro.presentation.ui.bookmark.BookmarkViewModel;

public class LayoutElectroBookmarkRecentSearchEditBinding extends BookmarkRecentSearchEditBinding {
  private static final ViewDataBinding.IncludedLayouts includes;
  
  private static final SparseIntArray viewIds;
  
  /**
   * Bit 4 marks a full rebind and bit 1 a change in the included layout.
   */
  private long dirtyFlags = -1L;
  
  @NonNull
  private final ConstraintLayout rootLayout;
  
  static {
    IncludedLayouts includedLayouts = new IncludedLayouts(5);
    includes = includedLayouts;
    // Slot 0 is the root and the included layout lands in slot 1, which must match the cast to
    // EmptyResultBinding in the constructor.
    includedLayouts.setIncludes(0,new String[]{"layout_electro_result_empty" },new int[] { 1 },new int[] { LayoutIds.layout_electro_result_empty });
    SparseIntArray sparseIntArray = new SparseIntArray();
    viewIds = sparseIntArray;
    sparseIntArray.put(ViewIds.layout_recent_search_edit_content, 2);
    sparseIntArray.put(ViewIds.rv_recent_search, 3);
    // Together with the root in slot 0 and the include in slot 1, these fill the five slots passed
    // to mapBindings.
    sparseIntArray.put(ViewIds.btn_delete, 4);
  }
  
  public LayoutElectroBookmarkRecentSearchEditBinding(DataBindingComponent component, @NonNull View view) {
    this(component, view, ViewDataBinding.mapBindings(component, view, 5, includes, viewIds));
  }
  
  private LayoutElectroBookmarkRecentSearchEditBinding(DataBindingComponent component, View view, Object[] bindings) {
    // The slots are handed over out of order: slot 4 is the delete TextView, slot 1 the include,
    // slot 2 the content container and slot 3 the list.
    super(component, view, 1, (TextView)bindings[4], (EmptyResultBinding)bindings[1], (ConstraintLayout)bindings[2], (RecyclerView)bindings[3]);
    // Registers the child as local field 0, which is why the superclass is told there is one local
    // field.
    setContainedBinding(this.layoutEmpty);
    this.rootLayout = (ConstraintLayout)bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(view);
    invalidateAll();
  }
  
  private boolean onChangeLayoutEmpty(EmptyResultBinding binding, int fieldId) {
    if (fieldId == DataBindingIds._all) {
      synchronized (this) {
        this.dirtyFlags |= 0x1L;
        return true;
      } 
    } 
    return false;
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags != 0L)
        return true; 
    } 
    if (this.layoutEmpty.hasPendingBindings())
      return true; 
    return false;
  }
  
  @Override
  protected void executeBindings() {
    long flags;
    synchronized (this) {
      flags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    } 
    // The empty message is only set on a full rebind
    if ((flags & 0x4L) != 0L)
      this.layoutEmpty.setMsg(getRoot().getResources().getString(StringIds.electro_bookmark_recent_search_empty)); 
    // Runs every pass so that pending changes in the child are applied even when this binding's
    // own flags are clear.
    ViewDataBinding.executeBindingsOn(this.layoutEmpty);
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 4L;
    } 
    // Invalidates the child as well, so its views are redrawn with the message set by the next
    // pass.
    this.layoutEmpty.invalidateAll();
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId != 0)
      return false; 
    return onChangeLayoutEmpty((EmptyResultBinding)object, fieldId);
  }
  
  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Without this, LiveData in the included layout would have no owner to observe with.
    this.layoutEmpty.setLifecycleOwner(lifecycleOwner);
  }
  
  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean handled = true;
    if (DataBindingIds.viewModel == variableId) {
      setViewModel((BookmarkViewModel)variable);
    } else {
      handled = false;
    } 
    return handled;
  }
  
  @Override
  public void setViewModel(BookmarkViewModel viewModel) {
    // Only stores the reference: no dirty bit is set and no rebind is requested, and
    // executeBindings here does not read the view model.
    this.viewModel = viewModel;
  }
}
