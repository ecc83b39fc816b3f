/*
 * Binds the agreements bottom sheet to an AgreementViewModel. It enables the positive button from
 * the model's LiveData flag and routes clicks on the button and on the title image back to the
 * model. Three bits in dirtyFlags drive updates: bit 1 means the LiveData changed, bit 2 means a
 * new model was set, and bit 4 means a full rebind. setViewModel and onFieldChange set bits, and
 * executeBindings consumes them. The LiveData is registered as local field 0, so its changes come
 * back through onFieldChange.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.resources6.DataBindingIds;
import app.resources6.ViewIds;
import app.ui.adapters.ViewBindingsKt;
import agreements.dialog.AgreementViewModel;
import callback.BindingClickListener;

public class ElectroAgreementsBottomSheetDialogBinding extends AgreementsDialogBinding implements BindingClickListener.BindingClickHandler {
  private static final ViewDataBinding.IncludedLayouts includes;
  
  /**
   * Maps each untagged view id to its slot in the bindings array. Slots 0 to 2 hold the root,
   * imageTitle and btnPositive, which are found by their tags instead.
   */
  private static final SparseIntArray viewIds;
  
  /**
   * Starts at -1 but is replaced with 4 by invalidateAll in the constructor. It is only read or
   * written inside synchronized blocks, because listeners and the rebind pass can touch it.
   */
  private long dirtyFlags = -1L;
  
  /**
   * Click listener with callback id 1, attached to imageTitle; mCallback3 carries id 2 and is
   * attached to btnPositive.
   */
  private final View.OnClickListener mCallback2;
  
  private final View.OnClickListener mCallback3;
  
  @NonNull
  private final ConstraintLayout rootLayout;
  
  static {
    includes = null;
    SparseIntArray sparseIntArray = new SparseIntArray();
    viewIds = sparseIntArray;
    sparseIntArray.put(ViewIds.guide_start, 3);
    sparseIntArray.put(ViewIds.guide_end, 4);
    sparseIntArray.put(ViewIds.layout_title, 5);
    sparseIntArray.put(ViewIds.tv_title, 6);
    sparseIntArray.put(ViewIds.line, 7);
    sparseIntArray.put(ViewIds.recycler_view, 8);
    sparseIntArray.put(ViewIds.layout_bottom, 9);
  }
  
  public ElectroAgreementsBottomSheetDialogBinding(DataBindingComponent component, @NonNull View view) {
    // mapBindings fills an array of 10 slots: the root, two tagged views and the seven ids listed
    // in viewIds.
    this(component, view, ViewDataBinding.mapBindings(component, view, 10, includes, viewIds));
  }
  
  private ElectroAgreementsBottomSheetDialogBinding(DataBindingComponent component, View view, Object[] bindings) {
    // The guideline slots are crossed on purpose: guideEnd takes slot 4 and guideStart takes slot
    // 3, matching the viewIds entries for guide_end and guide_start.
    super(component, view, 1, (TextView)bindings[2], (Guideline)bindings[4], (Guideline)bindings[3], (ImageView)bindings[1], (LinearLayout)bindings[9], (LinearLayout)bindings[5], (View)bindings[7], (RecyclerView)bindings[8], (TextView)bindings[6]);
    this.mCallback3 = new BindingClickListener(this, 2);
    this.mCallback2 = new BindingClickListener(this, 1);
    // Clears the tags that let mapBindings find these views, so only setRootTag's tag on the root
    // remains.
    this.btnPositive.setTag(null);
    this.imageTitle.setTag(null);
    this.rootLayout = (ConstraintLayout)bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(view);
    invalidateAll();
  }
  
  /**
   * Any change reported with the catch-all field id sets bit 1, and returning true asks for a
   * rebind. Other field ids are ignored.
   */
  private boolean onRequiredTermsAllAgreeChanged(LiveData<Boolean> requiredTermsAllAgree, int fieldId) {
    if (fieldId == DataBindingIds._all) {
      synchronized (this) {
        this.dirtyFlags |= 0x1L;
        return true;
      } 
    } 
    return false;
  }
  
  // Callback id 1: agree to all, id 2: update agreements
  @Override
  public final void _internalCallbackOnClick(int callbackId, View view) {
    if (callbackId != 1) {
      if (callbackId == 2) {
        // Reads the current model at click time, so a click before any model is set does nothing.
        AgreementViewModel agreementViewModel = this.viewModel;
        if (agreementViewModel != null)
          agreementViewModel.onClickAgreementsUpdate(); 
      } 
    } else {
      AgreementViewModel agreementViewModel = this.viewModel;
      if (agreementViewModel != null)
        agreementViewModel.clickAgreeAll(); 
    } 
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags == 0L)
        return false; 
      return true;
    } 
  }
  
  @Override
  protected void executeBindings() {
    long l;
    synchronized (this) {
      l = this.dirtyFlags;
      this.dirtyFlags = 0L;
    } 
    AgreementViewModel agreementViewModel = this.viewModel;
    boolean allAgree = false;
    // Bits 1, 2 and 4 all mean the button state must be recomputed. For example, setViewModel
    // leaves l at 2, so l1 is 2 and the LiveData is read again, while bit 4 is clear and the
    // listeners stay as they are.
    long l1 = l & 0x7L;
    Boolean allAgreeValue = null;
    LiveData<Boolean> requiredTermsAllAgree = null;
    if (l1 != 0L) {
      if (agreementViewModel != null)
        requiredTermsAllAgree = agreementViewModel.isRequiredTermsAllAgree(); 
      // Moves the observer to the current model's LiveData, or drops it when that is null, so a
      // replaced model stops driving this binding.
      updateLiveDataRegistration(0, requiredTermsAllAgree);
      if (requiredTermsAllAgree != null)
        allAgreeValue = requiredTermsAllAgree.getValue(); 
      // A null model, a null LiveData or a null value all become false, which keeps the button
      // disabled.
      allAgree = ViewDataBinding.safeUnbox(allAgreeValue);
    } 
    if (l1 != 0L)
      ViewBindingsKt.isCoolButtonEnabled(this.btnPositive, allAgree); 
    // Click listeners are only attached on a full rebind
    if ((l & 0x4L) != 0L) {
      ViewBindingsKt.onClickDebounce(this.btnPositive, this.mCallback3);
      ViewBindingsKt.onClickDebounce(this.imageTitle, this.mCallback2);
    } 
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Overwrites rather than ORs, because bit 4 already implies the work of bits 1 and 2.
      this.dirtyFlags = 4L;
    } 
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId != 0)
      return false; 
    // Local field 0 is the only tracked source, which matches the count of one passed to the
    // superclass.
    return onRequiredTermsAllAgreeChanged((LiveData<Boolean>)object, fieldId);
  }
  
  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean handled = true;
    // Only the viewModel id is accepted. Returning false for any other id tells the caller the
    // variable does not belong to this layout.
    if (DataBindingIds.viewModel == variableId) {
      setViewModel((AgreementViewModel)variable);
    } else {
      handled = false;
    } 
    return handled;
  }
  
  @Override
  public void setViewModel(AgreementViewModel agreementViewModel) {
    this.viewModel = agreementViewModel;
    synchronized (this) {
      // Bit 2 makes the next pass re-read isRequiredTermsAllAgree from the new model.
      this.dirtyFlags |= 0x2L;
    } 
    notifyPropertyChanged(DataBindingIds.viewModel);
    super.requestRebind();
  }
}
