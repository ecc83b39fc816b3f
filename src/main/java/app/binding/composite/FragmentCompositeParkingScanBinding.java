/*
 * Binds the parking-scan fragment layout: a camera PreviewView, image views, a back button, flash
 * and input-toggle cards, text views and a toolbar layout, all under a ConstraintLayout root.
 * inflate inflates the layout and passes it to bind. bind looks up twelve children by id in a
 * fixed order inside a labeled block. It either builds the binding from all of them or breaks out
 * and throws, naming the first child not found. The binding only holds references and performs no
 * view updates itself.
 */
package app.binding.composite;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.di.modules2.CompositeLayouts;
import app.di.modules2.CompositeViewIds;

public final class FragmentCompositeParkingScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView areaScan;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final MaterialCardView cvToggleFlash;

  @NonNull
  public final MaterialCardView cvToggleInput;

  @NonNull
  public final MaterialCardView cvToggleInputInner;

  @NonNull
  public final ImageView ivScanReceipt;

  @NonNull
  public final ImageView ivToggleFlash;

  @NonNull
  public final PreviewView preview;

  @NonNull
  public final TextView textToolbarTitle;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final TextView tvReceiptScanDesc;

  @NonNull
  public final TextView tvToggleInput;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private FragmentCompositeParkingScanBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView areaScan, @NonNull AppCompatImageView btnBack,
      @NonNull MaterialCardView cvToggleFlash, @NonNull MaterialCardView cvToggleInput,
      @NonNull MaterialCardView cvToggleInputInner, @NonNull ImageView ivScanReceipt,
      @NonNull ImageView ivToggleFlash, @NonNull PreviewView preview,
      @NonNull TextView textToolbarTitle, @NonNull ConstraintLayout toolbarLayout,
      @NonNull TextView tvReceiptScanDesc, @NonNull TextView tvToggleInput) {
    this.root = root;
    this.areaScan = areaScan;
    this.btnBack = btnBack;
    this.cvToggleFlash = cvToggleFlash;
    this.cvToggleInput = cvToggleInput;
    this.cvToggleInputInner = cvToggleInputInner;
    this.ivScanReceipt = ivScanReceipt;
    this.ivToggleFlash = ivToggleFlash;
    this.preview = preview;
    this.textToolbarTitle = textToolbarTitle;
    this.toolbarLayout = toolbarLayout;
    this.tvReceiptScanDesc = tvReceiptScanDesc;
    this.tvToggleInput = tvToggleInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentCompositeParkingScanBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompositeParkingScanBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and the view is added by hand below, so bind receives the
    // layout's own root rather than the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(CompositeLayouts.fragment_composite_parking_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompositeParkingScanBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several children are missing only the earliest
      // one is reported.
      id = CompositeViewIds.area_scan;
      ImageView areaScan = ViewBindings.findChildViewById(rootView, id);
      if (areaScan == null) {
        break missingId;
      }

      id = CompositeViewIds.btn_back;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = CompositeViewIds.cv_toggle_flash;
      MaterialCardView cvToggleFlash = ViewBindings.findChildViewById(rootView, id);
      if (cvToggleFlash == null) {
        break missingId;
      }

      id = CompositeViewIds.cv_toggle_input;
      MaterialCardView cvToggleInput = ViewBindings.findChildViewById(rootView, id);
      if (cvToggleInput == null) {
        break missingId;
      }

      // findChildViewById searches the children of rootView and their descendants, so nested views
      // such as this inner card are found the same way as top-level ones.
      id = CompositeViewIds.cv_toggle_input_inner;
      MaterialCardView cvToggleInputInner = ViewBindings.findChildViewById(rootView, id);
      if (cvToggleInputInner == null) {
        break missingId;
      }

      id = CompositeViewIds.iv_scan_receipt;
      ImageView ivScanReceipt = ViewBindings.findChildViewById(rootView, id);
      if (ivScanReceipt == null) {
        break missingId;
      }

      id = CompositeViewIds.iv_toggle_flash;
      ImageView ivToggleFlash = ViewBindings.findChildViewById(rootView, id);
      if (ivToggleFlash == null) {
        break missingId;
      }

      // The generic result is cast at assignment, so a view of another class under this id throws
      // ClassCastException instead of breaking out.
      id = CompositeViewIds.preview;
      PreviewView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = CompositeViewIds.text_toolbar_title;
      TextView textToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (textToolbarTitle == null) {
        break missingId;
      }

      id = CompositeViewIds.toolbar_layout;
      ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = CompositeViewIds.tv_receipt_scan_desc;
      TextView tvReceiptScanDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptScanDesc == null) {
        break missingId;
      }

      id = CompositeViewIds.tv_toggle_input;
      TextView tvToggleInput = ViewBindings.findChildViewById(rootView, id);
      if (tvToggleInput == null) {
        break missingId;
      }

      // Every argument is non-null here because each null check above breaks out of the block
      // first; the root cast assumes a ConstraintLayout root.
      return new FragmentCompositeParkingScanBinding((ConstraintLayout) rootView, areaScan, btnBack,
          cvToggleFlash, cvToggleInput, cvToggleInputInner, ivScanReceipt, ivToggleFlash, preview,
          textToolbarTitle, toolbarLayout, tvReceiptScanDesc, tvToggleInput);
    }
    // getResourceName itself throws Resources.NotFoundException if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
