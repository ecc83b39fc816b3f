/*
 * Declares the typed view references and view-model slot for the place_webview_activity layout,
 * plus static factories that inflate or bind that layout and cast the result to this type. A
 * concrete subclass supplies setViewModel and the binding logic. Callers use inflate to create the
 * views and bind when the views already exist. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.place2.MyPlaceViewModel;
import app.resources4.LayoutRes;

public abstract class PlaceWebviewActivityBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout bottomSheet;

  /**
   * Included layouts are held as nested binding objects rather than as bare views.
   */
  @NonNull
  public final PlaceDetailBtnBinding btnLayout;

  @NonNull
  public final CoordinatorLayout contents;

  @NonNull
  public final WebviewErrorLayoutBinding errorLayout;

  @NonNull
  public final View icScroll;

  @NonNull
  public final WebviewNetworkErrorLayoutBinding netErrorLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webview;

  /**
   * getViewModel returns whatever is stored here, or null if nothing has been set.
   */
  protected MyPlaceViewModel viewModel;

  /**
   * Receives views already located by the subclass's mapping. _localFieldCount tells the base
   * class how many observable fields it will track.
   */
  protected PlaceWebviewActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout bottomSheet, PlaceDetailBtnBinding btnLayout, CoordinatorLayout contents,
      WebviewErrorLayoutBinding errorLayout, View icScroll,
      WebviewNetworkErrorLayoutBinding netErrorLayout, ProgressBar progressBar, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheet = bottomSheet;
    this.btnLayout = btnLayout;
    this.contents = contents;
    this.errorLayout = errorLayout;
    this.icScroll = icScroll;
    this.netErrorLayout = netErrorLayout;
    this.progressBar = progressBar;
    this.webview = webview;
  }

  public abstract void setViewModel(MyPlaceViewModel viewModel);

  public MyPlaceViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static PlaceWebviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PlaceWebviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates the layout with the given parent and attach flag and returns its
    // binding. The cast requires that binding to be a subclass of this type.
    return ((PlaceWebviewActivityBinding) inflateInternal(inflater, LayoutRes.place_webview_activity, root, attachToRoot, component));
  }

  @NonNull
  public static PlaceWebviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PlaceWebviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Inflates with no parent and without attaching, so the root's layout params are not resolved
    // against any parent.
    return ((PlaceWebviewActivityBinding) inflateInternal(inflater, LayoutRes.place_webview_activity, null, false, component));
  }

  public static PlaceWebviewActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlaceWebviewActivityBinding bind(@NonNull View view, Object component) {
    // Looks up the binding for this layout id on the given view, so the view must be that layout's
    // root.
    return (PlaceWebviewActivityBinding)bind(component, view, LayoutRes.place_webview_activity);
  }
}
