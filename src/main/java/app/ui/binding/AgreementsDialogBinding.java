/*
 * Wraps the agreements bottom-sheet layout as an object with a typed field for each view and a
 * slot for the view model the views display. The static bind and inflate factories hand the layout
 * id to ViewDataBinding, which builds the concrete subclass, and cast the result back to this
 * type. Each factory without a component argument passes DataBindingUtil.getDefaultComponent() to
 * its twin. Subclasses supply setViewModel; ElectroAgreementsBottomSheetDialogBinding shows one
 * that stores the model and schedules a rebind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import agreements.dialog.AgreementViewModel;
import app.resources6.LayoutIds;

public abstract class AgreementsDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnPositive;
  
  @NonNull
  public final Guideline guideEnd;
  
  @NonNull
  public final Guideline guideStart;
  
  @NonNull
  public final ImageView imageTitle;
  
  @NonNull
  public final LinearLayout layoutBottom;
  
  @NonNull
  public final LinearLayout layoutTitle;
  
  @NonNull
  public final View line;
  
  @NonNull
  public final RecyclerView recyclerView;
  
  @NonNull
  public final TextView tvTitle;
  
  /**
   * Stays null until setViewModel runs; the shown subclass skips its click actions and disables
   * the positive button while it is null.
   */
  protected AgreementViewModel viewModel;
  
  /**
   * The view arguments are taken from the subclass's binding slots. localFieldCount is the number
   * of observable sources the subclass watches, which is one LiveData in the shown subclass.
   */
  protected AgreementsDialogBinding(Object bindingComponent, View root, int localFieldCount, TextView btnPositive, Guideline guideEnd, Guideline guideStart, ImageView imageTitle, LinearLayout layoutBottom, LinearLayout layoutTitle, View line, RecyclerView recyclerView, TextView tvTitle) {
    super(bindingComponent, root, localFieldCount);
    this.btnPositive = btnPositive;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.imageTitle = imageTitle;
    this.layoutBottom = layoutBottom;
    this.layoutTitle = layoutTitle;
    this.line = line;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }
  
  @Deprecated
  public static AgreementsDialogBinding bind(@NonNull View view, Object component) {
    // Wraps a root that is already inflated from the agreements layout instead of inflating a new
    // one.
    return (AgreementsDialogBinding)ViewDataBinding.bind(component, view, LayoutIds.electro_agreements_bottom_sheet_dialog);
  }
  
  public static AgreementsDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static AgreementsDialogBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    // Inflates with no parent and without attaching, so the caller has to add the returned root to
    // a container.
    return (AgreementsDialogBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.electro_agreements_bottom_sheet_dialog, null, false, component);
  }
  
  @NonNull
  public static AgreementsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static AgreementsDialogBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
    // If attachToParent is true, LayoutInflater adds the root to parent. Otherwise parent only
    // supplies the layout parameters for the root.
    return (AgreementsDialogBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.electro_agreements_bottom_sheet_dialog, parent, attachToParent, component);
  }
  
  @NonNull
  public static AgreementsDialogBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }
  
  public AgreementViewModel getViewModel() {
    return this.viewModel;
  }
  
  /**
   * The shown implementation stores the model, sets dirty bit 2 and requests a rebind, so the
   * views re-read it on the next pass.
   */
  public abstract void setViewModel(AgreementViewModel viewModel);
}
