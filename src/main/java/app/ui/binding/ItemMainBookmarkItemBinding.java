/*
 * Gives typed access to the nine views of a bookmark row and holds the StationItem.Bookmark shown
 * in it. The static factories inflate the row layout or bind an existing root through
 * ViewDataBinding, using the layout id from LayoutIds. The subclass constructor supplies the
 * views. Callers then push data through setItem, whose override marks the binding dirty so the
 * next bind pass refreshes the title, counts, colours and visibility. getItem returns whatever was
 * last set, and returns null until setItem is called.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.charger2.StationItem;
import app.resources6.LayoutIds;

public abstract class ItemMainBookmarkItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerBookmark;

  @NonNull
  public final LinearLayout layoutCharger;

  @NonNull
  public final TextView tvBookmarkRapidCharger;

  @NonNull
  public final TextView tvBookmarkRapidChargerCount;

  @NonNull
  public final TextView tvBookmarkSlowCharger;

  @NonNull
  public final TextView tvBookmarkSlowChargerCount;

  @NonNull
  public final TextView tvBookmarkTeslaCharger;

  @NonNull
  public final TextView tvBookmarkTeslaChargerCount;

  @NonNull
  public final TextView tvBookmarkTitle;

  /**
   * Change this only through setItem, which also marks the binding dirty. Writing the field
   * directly would not refresh any view.
   */
  protected StationItem.Bookmark mItem;

  /**
   * Each view arrives as located by the subclass constructor and is stored once in a final field.
   */
  protected ItemMainBookmarkItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerBookmark, LinearLayout layoutCharger, TextView tvBookmarkRapidCharger,
      TextView tvBookmarkRapidChargerCount, TextView tvBookmarkSlowCharger,
      TextView tvBookmarkSlowChargerCount, TextView tvBookmarkTeslaCharger,
      TextView tvBookmarkTeslaChargerCount, TextView tvBookmarkTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerBookmark = containerBookmark;
    this.layoutCharger = layoutCharger;
    this.tvBookmarkRapidCharger = tvBookmarkRapidCharger;
    this.tvBookmarkRapidChargerCount = tvBookmarkRapidChargerCount;
    this.tvBookmarkSlowCharger = tvBookmarkSlowCharger;
    this.tvBookmarkSlowChargerCount = tvBookmarkSlowChargerCount;
    this.tvBookmarkTeslaCharger = tvBookmarkTeslaCharger;
    this.tvBookmarkTeslaChargerCount = tvBookmarkTeslaChargerCount;
    this.tvBookmarkTitle = tvBookmarkTitle;
  }

  @NonNull
  public static ItemMainBookmarkItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMainBookmarkItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // With attachToRoot false, the row stays detached and its layout params are resolved against
    // the given parent.
    return ViewDataBinding.<ItemMainBookmarkItemBinding>inflateInternal(inflater,LayoutIds.item_main_bookmark_item, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMainBookmarkItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMainBookmarkItemBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // No parent is given, so the root's layout params from the layout are not resolved against
    // one.
    return ViewDataBinding.<ItemMainBookmarkItemBinding>inflateInternal(inflater,LayoutIds.item_main_bookmark_item, null, false, component);
  }

  public static ItemMainBookmarkItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMainBookmarkItemBinding bind(@NonNull View view, Object component) {
    // Wraps an already inflated row root instead of inflating a new one.
    return (ItemMainBookmarkItemBinding)bind(component, view, LayoutIds.item_main_bookmark_item);
  }

  public StationItem.Bookmark getItem() {
    return mItem;
  }

  /**
   * The subclass implements this to store the item, set its dirty bit and request a rebind.
   */
  public abstract void setItem(StationItem.Bookmark item);
}
