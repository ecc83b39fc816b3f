/*
 * Keeps the address search screen's text field and the view model's query LiveData in step, in
 * both directions. The constructor maps the layout's views into slots, hands them to the
 * superclass and calls invalidateAll. After that, setViewModel and the LiveData change callback
 * set bits in the shared flag word under the instance lock, and executeBindings takes and clears
 * those bits to decide what to push. Query values flow into the field, and user edits come back
 * through inputChangeListener into the same LiveData.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.drive.theme2.SingleEventLiveData;
import app.resources4.ViewIds2;
import com.brisavik.navi.home.ui.search.address.AddressSearchViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;

@SuppressWarnings("unchecked")
public class AddressSearchBinding extends SearchByAddressActivityBinding  {

  private static final ViewDataBinding.IncludedLayouts includes = null;
  /**
   * Slot numbers for the views found by id. Slot 0 (root) and slot 1 (the address input) are not
   * listed, so mapBindings locates them by their layout tags instead.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();
  static {
    viewIdMap.put(ViewIds2.app_bar, 2);
    viewIdMap.put(ViewIds2.btn_back, 3);
    viewIdMap.put(ViewIds2.tv_category, 4);
    viewIdMap.put(ViewIds2.rv_search_address_list, 5);
    viewIdMap.put(ViewIds2.vg_search_tab, 6);
    viewIdMap.put(ViewIds2.tv_category_city, 7);
    viewIdMap.put(ViewIds2.tv_category_country, 8);
    viewIdMap.put(ViewIds2.tv_category_dong, 9);
    viewIdMap.put(ViewIds2.v_tab_divide_line, 10);
    viewIdMap.put(ViewIds2.v_recyclerview_top_margin, 11);
    viewIdMap.put(ViewIds2.vg_adress_filter_layout, 12);
    viewIdMap.put(ViewIds2.rg_change_address, 13);
    viewIdMap.put(ViewIds2.btn_change_road, 14);
    viewIdMap.put(ViewIds2.btn_change_address, 15);
    viewIdMap.put(ViewIds2.vg_dong_name_filter_layout, 16);
    viewIdMap.put(ViewIds2.vg_input_address_layout, 17);
    viewIdMap.put(ViewIds2.dummy, 18);
    viewIdMap.put(ViewIds2.iv_btn_delete_input_address, 19);
    viewIdMap.put(ViewIds2.iv_btn_search_input_address, 20);
  }
  @NonNull
  private final ConstraintLayout rootLayout;

  // Writes the edited text back into viewModel.query()
  private InverseBindingListener inputChangeListener
     = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Reads the current field text. When there is no view model or no query LiveData, the null
      // checks below drop the edit without any error.
      String callbackArg0 = TextViewBindingAdapter.getTextString(etInputAddress);
      AddressSearchViewModel viewModel = AddressSearchBinding.this.viewModel;
      if (viewModel != null) {
        SingleEventLiveData<String> viewModelQuery = viewModel.query();
        if (viewModelQuery != null) {
          viewModelQuery.setValue(callbackArg0);
        }
      }
    }
  };

  /**
   * Dirty bits: 1 means the query LiveData changed, 2 means a view model was set, and 4 means full
   * invalidation. The constructor's invalidateAll replaces the initial -1 with 4.
   */
  private  long flag = -1L;
 
  public AddressSearchBinding(DataBindingComponent bindingComponent, @NonNull View view) {
    this(bindingComponent, view, mapBindings(bindingComponent, view, 21, includes, viewIdMap));
  }

  private AddressSearchBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // A local field count of 1 matches the single LiveData that executeBindings observes at local
    // id 0.
    super(bindingComponent, view, 1
        , (com.google.android.material.appbar.AppBarLayout) bindings[2]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (android.widget.RadioButton) bindings[15]
        , (android.widget.RadioButton) bindings[14]
        , (android.view.View) bindings[18]
        , (com.brisavik.navi.component.ui.view.ClearFocusEditText) bindings[1]
        , (android.widget.ImageView) bindings[19]
        , (android.widget.ImageView) bindings[20]
        , (android.widget.RadioGroup) bindings[13]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.view.View) bindings[11]
        , (android.view.View) bindings[10]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.LinearLayout) bindings[16]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
        , (android.widget.LinearLayout) bindings[6]
        );
    // Clears the tags that mapBindings used to find the field and the root.
    this.etInputAddress.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Plain assignment is enough here, because bit 4 alone makes executeBindings redo every
      // step.
      flag = 4;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (flag != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (app.resources4.ViewIds.viewModel == variableId) {
      setViewModel((com.brisavik.navi.home.ui.search.address.AddressSearchViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(com.brisavik.navi.home.ui.search.address.AddressSearchViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      flag |= 2;
    }
    notifyPropertyChanged(app.resources4.ViewIds.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelQuery((SingleEventLiveData<String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelQuery(SingleEventLiveData<String> ViewModelQuery, int fieldId) {
    // Only a whole-object change (_all) marks bit 1. Any other field id is reported as not
    // handled.
    if (fieldId == app.resources4.ViewIds._all) {
      synchronized(this) {
        flag |= 1;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = flag;
      flag = 0;
    }
    AddressSearchViewModel viewModel = this.viewModel;
    // Mask 7 covers bits 1, 2 and 4, so any dirty state re-reads the query. For example,
    // setViewModel alone leaves 2, and 2 & 7 = 2.
    long queryFlags = dirtyFlags & 7L;
    String viewModelQueryValue = null;
    if (queryFlags != 0) {
      LiveData<String> viewModelQuery = null;
      if (viewModel != null) {
        viewModelQuery = viewModel.query();
      }
      // Moves observation of local field 0 to the current query LiveData. When the view model or
      // query is null it drops the observation, so a replaced view model's LiveData no longer sets
      // bit 1.
      updateLiveDataRegistration(0, viewModelQuery);
      if (viewModelQuery != null) {
        viewModelQueryValue = viewModelQuery.getValue();
      }
    }
    if (queryFlags != 0) {
      // TextViewBindingAdapter.setText skips the write when the content is unchanged. This keeps a
      // value that came from the user's own edit from looping back through the watcher.
      TextViewBindingAdapter.setText(etInputAddress, viewModelQueryValue);
    }
    if ((dirtyFlags & 4L) != 0) {
      // The watcher is installed only on full invalidation (bit 4), so it is attached once rather
      // than on every query change. For example, flags 3 skip it, since 3 & 4 = 0.
      TextViewBindingAdapter.setTextWatcher(etInputAddress, null, null, null, inputChangeListener);
    }
  }
}
