/*
 * Resolves an ImageButton and a CheckBox from teltevio_sdk_list_item_checkbox_left under a
 * LinearLayout root, through either inflate or a direct call to bind. bind looks up arrowButton
 * first, then checkView, and throws a NullPointerException naming whichever is first absent.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.R;

/**
 * Binding for teltevio_sdk_list_item_checkbox_left. checkView is typed CheckBox, so a layout that
 * gives that id another view type fails with a ClassCastException in bind.
 */
public final class TeltevioSdkListItemCheckboxLeftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton arrowButton;

  @NonNull
  public final CheckBox checkView;

  private TeltevioSdkListItemCheckboxLeftBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton arrowButton, @NonNull CheckBox checkView) {
    this.rootView = rootView;
    this.arrowButton = arrowButton;
    this.checkView = checkView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the caller owns placing the returned root and
   * its layout_ attributes are not resolved.
   */
  @NonNull
  public static TeltevioSdkListItemCheckboxLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because the root is added through parent.addView
   * once inflated.
   */
  @NonNull
  public static TeltevioSdkListItemCheckboxLeftBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.teltevio_sdk_list_item_checkbox_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeltevioSdkListItemCheckboxLeftBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    // id is written before each lookup. If arrowButton is missing, the break fires on the first
    // check, and the message names arrowButton even when checkView is also absent.
    missingId: {
      id = R.id.arrowButton;
      ImageButton arrowButton = ViewBindings.findChildViewById(rootView, id);
      if (arrowButton == null) {
        break missingId;
      }

      id = R.id.checkView;
      CheckBox checkView = ViewBindings.findChildViewById(rootView, id);
      if (checkView == null) {
        break missingId;
      }

      // Reached only when both children were found. The root is cast to LinearLayout here.
      return new TeltevioSdkListItemCheckboxLeftBinding((LinearLayout) rootView, arrowButton, checkView);
    }
    // Turns the id left from the failed lookup into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
