/*
 * Abstract data-binding class for the LayoutIds.layout_electro_payment layout. Public final fields
 * hold the layout's views, ranging from the toolbar container and a NestedScrollView through
 * MaterialCardView containers and guidelines to SwitchCompat toggles, plain Views and many
 * TextViews and ImageViews. A protected ElectroPaymentViewModel field holds the bound model. A
 * concrete subclass looks the views up, hands them to the protected constructor in one fixed order
 * and implements setViewModel. The static bind and inflate overloads all end in
 * ViewDataBinding.bind or inflateInternal with that layout id. Those without a component argument
 * pass DataBindingUtil.getDefaultComponent().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources6.LayoutIds;

import com.google.android.material.card.MaterialCardView;
import com.brisavik.navi.vertical.common.widget.VerticalSpaceView;
import com.brisavik.navi.vertical.electro.presentation.ui.payment.ElectroPaymentViewModel;

public abstract class ElectroPaymentBinding extends ViewDataBinding {
   @NonNull
   public final AppCompatImageView btnClose;
   /**
    * A TextView rather than a Button; setting a click listener on it also makes it clickable.
    */
   @NonNull
   public final TextView btnRequest;
   @NonNull
   public final MaterialCardView cardInfoCarNumber;
   @NonNull
   public final MaterialCardView cardInfoCoupler;
   @NonNull
   public final MaterialCardView cardRegisterPayment;
   /**
    * Guidelines are invisible ConstraintLayout helpers; they only give constraints a fixed line to
    * attach to.
    */
   @NonNull
   public final Guideline guideEnd;
   @NonNull
   public final Guideline guideStart;
   @NonNull
   public final ImageView imageBottomTpointInfo;
   @NonNull
   public final ImageView imageCard;
   @NonNull
   public final ImageView imageInfoCarNumber;
   @NonNull
   public final ImageView imageInfoCoupler;
   @NonNull
   public final ImageView imageRentCar;
   @NonNull
   public final ConstraintLayout layoutFare;
   /**
    * VerticalSpaceView is a project widget; this class only holds it as a reference like the other
    * views.
    */
   @NonNull
   public final VerticalSpaceView layoutPadding1;
   @NonNull
   public final ConstraintLayout layoutPaymentApplyCouponPoint;
   /**
    * A LinearLayout, unlike the ConstraintLayout sections, so its children are placed in a single
    * row or column.
    */
   @NonNull
   public final LinearLayout layoutPaymentFail;
   @NonNull
   public final ConstraintLayout layoutRentCar;
   @NonNull
   public final View linePaymentApply;
   @NonNull
   public final NestedScrollView scroll;
   /**
    * A SwitchCompat, so its checked state can be read, set and listened to. The two fields after
    * it are plain Views with no checked state.
    */
   @NonNull
   public final SwitchCompat switchPaymentApplyCoupon;
   /**
    * A plain View, not a SwitchCompat, so only View members such as visibility and click listeners
    * apply.
    */
   @NonNull
   public final View switchPaymentApplyCouponWhenCouponEmepty;
   @NonNull
   public final View switchPaymentApplyCouponWhenPaymentNull;
   /**
    * The second SwitchCompat, followed by its own two plain-View fields in the same pattern as the
    * coupon switch.
    */
   @NonNull
   public final SwitchCompat switchPaymentApplyTpoint;
   /**
    * A plain View; like the coupon companions, it has no checked state.
    */
   @NonNull
   public final View switchPaymentApplyTpointWhenPaymentNull;
   @NonNull
   public final View switchPaymentApplyTpointWhenTpointEmpty;
   @NonNull
   public final TextView textBottomTpointInfo;
   /**
    * Declared as ImageView despite the text prefix, so TextView methods such as setText are not
    * available on it.
    */
   @NonNull
   public final ImageView textCardChange;
   @NonNull
   public final TextView textCardName;
   @NonNull
   public final TextView textCardNone;
   @NonNull
   public final TextView textInfoCarNumber;
   @NonNull
   public final TextView textInfoCarNumberTitle;
   @NonNull
   public final TextView textInfoCharger;
   @NonNull
   public final TextView textInfoChargerTitle;
   @NonNull
   public final TextView textInfoCoupler;
   @NonNull
   public final TextView textInfoCouplerTitle;
   @NonNull
   public final TextView textInfoFareTitle;
   @NonNull
   public final TextView textInfoStation;
   @NonNull
   public final TextView textInfoStationTitle;
   @NonNull
   public final TextView textInfoUnpaidDay;
   @NonNull
   public final TextView textInfoUnpaidDayTitle;
   @NonNull
   public final TextView textPaymentApplyCoupon;
   @NonNull
   public final TextView textPaymentApplyCouponBox;
   /**
    * An ImageView like textCardChange, not a TextView.
    */
   @NonNull
   public final ImageView textPaymentApplyCouponDot;
   @NonNull
   public final TextView textPaymentApplyCouponTitle;
   @NonNull
   public final TextView textPaymentApplyPoint;
   @NonNull
   public final TextView textPaymentApplyPointCharging;
   /**
    * Also an ImageView, mirroring textPaymentApplyCouponDot.
    */
   @NonNull
   public final ImageView textPaymentApplyPointDot;
   @NonNull
   public final TextView textPaymentApplyPointTitle;
   @NonNull
   public final TextView textPaymentFinalFee;
   @NonNull
   public final TextView textPaymentFinalFeeTitle;
   @NonNull
   public final TextView textPaymentTitle;
   @NonNull
   public final TextView textPrice;
   @NonNull
   public final TextView textRentCar;
   @NonNull
   public final TextView textTitle;
   @NonNull
   public final TextView textTpoint;
   @NonNull
   public final TextView textTpointPlusRatio;
   @NonNull
   public final TextView textUnPaidReason;
   /**
    * The toolbar container is the last constructor argument, matching its place in the sorted
    * field order.
    */
   @NonNull
   public final ConstraintLayout toolbarLayout;
   /**
    * Null until a value is stored; getViewModel returns it unchanged.
    */
   protected ElectroPaymentViewModel viewModel;

   /**
    * Parameters, field declarations and the assignments below share one order, sorted by name. A
    * subclass that swaps two arguments of the same type, such as two TextViews, compiles and binds
    * the wrong view. A new view must be added at the matching place in all three lists.
    */
   protected ElectroPaymentBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView btnClose, TextView btnRequest, MaterialCardView cardInfoCarNumber, MaterialCardView cardInfoCoupler, MaterialCardView cardRegisterPayment, Guideline guideEnd, Guideline guideStart, ImageView imageBottomTpointInfo, ImageView imageCard, ImageView imageInfoCarNumber, ImageView imageInfoCoupler, ImageView imageRentCar, ConstraintLayout layoutFare, VerticalSpaceView layoutPadding1, ConstraintLayout layoutPaymentApplyCouponPoint, LinearLayout layoutPaymentFail, ConstraintLayout layoutRentCar, View linePaymentApply, NestedScrollView scroll, SwitchCompat switchPaymentApplyCoupon, View switchPaymentApplyCouponWhenCouponEmepty, View switchPaymentApplyCouponWhenPaymentNull, SwitchCompat switchPaymentApplyTpoint, View switchPaymentApplyTpointWhenPaymentNull, View switchPaymentApplyTpointWhenTpointEmpty, TextView textBottomTpointInfo, ImageView textCardChange, TextView textCardName, TextView textCardNone, TextView textInfoCarNumber, TextView textInfoCarNumberTitle, TextView textInfoCharger, TextView textInfoChargerTitle, TextView textInfoCoupler, TextView textInfoCouplerTitle, TextView textInfoFareTitle, TextView textInfoStation, TextView textInfoStationTitle, TextView textInfoUnpaidDay, TextView textInfoUnpaidDayTitle, TextView textPaymentApplyCoupon, TextView textPaymentApplyCouponBox, ImageView textPaymentApplyCouponDot, TextView textPaymentApplyCouponTitle, TextView textPaymentApplyPoint, TextView textPaymentApplyPointCharging, ImageView textPaymentApplyPointDot, TextView textPaymentApplyPointTitle, TextView textPaymentFinalFee, TextView textPaymentFinalFeeTitle, TextView textPaymentTitle, TextView textPrice, TextView textRentCar, TextView textTitle, TextView textTpoint, TextView textTpointPlusRatio, TextView textUnPaidReason, ConstraintLayout toolbarLayout) {
      // localFieldCount tells ViewDataBinding how many observable fields to track for this layout;
      // the value comes from the subclass.
      super(bindingComponent, root, localFieldCount);
      this.btnClose = btnClose;
      this.btnRequest = btnRequest;
      this.cardInfoCarNumber = cardInfoCarNumber;
      this.cardInfoCoupler = cardInfoCoupler;
      this.cardRegisterPayment = cardRegisterPayment;
      this.guideEnd = guideEnd;
      this.guideStart = guideStart;
      this.imageBottomTpointInfo = imageBottomTpointInfo;
      this.imageCard = imageCard;
      this.imageInfoCarNumber = imageInfoCarNumber;
      this.imageInfoCoupler = imageInfoCoupler;
      this.imageRentCar = imageRentCar;
      this.layoutFare = layoutFare;
      this.layoutPadding1 = layoutPadding1;
      this.layoutPaymentApplyCouponPoint = layoutPaymentApplyCouponPoint;
      this.layoutPaymentFail = layoutPaymentFail;
      this.layoutRentCar = layoutRentCar;
      this.linePaymentApply = linePaymentApply;
      this.scroll = scroll;
      this.switchPaymentApplyCoupon = switchPaymentApplyCoupon;
      this.switchPaymentApplyCouponWhenCouponEmepty = switchPaymentApplyCouponWhenCouponEmepty;
      this.switchPaymentApplyCouponWhenPaymentNull = switchPaymentApplyCouponWhenPaymentNull;
      this.switchPaymentApplyTpoint = switchPaymentApplyTpoint;
      this.switchPaymentApplyTpointWhenPaymentNull = switchPaymentApplyTpointWhenPaymentNull;
      this.switchPaymentApplyTpointWhenTpointEmpty = switchPaymentApplyTpointWhenTpointEmpty;
      this.textBottomTpointInfo = textBottomTpointInfo;
      this.textCardChange = textCardChange;
      this.textCardName = textCardName;
      this.textCardNone = textCardNone;
      this.textInfoCarNumber = textInfoCarNumber;
      this.textInfoCarNumberTitle = textInfoCarNumberTitle;
      this.textInfoCharger = textInfoCharger;
      this.textInfoChargerTitle = textInfoChargerTitle;
      this.textInfoCoupler = textInfoCoupler;
      this.textInfoCouplerTitle = textInfoCouplerTitle;
      this.textInfoFareTitle = textInfoFareTitle;
      this.textInfoStation = textInfoStation;
      this.textInfoStationTitle = textInfoStationTitle;
      this.textInfoUnpaidDay = textInfoUnpaidDay;
      this.textInfoUnpaidDayTitle = textInfoUnpaidDayTitle;
      this.textPaymentApplyCoupon = textPaymentApplyCoupon;
      this.textPaymentApplyCouponBox = textPaymentApplyCouponBox;
      this.textPaymentApplyCouponDot = textPaymentApplyCouponDot;
      this.textPaymentApplyCouponTitle = textPaymentApplyCouponTitle;
      this.textPaymentApplyPoint = textPaymentApplyPoint;
      this.textPaymentApplyPointCharging = textPaymentApplyPointCharging;
      this.textPaymentApplyPointDot = textPaymentApplyPointDot;
      this.textPaymentApplyPointTitle = textPaymentApplyPointTitle;
      this.textPaymentFinalFee = textPaymentFinalFee;
      this.textPaymentFinalFeeTitle = textPaymentFinalFeeTitle;
      this.textPaymentTitle = textPaymentTitle;
      this.textPrice = textPrice;
      this.textRentCar = textRentCar;
      this.textTitle = textTitle;
      this.textTpoint = textTpoint;
      this.textTpointPlusRatio = textTpointPlusRatio;
      this.textUnPaidReason = textUnPaidReason;
      this.toolbarLayout = toolbarLayout;
   }

   /**
    * Delegates to the two-argument bind. The default component is null unless the app has set one
    * with DataBindingUtil.setDefaultComponent.
    */
   public static ElectroPaymentBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   public static ElectroPaymentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      // Fills in the default component and defers to the four-argument inflate, which carries the
      // layout id.
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   public ElectroPaymentViewModel getViewModel() {
      return this.viewModel;
   }

   @Deprecated
   public static ElectroPaymentBinding bind(@NonNull View view, Object bindingComponent) {
      // The view must be the root of the payment layout. The cast throws ClassCastException if
      // that id yields another binding type.
      return (ElectroPaymentBinding)bind(bindingComponent, view, LayoutIds.layout_electro_payment);
   }

   @Deprecated
   @NonNull
   public static ElectroPaymentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
      // When attachToRoot is true and root is non-null, the inflated view is added to root.
      // Otherwise root, if given, only supplies layout params.
      return (ElectroPaymentBinding)inflateInternal(inflater, LayoutIds.layout_electro_payment, root, attachToRoot, bindingComponent);
   }

   @NonNull
   public static ElectroPaymentBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflates without a parent using the default component; this is the short form of the
      // detached path below.
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   @NonNull
   public static ElectroPaymentBinding inflate(@NonNull LayoutInflater inflater, Object bindingComponent) {
      // Null parent and false leave the root detached, so no parent layout params are generated
      // for it.
      return (ElectroPaymentBinding)inflateInternal(inflater, LayoutIds.layout_electro_payment, null, false, bindingComponent);
   }

   /**
    * Abstract, so the concrete subclass decides how the model is stored and when bindings re-run.
    * getViewModel reads the protected field directly.
    */
   public abstract void setViewModel(ElectroPaymentViewModel viewModel);
}
