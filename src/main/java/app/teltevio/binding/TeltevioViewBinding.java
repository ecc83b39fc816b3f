/*
 * Resolves the views of the teltevio_view layout into one holder, so callers reach each view
 * through a field instead of looking it up again. inflate attaches the layout to a caller-supplied
 * parent and passes that parent to bind, so the parent becomes the root. bind looks up nineteen
 * required ids below the root in a fixed order. It builds the holder only when every lookup
 * succeeds, and otherwise throws with the name of the first absent id. getRoot returns the view
 * bind was given.
 */
package app.teltevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res4.IdRes;
import app.res4.LayoutRes;

import com.brisavik.navi.base.view.recyclerview.BaseRecyclerView;
import com.brisavik.navi.lib.teltevio.presentation.view.PhoneCallBtnContainerView;
import com.brisavik.navi.lib.teltevio.presentation.view.navi.NaviTeltevioPickerView;
import com.brisavik.navi.lib.teltevio.presentation.view.navi.NaviTeltevioVolumeView;

/**
 * Holds direct references to the views of the teltevio_view layout, resolved once by bind. Every
 * field is non-null, because bind throws instead of building a partial binding.
 */
public final class TeltevioViewBinding implements ViewBinding {
  /**
   * Used only by getRoot. For a binding made through inflate this is the caller's parent, not a
   * view taken from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final PhoneCallBtnContainerView btnCallContainer;

  /**
   * Declared as AppCompatImageView, unlike the plain ImageView fields, so the view under iv_close
   * must be that class or a subclass of it.
   */
  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ImageView ivSearchDetail;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final BaseRecyclerView rvSearchList;

  /**
   * A second list, bound on its own id, that sits beside rvSearchList; bind fails if either one is
   * absent.
   */
  @NonNull
  public final BaseRecyclerView rvSearchListIsNotFullView;

  @NonNull
  public final TextView tvCallName;

  @NonNull
  public final TextView tvCallNumber;

  @NonNull
  public final NaviTeltevioPickerView tvGuideList;

  @NonNull
  public final TextView tvGuideTitle;

  @NonNull
  public final AppCompatTextView tvRecogText;

  @NonNull
  public final TextView tvSimpleText;

  @NonNull
  public final TextView tvVolumeTitle;

  @NonNull
  public final ConstraintLayout vgGuide;

  @NonNull
  public final NaviTeltevioVolumeView vgVolume;

  @NonNull
  public final ConstraintLayout vwContent;

  @NonNull
  public final ConstraintLayout vwContentContainer;

  @NonNull
  public final View vwGradBg;

  @NonNull
  public final ImageView vwListExpand;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private TeltevioViewBinding(@NonNull View rootView, @NonNull PhoneCallBtnContainerView btnCallContainer,
      @NonNull AppCompatImageView ivClose, @NonNull ImageView ivSearchDetail,
      @NonNull ImageView ivState, @NonNull BaseRecyclerView rvSearchList,
      @NonNull BaseRecyclerView rvSearchListIsNotFullView, @NonNull TextView tvCallName,
      @NonNull TextView tvCallNumber, @NonNull NaviTeltevioPickerView tvGuideList,
      @NonNull TextView tvGuideTitle, @NonNull AppCompatTextView tvRecogText,
      @NonNull TextView tvSimpleText, @NonNull TextView tvVolumeTitle,
      @NonNull ConstraintLayout vgGuide, @NonNull NaviTeltevioVolumeView vgVolume,
      @NonNull ConstraintLayout vwContent, @NonNull ConstraintLayout vwContentContainer,
      @NonNull View vwGradBg, @NonNull ImageView vwListExpand) {
    // Plain assignments with no checks, since bind passes only views it has found.
    this.rootView = rootView;
    this.btnCallContainer = btnCallContainer;
    this.ivClose = ivClose;
    this.ivSearchDetail = ivSearchDetail;
    this.ivState = ivState;
    this.rvSearchList = rvSearchList;
    this.rvSearchListIsNotFullView = rvSearchListIsNotFullView;
    this.tvCallName = tvCallName;
    this.tvCallNumber = tvCallNumber;
    this.tvGuideList = tvGuideList;
    this.tvGuideTitle = tvGuideTitle;
    this.tvRecogText = tvRecogText;
    this.tvSimpleText = tvSimpleText;
    this.tvVolumeTitle = tvVolumeTitle;
    this.vgGuide = vgGuide;
    this.vgVolume = vgVolume;
    this.vwContent = vwContent;
    this.vwContentContainer = vwContentContainer;
    this.vwGradBg = vwGradBg;
    this.vwListExpand = vwListExpand;
  }

