/*
 * Gives a fragment typed handles to the views of the electro_main_fragment layout and a slot for a
 * SearchViewModel. Callers either inflate the layout through one of the inflate overloads or
 * attach to an already inflated view with bind. Every overload ends in ViewDataBinding's
 * inflateInternal or bind with LayoutIds.electro_main_fragment, using the default binding
 * component unless one is passed in. The constructor receives view references that a concrete
 * subclass has already looked up and stores them as final fields, so they do not change for the
 * life of the binding. The view model is stored by the subclass's setViewModel and read back
 * through getViewModel.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.electro.search.SearchViewModel;
import app.resources6.LayoutIds;

public abstract class ElectroMainFragmentBinding extends ViewDataBinding {

    @NonNull
    public final View bgSearchArea;

    @NonNull
    public final View bottomSheetScrollDisableAtExpandView;

    @NonNull
    public final CoordinatorLayout cdlMainHome;

    @NonNull
    public final ConstraintLayout cdlMainSearch;

    @NonNull
    public final ComposeView containerFilterArea;

    @NonNull
    public final ComposeView containerFocusedStationCard;

    @NonNull
    public final ConstraintLayout containerHomeBottomSheet;

    @NonNull
    public final ConstraintLayout containerHomeBottomSheetScroll;

    @NonNull
    public final ComposeView containerHomeContent;

    @NonNull
    public final ComposeView containerHomeFabs;

    @NonNull
    public final ConstraintLayout containerMain;

    @NonNull
    public final ComposeView containerSearchArea;

    @NonNull
    public final ComposeView containerSearchFabs;

    @NonNull
    public final ComposeView fabQrScanArea;

    @NonNull
    public final ImageView icHomeBottomSheetScroll;

    @NonNull
    public final NestedScrollView nsvHome;

    @NonNull
    public final ComposeView viewBridge;

    /**
     * Written only by a subclass's setViewModel; it stays null until that assigns a value.
     */
    protected SearchViewModel viewModel;

    /**
     * _localFieldCount goes straight to ViewDataBinding, which sizes its observable-field tracking
     * from it; every view argument must come from the same inflated tree as _root.
     */
    protected ElectroMainFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
          View bgSearchArea, View bottomSheetScrollDisableAtExpandView, CoordinatorLayout cdlMainHome,
          ConstraintLayout cdlMainSearch, ComposeView containerFilterArea,
          ComposeView containerFocusedStationCard, ConstraintLayout containerHomeBottomSheet,
          ConstraintLayout containerHomeBottomSheetScroll, ComposeView containerHomeContent,
          ComposeView containerHomeFabs, ConstraintLayout containerMain,
          ComposeView containerSearchArea, ComposeView containerSearchFabs, ComposeView fabQrScanArea,
          ImageView icHomeBottomSheetScroll, NestedScrollView nsvHome, ComposeView viewBridge) {
        super(_bindingComponent, _root, _localFieldCount);
      // Only references are copied; the views stay owned by the hierarchy rooted at _root.
      this.bgSearchArea = bgSearchArea;
      this.bottomSheetScrollDisableAtExpandView = bottomSheetScrollDisableAtExpandView;
      this.cdlMainHome = cdlMainHome;
      this.cdlMainSearch = cdlMainSearch;
      this.containerFilterArea = containerFilterArea;
      this.containerFocusedStationCard = containerFocusedStationCard;
      this.containerHomeBottomSheet = containerHomeBottomSheet;
      this.containerHomeBottomSheetScroll = containerHomeBottomSheetScroll;
      this.containerHomeContent = containerHomeContent;
      this.containerHomeFabs = containerHomeFabs;
      this.containerMain = containerMain;
      this.containerSearchArea = containerSearchArea;
      this.containerSearchFabs = containerSearchFabs;
      this.fabQrScanArea = fabQrScanArea;
      this.icHomeBottomSheetScroll = icHomeBottomSheetScroll;
      this.nsvHome = nsvHome;
      this.viewBridge = viewBridge;
  }

  /**
   * Attaches to a view already inflated from electro_main_fragment, using whatever default
   * component DataBindingUtil holds, which is null if none was ever set.
   */
  public static ElectroMainFragmentBinding bind(@NonNull View view) {
     return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout params, as LayoutInflater does, and the
   * caller adds the returned view to a container itself.
   */
  @NonNull
  public static ElectroMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
       ViewGroup root, boolean attachToRoot) {
     return inflate(inflater, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  /**
   * Abstract, so the concrete binding decides whether storing the model also marks anything dirty
   * or schedules a rebind.
   */
  public abstract void setViewModel(
      @Nullable SearchViewModel ViewModel);

  /**
   * Returns whatever setViewModel last stored, or null before any call.
   */
  public @Nullable
  SearchViewModel getViewModel() {
     return viewModel;
  }

  @Deprecated
  public static ElectroMainFragmentBinding bind(@NonNull View view,
       Object component) {
    // Delegates to ViewDataBinding.bind with the fixed layout id and casts the result, so the view
    // passed in must have been inflated from electro_main_fragment.
    return (ElectroMainFragmentBinding) bind(component, view, LayoutIds.electro_main_fragment);
  }

  @Deprecated
  @NonNull
  public static ElectroMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
       ViewGroup root, boolean attachToRoot, Object component) {
    // Every parent-aware inflate path ends here; the layout id is fixed, so only the parent, the
    // attach flag and the component vary.
    return inflateInternal(inflater, LayoutIds.electro_main_fragment,
      root, attachToRoot, component);
  }

  @NonNull
  public static ElectroMainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
     // Parentless form, routed through the two-argument overload so the tree is created with no
     // parent and is not attached.
     return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ElectroMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
       Object component) {
    // Null parent and false attach: the returned root gets no layout params from a container, and
    // the caller must add it somewhere.
    return inflateInternal(inflater, LayoutIds.electro_main_fragment, null,
      false, component);
  }
}
