/*
 * Gives typed access to the five views of the NFC dialog layout: a button, a description
 * container, a bottom sheet image, and a title and description text. The static factories inflate
 * the layout or bind an existing root through ViewDataBinding with the layout id from LayoutIds.
 * The subclass constructor supplies the views, each stored once in a final field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources6.LayoutIds;

public abstract class NfcDialogFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnNfc;

  @NonNull
  public final ConstraintLayout containerNfcDesc;

  @NonNull
  public final ImageView imgBottomSheet;

  @NonNull
  public final TextView tvNfcDesc;

  @NonNull
  public final TextView tvNfcTitle;

  /**
   * Receives the views located by the subclass. The local field count sizes the base class's table
   * of observed fields.
   */
  protected NfcDialogFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnNfc, ConstraintLayout containerNfcDesc, ImageView imgBottomSheet,
      TextView tvNfcDesc, TextView tvNfcTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNfc = btnNfc;
    this.containerNfcDesc = containerNfcDesc;
    this.imgBottomSheet = imgBottomSheet;
    this.tvNfcDesc = tvNfcDesc;
    this.tvNfcTitle = tvNfcTitle;
  }

  @NonNull
  public static NfcDialogFragmentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Passes the default component from DataBindingUtil, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NfcDialogFragmentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // With attachToRoot false, the parent only supplies layout params and the root is not added to
    // it.
    return ViewDataBinding.<NfcDialogFragmentBinding>inflateInternal(inflater,LayoutIds.nfc_dialog_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static NfcDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NfcDialogFragmentBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    // No parent is given, so the returned root is detached and the caller must add it to a view
    // tree, for example as a dialog's content.
    return ViewDataBinding.<NfcDialogFragmentBinding>inflateInternal(inflater,LayoutIds.nfc_dialog_fragment, null, false, component);
  }

  public static NfcDialogFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NfcDialogFragmentBinding bind(@NonNull View view, Object component) {
    // Wraps an existing root of this layout instead of inflating it again. The cast throws
    // ClassCastException if the binding found is of another type.
    return (NfcDialogFragmentBinding)bind(component, view, LayoutIds.nfc_dialog_fragment);
  }
}