  /**
   * For a binding created by inflate this is the parent passed to inflate.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Requires a parent because the layout is attached to it at once; this class offers no way to
   * inflate the layout detached.
   */
  @NonNull
  public static TeltevioViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so a null parent is rejected here with the message
    // "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, LayoutInflater attaches the inflated views to parent. A parent that
    // already holds a view with one of the ids below can make bind return that view instead.
    inflater.inflate(LayoutRes.teltevio_view, parent);
    return bind(parent);
  }

  /**
   * Accepts any root view, not only one produced by inflate; the lookups search the views below
   * rootView.
   */
  @NonNull
  public static TeltevioViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id kept for the error below.
    int id;
    // The success path returns from inside this block, so the code after it runs only when some
    // lookup has failed.
    missingId: {
      id = IdRes.btn_call_container;
      // The generic lookup is cast to the declared type on assignment, so a view with this id but
      // of another class throws ClassCastException here rather than the missing-view error.
      PhoneCallBtnContainerView btnCallContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnCallContainer == null) {
        break missingId;
      }

      id = IdRes.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = IdRes.iv_search_detail;
      ImageView ivSearchDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchDetail == null) {
        break missingId;
      }

      id = IdRes.iv_state;
      ImageView ivState = ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      id = IdRes.rv_search_list;
      BaseRecyclerView rvSearchList = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchList == null) {
        break missingId;
      }

      // The id is reassigned before each lookup, so the error names the view that failed and not
      // the last one that succeeded.
      id = IdRes.rv_search_list_is_not_full_view;
      BaseRecyclerView rvSearchListIsNotFullView = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchListIsNotFullView == null) {
        break missingId;
      }

      id = IdRes.tv_call_name;
      TextView tvCallName = ViewBindings.findChildViewById(rootView, id);
      if (tvCallName == null) {
        break missingId;
      }

      id = IdRes.tv_call_number;
      TextView tvCallNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCallNumber == null) {
        break missingId;
      }

      id = IdRes.tv_guide_list;
      NaviTeltevioPickerView tvGuideList = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideList == null) {
        break missingId;
      }

      id = IdRes.tv_guide_title;
      TextView tvGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideTitle == null) {
        break missingId;
      }

      id = IdRes.tv_recog_text;
      AppCompatTextView tvRecogText = ViewBindings.findChildViewById(rootView, id);
      if (tvRecogText == null) {
        break missingId;
      }

      id = IdRes.tv_simple_text;
      TextView tvSimpleText = ViewBindings.findChildViewById(rootView, id);
      if (tvSimpleText == null) {
        break missingId;
      }

      id = IdRes.tv_volume_title;
      TextView tvVolumeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVolumeTitle == null) {
        break missingId;
      }

      id = IdRes.vg_guide;
      ConstraintLayout vgGuide = ViewBindings.findChildViewById(rootView, id);
      if (vgGuide == null) {
        break missingId;
      }

      id = IdRes.vg_volume;
      // A custom view type; the same cast rule applies, so a plain ConstraintLayout under
      // vg_volume would fail here.
      NaviTeltevioVolumeView vgVolume = ViewBindings.findChildViewById(rootView, id);
      if (vgVolume == null) {
        break missingId;
      }

      id = IdRes.vw_content;
      ConstraintLayout vwContent = ViewBindings.findChildViewById(rootView, id);
      if (vwContent == null) {
        break missingId;
      }

      id = IdRes.vw_content_container;
      ConstraintLayout vwContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (vwContentContainer == null) {
        break missingId;
      }

      id = IdRes.vw_grad_bg;
      View vwGradBg = ViewBindings.findChildViewById(rootView, id);
      if (vwGradBg == null) {
        break missingId;
      }

      id = IdRes.vw_list_expand;
      ImageView vwListExpand = ViewBindings.findChildViewById(rootView, id);
      if (vwListExpand == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameters. Five TextViews, three
      // ConstraintLayouts and three ImageViews share types, so swapping two of them still compiles
      // but binds the wrong views.
      return new TeltevioViewBinding(rootView, btnCallContainer, ivClose, ivSearchDetail, ivState,
          rvSearchList, rvSearchListIsNotFullView, tvCallName, tvCallNumber, tvGuideList,
          tvGuideTitle, tvRecogText, tvSimpleText, tvVolumeTitle, vgGuide, vgVolume, vwContent,
          vwContentContainer, vwGradBg, vwListExpand);
    }
    // getResourceName turns the numeric id back into its full package:type/entry name; if the id
    // is unknown to these resources, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without tv_call_name passes the first eight lookups and stops at the
    // ninth, so the message ends with that resource's full name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
