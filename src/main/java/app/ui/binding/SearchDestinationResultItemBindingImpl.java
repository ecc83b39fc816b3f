/*
 * Fills a search-destination row from a KeywordItem. The address goes into one text view as plain
 * text, and the highlighted name goes into another through setHighlightText. setItem stores the
 * item, sets dirty bit 0x1 and requests a rebind. executeBindings reads and clears the flags under
 * this object's lock, then writes both views when bit 0x1 or 0x2 is set. The arrive text view is
 * mapped but never written here.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.adapters.ViewBindingsKt;
import app.resources6.DataBindingIds;
import app.resources6.ViewIds;
import app.search.SearchDestinationItem.KeywordItem;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class SearchDestinationResultItemBindingImpl extends SearchDestinationResultItemBinding {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Only the arrive view is found by id, into slot 3. Slots 0 to 2 hold the root, the name view
    // and the address view.
    sViewsWithIds.put(ViewIds.tv_arrive, 3);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public SearchDestinationResultItemBindingImpl(DataBindingComponent bindingComponent,
      @NonNull View root) {
    // There are four slots in all, one for each view this binding keeps.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, sViewsWithIds));
  }
  private SearchDestinationResultItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.tvRecentDestinationAddr.setTag(null);
    this.tvRecentDestinationName.setTag(null);
    // The root is kept in mboundView0 only so that its tag can be cleared, and no value is ever
    // written to it.
    mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets the full-rebind bit and replaces any bits still pending.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return mDirtyFlags != 0;
    }
  }
  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Accepts only the item id. A value that is not a KeywordItem fails the cast with a
    // ClassCastException.
    if (DataBindingIds.item == variableId) {
      setItem((KeywordItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(KeywordItem Item) {
    this.mItem = Item;
    // The bit is set under the lock that executeBindings uses, so it is not lost while a pass
    // copies and clears the flags.
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(DataBindingIds.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return false;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Copying and then zeroing under the lock leaves any bit set during this pass for the next
      // one.
      mDirtyFlags = 0;
    }
    // field item.address
    java.lang.String itemAddress = null;
    // field item
    KeywordItem Item = mItem;
    // field item.highlightName
    java.lang.String itemHighlightName = null;

    // When the item is null, both strings stay null and are still passed to the two setters below.
    if ((dirtyFlags & 0x3L) != 0) {

      if(Item != null) {
        // read item.address
        itemAddress = Item.getAddress();
        // read item.highlightName
        itemHighlightName = Item.getHighlightName();
      }
    }

    // Any item change or full rebind rewrites both the address view and the name view.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.tvRecentDestinationAddr, itemAddress);
      ViewBindingsKt.setHighlightText(this.tvRecentDestinationName, itemHighlightName);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): item
      flag 1 (0x2L): null
    flag mapping end*/
}
