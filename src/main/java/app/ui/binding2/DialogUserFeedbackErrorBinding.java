/*
 * Holds seven views of the user-feedback error dialog layout plus one bound variable, a title
 * string that subclasses set through setTitle and getTitle reads back. Every static factory ends
 * in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * LayoutIds.dialog_user_feedback_error, filling in DataBindingUtil.getDefaultComponent() when no
 * component is given. A concrete subclass finds the views and passes them to the constructor.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res2.LayoutIds;

import com.brisavik.navi.base.view.NaviTextView;

public abstract class DialogUserFeedbackErrorBinding extends ViewDataBinding {
  @NonNull
  public final NaviTextView dialogPublicTransErrorBottomClose;

  @NonNull
  public final AppCompatImageView dialogPublicTransErrorImg;

  @NonNull
  public final NaviTextView dialogPublicTransErrorText;

  @NonNull
  public final ConstraintLayout dialogPublicTransErrorToolbar;

  @NonNull
  public final AppCompatImageView dialogPublicTransErrorToolbarClose;

  @NonNull
  public final AppCompatImageView dialogPublicTransErrorToolbarRefresh;

  @NonNull
  public final NaviTextView dialogPublicTransErrorTvTitle;

  /**
   * Last title handed to the binding; null until a subclass assigns it, and read directly by
   * getTitle.
   */
  protected String mTitle;

  /**
   * Each view field is final and assigned once here; the superclass receives the root and the
   * count of observed fields.
   */
  protected DialogUserFeedbackErrorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, NaviTextView dialogPublicTransErrorBottomClose,
      AppCompatImageView dialogPublicTransErrorImg, NaviTextView dialogPublicTransErrorText,
      ConstraintLayout dialogPublicTransErrorToolbar,
      AppCompatImageView dialogPublicTransErrorToolbarClose,
      AppCompatImageView dialogPublicTransErrorToolbarRefresh,
      NaviTextView dialogPublicTransErrorTvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogPublicTransErrorBottomClose = dialogPublicTransErrorBottomClose;
    this.dialogPublicTransErrorImg = dialogPublicTransErrorImg;
    this.dialogPublicTransErrorText = dialogPublicTransErrorText;
    this.dialogPublicTransErrorToolbar = dialogPublicTransErrorToolbar;
    this.dialogPublicTransErrorToolbarClose = dialogPublicTransErrorToolbarClose;
    this.dialogPublicTransErrorToolbarRefresh = dialogPublicTransErrorToolbarRefresh;
    this.dialogPublicTransErrorTvTitle = dialogPublicTransErrorTvTitle;
  }

  /**
   * Subclasses decide how the title is stored and applied to the views; getTitle only reflects it
   * if the implementation assigns mTitle.
   */
  public abstract void setTitle(String title);

  public String getTitle() {
    return mTitle;
  }

  /**
   * attachToRoot true adds the inflated view to root; false only uses root, when present, for
   * layout params.
   */
  @NonNull
  public static DialogUserFeedbackErrorBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogUserFeedbackErrorBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.inflateInternal(inflater, LayoutIds.dialog_user_feedback_error, root, attachToRoot, component);
  }

  @NonNull
  public static DialogUserFeedbackErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passing null and false yields a detached view whose root layout params from the layout file
   * are not applied.
   */
  @NonNull
  @Deprecated
  public static DialogUserFeedbackErrorBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.inflateInternal(inflater, LayoutIds.dialog_user_feedback_error, null, false, component);
  }

  /**
   * For a view already inflated from this layout, returns its binding rather than inflating anew.
   */
  public static DialogUserFeedbackErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogUserFeedbackErrorBinding bind(@NonNull View view,
      Object component) {
    // ViewDataBinding.bind returns a general binding, so the result is cast to this type.
    return (DialogUserFeedbackErrorBinding)ViewDataBinding.bind(component, view, LayoutIds.dialog_user_feedback_error);
  }
}
