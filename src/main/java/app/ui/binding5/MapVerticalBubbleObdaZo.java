/*
 * Inflates or binds the map_vertical_bubble_marker layout and exposes its ConstraintLayout root
 * plus eight child views: three images, a nested ConstraintLayout, a LinearLayout and three text
 * views. The inflate overloads always route through bind, so a view tree built elsewhere from the
 * same layout is wrapped the same way. bind fetches every child by id and builds the binding only
 * when all eight are present.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.design.Id2;
import app.design.Layout2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MapVerticalBubbleObdaZo implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivBubbleBottom;

  @NonNull
  public final ImageView ivBubbleShadow;

  @NonNull
  public final ConstraintLayout layoutBubble;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvName;

  private MapVerticalBubbleObdaZo(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull ImageView ivBubbleBottom,
      @NonNull ImageView ivBubbleShadow, @NonNull ConstraintLayout layoutBubble,
      @NonNull LinearLayout llName, @NonNull TextView tagText, @NonNull TextView tvDesc,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.icon = icon;
    this.ivBubbleBottom = ivBubbleBottom;
    this.ivBubbleShadow = ivBubbleShadow;
    this.layoutBubble = layoutBubble;
    this.llName = llName;
    this.tagText = tagText;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapVerticalBubbleObdaZo inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapVerticalBubbleObdaZo inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but passing false keeps the parent's layout parameters on the
    // root, while attachment is left to the addView call below. A null parent with attachToParent
    // set to true ends in a NullPointerException there.
    View root = inflater.inflate(Layout2.map_vertical_bubble_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapVerticalBubbleObdaZo bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is overwritten before each one. When a lookup returns
    // null, the labelled break leaves id set to that view's id. For example, if icon and
    // iv_bubble_bottom are found but iv_bubble_shadow is not, the error names iv_bubble_shadow and
    // the later views are never looked up.
    missingId: {
      id = Id2.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = Id2.iv_bubble_bottom;
      ImageView ivBubbleBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivBubbleBottom == null) {
        break missingId;
      }

      id = Id2.iv_bubble_shadow;
      ImageView ivBubbleShadow = ViewBindings.findChildViewById(rootView, id);
      if (ivBubbleShadow == null) {
        break missingId;
      }

      id = Id2.layout_bubble;
      ConstraintLayout layoutBubble = ViewBindings.findChildViewById(rootView, id);
      if (layoutBubble == null) {
        break missingId;
      }

      id = Id2.ll_name;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = Id2.tag_text;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = Id2.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = Id2.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout throws
      // ClassCastException here after all lookups succeed.
      return new MapVerticalBubbleObdaZo((ConstraintLayout) rootView, icon, ivBubbleBottom,
          ivBubbleShadow, layoutBubble, llName, tagText, tvDesc, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
