/*
 * Shows the counts of nearby rapid, slow and Tesla chargers from a NearCharger state, plus a fixed
 * empty-state message, in a layout of fifteen mapped views. setItem stores the state, sets dirty
 * bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2 instead. executeBindings takes
 * and clears the flags under this object's lock. It formats each count with one shared count
 * string and writes the three count views, and it writes the empty message only when bit 0x2 is
 * set. The setters and the pass share the flag field through that lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.charger2.ScreenState.NearCharger;
import app.resources6.DataBindingIds;
import app.resources6.StringIds;
import app.resources6.ViewIds;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class NearChargerBindingImpl extends ItemMainNearChargerBinding {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Views that take no bound value are found by id and put in slots 5 to 14. Slots 0 to 4 hold the
   * root and the four bound text views.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ViewIds.iv_near_charger, 5);
    sViewsWithIds.put(ViewIds.container_near_charger_content, 6);
    sViewsWithIds.put(ViewIds.tv_near_charger_title_layout, 7);
    sViewsWithIds.put(ViewIds.tv_near_charger_title, 8);
    sViewsWithIds.put(ViewIds.tv_near_charger_normal_rapid_title, 9);
    sViewsWithIds.put(ViewIds.tv_near_charger_normal_slow_title, 10);
    sViewsWithIds.put(ViewIds.tv_near_charger_normal_tesla_title, 11);
    sViewsWithIds.put(ViewIds.container_near_charger_content_empty, 12);
    sViewsWithIds.put(ViewIds.tv_near_charger_title_empty_layout, 13);
    sViewsWithIds.put(ViewIds.tv_near_charger_title_empty, 14);
  }

  public NearChargerBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    // Fifteen slots hold every view this binding keeps. The superclass constructor takes them in
    // its own parameter order, not in slot order.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includes, sViewsWithIds));
  }
  private NearChargerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[14]
        , (android.widget.LinearLayout) bindings[13]
        , (android.widget.LinearLayout) bindings[7]
        );
    // Each view that is written during a pass, plus the root, has its tag cleared once it has been
    // mapped.
    this.cvCurrLocationCharger.setTag(null);
    this.tvNearChargerContentEmpty.setTag(null);
    this.tvNearChargerNormalRapid.setTag(null);
    this.tvNearChargerNormalSlow.setTag(null);
    this.tvNearChargerTeslaSuperCharger.setTag(null);
    setRootTag(root);
    // Schedules the first pass, so the empty message and the count texts are written before any
    // item arrives.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This is an assignment, not an OR. Any pending bits, including 0x1, are folded into 0x2,
        // so the next pass rewrites every bound view.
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
    // Returns true only for the item id, and any other id is reported as not set. A value of
    // another type fails the cast with a ClassCastException.
    if (DataBindingIds.item == variableId) {
      setItem((NearCharger) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(NearCharger Item) {
    this.item = Item;
    // The bit is set under the same lock that executeBindings uses to read and clear the flags, so
    // it cannot be lost between that read and the clear. notifyPropertyChanged then tells
    // listeners on this binding that item changed.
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
      // The flags are copied and zeroed in one locked step. A setter that runs during the rest of
      // the pass leaves its bit for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // field item
    NearCharger Item = item;
    // field item.rapid
    java.lang.Integer itemRapid = null;
    // field item.teslaCharger
    java.lang.Integer itemTeslaCharger = null;
    // field item.slow
    java.lang.Integer itemSlow = null;
    // count text of item.teslaCharger
    java.lang.String itemTeslaChargerTvNearChargerTeslaSuperChargerAndro = null;
    // count text of item.rapid, shown in the rapid view
    java.lang.String itemRapidTvNearChargerNormalRapidAndroidStringElectroM = null;
    // count text of item.slow, shown in the slow view
    java.lang.String itemSlowTvNearChargerNormalSlowAndroidStringElectroM = null;

    // The mask 0x3 covers both bits, a new item or a full rebind. When the item is null, all three
    // counts stay null and are still passed to getString as the format argument.
    if ((dirtyFlags & 0x3L) != 0) {
      if(Item != null) {
        // read item.teslaCharger
        itemTeslaCharger = Item.getTeslaCharger();
        // read item.slow
        itemSlow = Item.getSlow();
        // read item.rapid
        itemRapid = Item.getRapid();
      }
      // Each count is formatted with the same count string, taken from the resources of its own
      // view. For example, a NearCharger whose rapid value is 3 gives the rapid view that string
      // formatted with 3.
      itemTeslaChargerTvNearChargerTeslaSuperChargerAndro = tvNearChargerTeslaSuperCharger.getResources().getString(StringIds.electro_main_near_charger_count, itemTeslaCharger);
      itemRapidTvNearChargerNormalRapidAndroidStringElectroM = tvNearChargerNormalRapid.getResources().getString(StringIds.electro_main_near_charger_count, itemRapid);
      itemSlowTvNearChargerNormalSlowAndroidStringElectroM = tvNearChargerNormalSlow.getResources().getString(StringIds.electro_main_near_charger_count, itemSlow);
    }
    // Only a full rebind sets bit 0x2. After setItem the flags are 0x1, so 0x1 & 0x2 is 0 and the
    // fixed empty text is not written again.
    if ((dirtyFlags & 0x2L) != 0) {
      TextViewBindingAdapter.setText(this.tvNearChargerContentEmpty, this.tvNearChargerContentEmpty.getResources().getString(StringIds.electro_main_near_charger_empty));
    }
    // The views are written only after all three strings are built, under the same 0x3 test.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.tvNearChargerNormalRapid, itemRapidTvNearChargerNormalRapidAndroidStringElectroM);
      TextViewBindingAdapter.setText(this.tvNearChargerNormalSlow, itemSlowTvNearChargerNormalSlowAndroidStringElectroM);
      TextViewBindingAdapter.setText(this.tvNearChargerTeslaSuperCharger, itemTeslaChargerTvNearChargerTeslaSuperChargerAndro);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): item
      flag 1 (0x2L): null
    flag mapping end*/
}
