/*
 * Holds typed references to the six views of the marketing agreement bottom sheet, found by id
 * under a ConstraintLayout root, with no data binding or observers. inflate builds the view tree
 * and hands it to bind. bind looks each view up in a fixed order and either returns a fully filled
 * instance or throws with the name of the first id it could not find. Every field is final and is
 * checked before construction, so an instance never holds a null view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources4.LayoutRes;
import app.resources4.ViewIds2;

public final class MarketingAgreementBottomSheetBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, as the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnMarketingAgreementAgree;

  @NonNull
  public final Button btnMarketingAgreementSkip;

  @NonNull
  public final Guideline glVertical;

  @NonNull
  public final ImageView imgMarketingAgreement;

  @NonNull
  public final Button tvMarketingAgreementDetail;

  @NonNull
  public final TextView tvMarketingAgreementMsg;

  private MarketingAgreementBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnMarketingAgreementAgree, @NonNull Button btnMarketingAgreementSkip,
      @NonNull Guideline glVertical, @NonNull ImageView imgMarketingAgreement,
      @NonNull Button tvMarketingAgreementDetail, @NonNull TextView tvMarketingAgreementMsg) {
    this.rootView = rootView;
    this.btnMarketingAgreementAgree = btnMarketingAgreementAgree;
    this.btnMarketingAgreementSkip = btnMarketingAgreementSkip;
    this.glVertical = glVertical;
    this.imgMarketingAgreement = imgMarketingAgreement;
    this.tvMarketingAgreementDetail = tvMarketingAgreementDetail;
    this.tvMarketingAgreementMsg = tvMarketingAgreementMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketingAgreementBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketingAgreementBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent only supplies
    // layout params. Attaching happens below through addView, and the returned root is always the
    // inflated view, never the parent.
    View root = inflater.inflate(LayoutRes.marketing_agreement_bottomsheet, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketingAgreementBottomSheetBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // Each failed lookup leaves the labeled block early. Reaching the code after the block means a
    // required view is absent.
    missingId: {
      id = ViewIds2.btn_marketing_agreement_agree;
      // findChildViewById searches the view tree under rootView for the id.
      Button btnMarketingAgreementAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnMarketingAgreementAgree == null) {
        break missingId;
      }

      id = ViewIds2.btn_marketing_agreement_skip;
      Button btnMarketingAgreementSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnMarketingAgreementSkip == null) {
        break missingId;
      }

      id = ViewIds2.gl_vertical;
      Guideline glVertical = ViewBindings.findChildViewById(rootView, id);
      if (glVertical == null) {
        break missingId;
      }

      id = ViewIds2.img_marketing_agreement;
      ImageView imgMarketingAgreement = ViewBindings.findChildViewById(rootView, id);
      if (imgMarketingAgreement == null) {
        break missingId;
      }

      id = ViewIds2.tv_marketing_agreement_detail;
      Button tvMarketingAgreementDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketingAgreementDetail == null) {
        break missingId;
      }

      id = ViewIds2.tv_marketing_agreement_msg;
      TextView tvMarketingAgreementMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketingAgreementMsg == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast requires the root of this layout to be
      // a ConstraintLayout.
      return new MarketingAgreementBottomSheetBinding((ConstraintLayout) rootView,
          btnMarketingAgreementAgree, btnMarketingAgreementSkip, glVertical, imgMarketingAgreement,
          tvMarketingAgreementDetail, tvMarketingAgreementMsg);
    }
    // getResourceName turns the numeric id into its resource name for the message. For example, if
    // the skip button is the first view not found, the message names the
    // btn_marketing_agreement_skip resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
