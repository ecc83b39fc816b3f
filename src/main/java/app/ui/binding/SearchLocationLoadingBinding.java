/*
 * Concrete binding for a loading layout whose single mapped view is a ComposeView. It tracks no
 * observable fields, accepts only the searchLocation variable, and uses dirtyFlags to report and
 * clear pending binding work.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources6.DataBindingIds;
import app.search.SearchLocation;

public class SearchLocationLoadingBinding extends ComposeLoadingBinding {
   private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
   private static final SparseIntArray viewIdsByIndex = null;
   /**
    * Starts at -1, with all bits set, so hasPendingBindings is true before the first
    * executeBindings. invalidateAll sets it to 2, and executeBindings resets it to 0.
    */
   private long dirtyFlags = -1L;

   public SearchLocationLoadingBinding(DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includedLayouts, viewIdsByIndex));
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         return (this.dirtyFlags != 0L);
      }
   }

   @Override
   protected void executeBindings() {
      synchronized (this) {
         this.dirtyFlags = 0L;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized (this) {
         this.dirtyFlags = 2L;
      }

      this.requestRebind();
   }

   @Override
   public void setSearchLocation(SearchLocation searchLocation) {
      // Only stores the value in the inherited field; dirtyFlags and rebinding are left unchanged.
      this.searchLocation = searchLocation;
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      boolean handled = true;
      if (DataBindingIds.searchLocation == variableId) {
         this.setSearchLocation((SearchLocation)variable);
      } else {
         handled = false;
      }

      return handled;
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   private SearchLocationLoadingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // bindings[0] is the ComposeView collected by mapBindings. Its tag is then cleared, the root
      // is tagged with this binding, and invalidateAll schedules the first pass.
      super(bindingComponent, root, 0, (ComposeView)bindings[0]);
      this.composeLoading.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }
}
