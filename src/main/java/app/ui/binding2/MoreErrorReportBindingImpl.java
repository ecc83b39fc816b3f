/*
 * Binds the full error-report screen: it finds the root layout, close icon and pager, then routes
 * close-icon clicks to the view model. Bit 0x1 marks a view-model change and 0x2 a full rebind.
 * executeBindings attaches the click listener only on a full rebind; the handler reads the model
 * at click time, so replacing it needs no listener update.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.popup3.PopupViewModel;
import app.res2.ViewIdRes;
import app.res2.ViewIds;
import app.ui.click.PositionClickListener;

public class MoreErrorReportBindingImpl extends MoreErrorReportBinding implements PositionClickListener.ClickCallback {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewIds = new SparseIntArray();

  static {
    // Only the pager is listed by id; the constructor still reads the root from slot 0 and the
    // close icon from slot 1.
    viewIds.put(ViewIds.more_error_report_full_pager, 2);
  }

  // views
  @NonNull
  private final RelativeLayout rootLayout;
  // listeners
  private final View.OnClickListener clickCallback;

  public MoreErrorReportBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds));
  }

  private MoreErrorReportBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (ViewPager) bindings[2]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.moreErrorReportFullIvClose.setTag(null);
    setRootTag(root);
    // listeners
    clickCallback = new PositionClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets only the full-rebind bit, so the next executeBindings attaches the click listener.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      // Only the view-model id is accepted; any other id returns false and leaves state unchanged.
      if (ViewIdRes.moreErrorReportFullViewModel == variableId) {
        setMoreErrorReportFullViewModel((PopupViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setMoreErrorReportFullViewModel(PopupViewModel MoreErrorReportFullViewModel) {
    // Bit 0x1 needs no view work in executeBindings, since the click handler reads this field when
    // clicked.
    this.mMoreErrorReportFullViewModel = MoreErrorReportFullViewModel;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(ViewIdRes.moreErrorReportFullViewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        default :
            return false;
    }
  }

  @Override
  protected void executeBindings() {
    // Copying and clearing under the lock lets a setter running meanwhile mark bits for the next
    // pass. Example: after construction the flags are 0x2, so the listener is set; after only a
    // model change they are 0x1, so nothing is applied.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    if ((dirtyFlags & 0x2L) != 0) {

        this.moreErrorReportFullIvClose.setOnClickListener(this.clickCallback);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
    // localize variables for thread safety
    // moreErrorReportFullViewModel
    PopupViewModel moreErrorReportFullViewModel = mMoreErrorReportFullViewModel;
    // moreErrorReportFullViewModel != null
    boolean moreErrorReportFullViewModelJavaLangObjectNull = false;



    // The local copy keeps a concurrent setter from changing the model between the check and the
    // call; with no model the click is ignored.
    moreErrorReportFullViewModelJavaLangObjectNull = (moreErrorReportFullViewModel) != (null);
    if (moreErrorReportFullViewModelJavaLangObjectNull) {




      moreErrorReportFullViewModel.onClickClose();
    }
  }
  // dirty flag
  private  long dirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): moreErrorReportFullViewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
