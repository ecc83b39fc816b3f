/*
 * Holds the compass and GPS card views and their icons for a layout that binds no variables and
 * observes no fields. The only dirty state is bit 1 from invalidateAll, which executeBindings
 * simply clears. As a result, hasPendingBindings is true only between an invalidation and the next
 * binding pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources4.ViewIds2;

import com.google.android.material.card.MaterialCardView;

public class CompassGpsBinding extends LayoutGpsCompassViewBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(ViewIds2.container_compass, 1);
    viewIdMap.put(ViewIds2.iv_compass, 2);
    viewIdMap.put(ViewIds2.container_gps, 3);
    viewIdMap.put(ViewIds2.iv_gps, 4);
  }

  @NonNull
  private final LinearLayout rootLayout;

  private long pendingFlags = -1L;

  public CompassGpsBinding(DataBindingComponent bindingComponent, @NonNull View view) {
    // Five slots: the root at 0 plus the four views mapped by id.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, includes, viewIdMap));
  }

  private CompassGpsBinding(DataBindingComponent bindingComponent, View view,
      Object[] bindings) {
    // The local field count is 0, which is why onFieldChange has nothing to handle.
    super(bindingComponent, view, 0, (MaterialCardView) bindings[1], (MaterialCardView) bindings[3],
            (ImageView) bindings[2]
        , (ImageView) bindings[4]);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      pendingFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (pendingFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Accepts any id, stores nothing and reports success.
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.pendingFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
