/*
 * Binds a product list-item layout made of a LinearLayout root with two TextView children, dates
 * and title. Inflating and wrapping both end in bind, which looks up dates first and then title
 * and throws if either is absent.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.i.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TeltevioSdkListItemMelonProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dates;

  @NonNull
  public final TextView title;

  private TeltevioSdkListItemMelonProductBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dates, @NonNull TextView title) {
    this.rootView = rootView;
    this.dates = dates;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeltevioSdkListItemMelonProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeltevioSdkListItemMelonProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout parameters. addView runs only
    // for attachToParent true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.teltevio_sdk_list_item_melon_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeltevioSdkListItemMelonProductBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id left at that lookup. So if dates exists but
    // title does not, the message carries the title resource name from getResourceName.
    missingId: {
      id = R.id.dates;
      TextView dates = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dates == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Both children are found at this point, but a root that is not a LinearLayout still throws
      // ClassCastException on this cast.
      return new TeltevioSdkListItemMelonProductBinding((LinearLayout) rootView, dates, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
