package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.res2.ViewIdRes;
import app.res2.ViewIds;

import com.brisavik.navi.base.view.NaviTextView;

/**
 * Binds dialog_user_feedback_error: the title variable goes to the toolbar's title text.
 */
public class DialogUserFeedbackErrorBindingImpl extends DialogUserFeedbackErrorBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(ViewIds.dialog_public_trans_error_bottom_close, 1);
    sViewsWithIds.put(ViewIds.dialog_public_trans_error_img, 2);
    sViewsWithIds.put(ViewIds.dialog_public_trans_error_text, 3);
    sViewsWithIds.put(ViewIds.dialog_public_trans_error_toolbar, 4);
    sViewsWithIds.put(ViewIds.dialog_public_trans_error_toolbar_close, 5);
    sViewsWithIds.put(ViewIds.dialog_public_trans_error_toolbar_refresh, 6);
    sViewsWithIds.put(ViewIds.dialog_public_trans_error_tv_title, 7);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  public DialogUserFeedbackErrorBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private DialogUserFeedbackErrorBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (NaviTextView) bindings[1]
        , (AppCompatImageView) bindings[2]
        , (NaviTextView) bindings[3]
        , (ConstraintLayout) bindings[4]
        , (AppCompatImageView) bindings[5]
        , (AppCompatImageView) bindings[6]
        , (NaviTextView) bindings[7]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (ViewIdRes.title == variableId) {
      setTitle((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTitle(String Title) {
    this.mTitle = Title;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(ViewIdRes.title);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String title = mTitle;
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.dialogPublicTransErrorTvTitle, title);
    }
  }

  /*
   * flag 0 (0x1L): title
   * flag 1 (0x2L): null
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
