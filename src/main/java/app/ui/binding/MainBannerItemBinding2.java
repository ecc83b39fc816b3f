/*
 * Exposes the ViewPager of the main banner item layout and supplies static factories that wrap an
 * inflated view or inflate the layout. The factories without a component fetch
 * DataBindingUtil.getDefaultComponent() and call their twin. The twin passes the layout id to
 * ViewDataBinding and casts what comes back. ItemMainBannerBinding is the shown subclass that
 * fills vpBanners from its binding slots.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.resources6.LayoutIds;

public abstract class MainBannerItemBinding2 extends ViewDataBinding {
  @NonNull
  public final ViewPager vpBanners;
  
  /**
   * vpBanners arrives from slot 1 of the subclass's bindings array.
   */
  protected MainBannerItemBinding2(Object bindingComponent, View root, int localFieldCount, ViewPager vpBanners) {
    super(bindingComponent, root, localFieldCount);
    this.vpBanners = vpBanners;
  }
  
  @Deprecated
  public static MainBannerItemBinding2 bind(@NonNull View view, Object component) {
    // Works only on a root built from the banner item layout, and inflates nothing.
    return (MainBannerItemBinding2)ViewDataBinding.bind(component, view, LayoutIds.item_main_banner);
  }
  
  public static MainBannerItemBinding2 bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static MainBannerItemBinding2 inflate(@NonNull LayoutInflater inflater, Object component) {
    // The new root has no parent and is not attached; the caller adds it to a container.
    return (MainBannerItemBinding2)ViewDataBinding.inflateInternal(inflater, LayoutIds.item_main_banner, null, false, component);
  }
  
  @NonNull
  public static MainBannerItemBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static MainBannerItemBinding2 inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
    // attachToParent decides whether LayoutInflater adds the root to parent. If it does not,
    // parent only shapes the layout parameters.
    return (MainBannerItemBinding2)ViewDataBinding.inflateInternal(inflater, LayoutIds.item_main_banner, parent, attachToParent, component);
  }
  
  @NonNull
  public static MainBannerItemBinding2 inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // A common pattern in a RecyclerView adapter is to pass the parent with attachToParent false,
    // so the list adds the row itself.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }
}
