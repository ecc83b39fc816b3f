/*
 * Binds a payment screen layout to an ElectroPaymentViewModel: fourteen LiveData values from the
 * view model are observed in numbered slots, and a change in any of them, a new view model or
 * invalidateAll sets a bit in mDirtyFlags and asks for a rebind. executeBindings takes and clears
 * those bits, re-reads only the LiveData whose bits are set, and derives colors, drawables, texts,
 * visibility and switch states. Conditional results are worked out on demand: the method adds high
 * branch bits to its local copy of the mask to record which side of a condition it needs, and
 * later blocks read extra LiveData only when such a bit asks for it. Each result is written to its
 * view only when one of its inputs changed. Clicks go the other way: sixteen BindingClickListener
 * objects made in the constructor carry ids that _internalCallbackOnClick turns into view model
 * calls, and they are attached on a bind that follows invalidateAll.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import callback.BindingClickListener;
import app.coupon.PaymentMethod;
import app.coupon.VerticalCoupon;
import app.coupon.VerticalCoupon.CouponDiscount;
import app.design.DrawableResources;
import app.electro.model.BrivaVik;
import app.navigation2.ColorResources;
import app.navigation2.DrawableIds;
import app.navigation2.NaviVerticalStringIds;
import app.payment.ui.PaymentTextBindingsKt;
import app.resources6.DataBindingIds;
import app.resources6.Drawables;
import app.resources6.StringIds;
import app.resources6.ViewIds;
import app.ui.adapters.ViewBindingsKt;
import com.google.android.material.card.MaterialCardView;
import com.brisavik.navi.vertical.common.widget.VerticalSpaceView;
import com.brisavik.navi.vertical.electro.presentation.ui.payment.ElectroPaymentViewModel;
import ui.electropayment.ElectroPaymentUiModel;

import java.util.Date;
import java.util.List;

/**
 * Implements BindingClickHandler so that every listener built in the constructor reports back to
 * _internalCallbackOnClick on this instance with its own numeric id.
 */
public class ElectroPaymentBinding2 extends ElectroPaymentBinding implements BindingClickListener.BindingClickHandler {

    /**
     * No included sub-layouts are bound, so mapBindings receives null for the include table.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to binding-array indices 44 to 58, so mapBindings also captures these
     * views by id and the private constructor finds each one at the index recorded here.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Root of the inflated layout, taken from index 0 of the bindings array and tagged null like
     * the other bound views.
     */
    @NonNull
    private final ConstraintLayout mRoot;
    /**
     * Each click listener field from here on is a BindingClickListener built in the constructor
     * with a fixed id from 1 to 16. A click calls back into _internalCallbackOnClick, which maps
     * that id to a view model method.
     */
    @Nullable
    private final View.OnClickListener mCallbackBottomTpointInfo;
    @Nullable
    private final View.OnClickListener mCallbackCarNumber;
    @Nullable
    private final View.OnClickListener mCallbackClose;
    @Nullable
    private final View.OnClickListener mCallbackCoupler;
    @Nullable
    private final View.OnClickListener mCallbackCouponBox;
    @Nullable
    private final View.OnClickListener mCallbackCouponSwitch;
    @Nullable
    private final View.OnClickListener mCallbackCouponWhenCouponEmpty;
    @Nullable
    private final View.OnClickListener mCallbackCouponWhenPaymentNull;
    @Nullable
    private final View.OnClickListener mCallbackPointCharging;
    @Nullable
    private final View.OnClickListener mCallbackRegisterPayment;
    @Nullable
    private final View.OnClickListener mCallbackRequest;
    @Nullable
    private final View.OnClickListener mCallbackTpointInfoImage;
    @Nullable
    private final View.OnClickListener mCallbackTpointSwitch;
    @Nullable
    private final View.OnClickListener mCallbackTpointWhenPaymentNull;
    @Nullable
    private final View.OnClickListener mCallbackTpointWhenTpointEmpty;
    @Nullable
    private final View.OnClickListener mCallbackUseRentCar;
    /**
     * Pending-work bits. Bits 0 to 13 match LiveData slots 0 to 13 (for example 0x80 is the coupon
     * id slot), 0x4000 means the view model was replaced and 0x8000 means invalidateAll. The -1
     * start marks everything pending until the constructor's invalidateAll replaces it with
     * 0x8000.
     */
    private long mDirtyFlags = -1L;
    /**
     * Second dirty word. Within this class it is only ever set to zero after its -1 start, and
     * hasPendingBindings still checks it.
     */
    private long mDirtyFlagsHigh = -1L;

    static {
        // Filled once when the class loads, before any instance calls mapBindings. The index given
        // to each id must match the index the private constructor casts that view from, for
        // example 45 for the NestedScrollView.
        SparseIntArray sparsearray = new SparseIntArray();
        sViewsWithIds = sparsearray;
        sparsearray.put(ViewIds.toolbar_layout, 44);
        sViewsWithIds.put(ViewIds.scroll, 45);
        sViewsWithIds.put(ViewIds.guide_start, 46);
        sViewsWithIds.put(ViewIds.guide_end, 47);
        sViewsWithIds.put(ViewIds.text_info_station_title, 48);
        sViewsWithIds.put(ViewIds.text_info_charger_title, 49);
        sViewsWithIds.put(ViewIds.image_info_coupler, 50);
        sViewsWithIds.put(ViewIds.text_info_car_number_title, 51);
        sViewsWithIds.put(ViewIds.image_info_car_number, 52);
        sViewsWithIds.put(ViewIds.text_rent_car, 53);
        sViewsWithIds.put(ViewIds.layout_padding_1, 54);
        sViewsWithIds.put(ViewIds.text_payment_title, 55);
        sViewsWithIds.put(ViewIds.text_card_change, 56);
        sViewsWithIds.put(ViewIds.text_un_paid_reason, 57);
        sViewsWithIds.put(ViewIds.line_payment_apply, 58);
    }

    /**
     * Collects the layout's views into a 59-entry array, one past the highest index 58, and passes
     * it to the private constructor, which does the field setup and the first invalidateAll.
     */
    public ElectroPaymentBinding2(DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view,
                ViewDataBinding.mapBindings(dataBindingComponent, view, 59, sIncludes, sViewsWithIds)
        );
    }

    /**
     * Slot 0 holds the tpoint amount. Only a whole-value change (_all) is handled: it sets bit 0x1
     * under the lock and returns true so the data binding framework schedules a rebind. Any other
     * field id returns false and leaves the mask alone. Masks containing 0x1, namely 0xc001 and
     * 0xc011, then refresh the point total text and the tpoint switch's enabled and zero-balance
     * states.
     */
    private boolean onChangeElectroPaymentTpointAmount(@NonNull LiveData<Long> liveData, int i) {
        if (i == DataBindingIds._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 7 holds the coupon id. Its bit 0x80 drives the coupon text color (mask 0xc080) and the
     * checked state of the coupon switch (mask 0xc090).
     */
    private boolean onChangeElectroPaymentCouponId(@NonNull LiveData<Integer> liveData, int i) {
        if (i == DataBindingIds._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 8 holds the coupon discount. Its bit 0x100 is read only by the 0xc900 block, which
     * refreshes the discount text on textPaymentApplyCoupon.
     */
    private boolean onChangeElectroPaymentCouponDiscount(@NonNull LiveData<CouponDiscount> liveData, int i) {
        if (i == DataBindingIds._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 holds the payment method. Bit 0x10 appears in most masks because whether a method
     * exists gates the switches, the request button, the title and the card color.
     */
    private boolean onChangeElectroPaymentMethod(@NonNull LiveData<PaymentMethod> liveData, int i) {
        if (i == DataBindingIds._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5 holds the tpoint-use flag. Its bit 0x20 is picked up by mask 0xc030 for the tpoint
     * switch's checked state and the point text color.
     */
    private boolean onChangeElectroPaymentTpointUse(@NonNull LiveData<Boolean> liveData, int i) {
        if (i == DataBindingIds._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 9 is registered only when a method exists, with getHasCoupon. Its bit 0x200 makes mask
     * 0xc210 recompute whether the coupon switch is enabled.
     */
    private boolean onChangeHasCoupon(@NonNull LiveData<Boolean> liveData, int i) {
        if (i == DataBindingIds._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 is registered with viewModel.isUnpaid(). Its bit 0x2 re-reads that value for the
     * request button's label (mask 0xc002) and for the request button's enabled state (mask
     * 0xd056).
     */
    private boolean onChangeUnpaid(@NonNull LiveData<Boolean> liveData, int i) {
        if (i == DataBindingIds._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 10 is also registered with viewModel.isUnpaid() in executeBindings, so a change of that
     * LiveData arrives here as well and sets 0x400. This refreshes the paid and unpaid visibility,
     * the title, the coupler text and the badges, which are the masks containing 0x400.
     */
    private boolean onChangeTpointCharging(@NonNull LiveData<Boolean> liveData, int i) {
        if (i == DataBindingIds._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 11 holds the coupon list. Bit 0x800 makes 0xc800 rebuild the coupon count text, 0xc900
     * the discount text and 0xc810 the empty-coupon placeholder switch.
     */
    private boolean onChangePaymentCoupons(@NonNull LiveData<List<VerticalCoupon>> liveData, int i) {
        if (i == DataBindingIds._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 13 holds the payment error flag. Bit 0x2000 makes masks 0xe000 and 0xe010 refresh the
     * failure layout and the payment card color.
     */
    private boolean onChangePaymentError(@NonNull LiveData<Boolean> liveData, int i) {
        if (i == DataBindingIds._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 holds the UI model. Bit 0x8 refreshes the station, charger, fare, price and coupler
     * fields (mask 0xc008) and the tpoint badges (mask 0xc408).
     */
    private boolean onChangePaymentUIModel(@NonNull LiveData<ElectroPaymentUiModel> liveData, int i) {
        if (i == DataBindingIds._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6 holds the selected car. Bit 0x40 feeds the car number card (0xc040), the title
     * (0xc450) and the request button (0xd056).
     */
    private boolean onChangeSelectedCar(@NonNull LiveData<BrivaVik> liveData, int i) {
        if (i == DataBindingIds._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 holds the selected coupler. Bit 0x4 feeds the coupler card colors (0xc004) and the
     * coupler text (0xc40c). It also reaches the request button, because 0xd056 contains 0x4.
     */
    private boolean onChangeSelectedCoupler(@NonNull LiveData<String> liveData, int i) {
        if (i == DataBindingIds._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 12 is registered with viewModel.getUseRentCar(). Bit 0x1000 updates the rent-car image
     * selection (0xd000) and the request button (0xd056).
     */
    private boolean onChangeCardRegistered(@NonNull LiveData<Boolean> liveData, int i) {
        if (i == DataBindingIds._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Turns a listener id into a view model call. The view model is read into a local once per
     * click, and when none is set the click does nothing. The ids come from the constructor, and
     * several share a target: 5, 6 and 10 all open the payment list, 8 and 12 both call
     * onClickSwitchWhenPaymentEmpty, and 14 and 15 both call onClickTPointInfo.
     */
    @Override
    public final void _internalCallbackOnClick(int i, View view) {
        switch (i) {
            // Id 1 is attached to btnClose.
            case 1: {
                ElectroPaymentViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickGoToHome();
                }
                return;
            }
            // Id 2 is attached to the coupler card.
            case 2: {
                ElectroPaymentViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickCoupler();
                }
                return;
            }
            // Id 3 is attached to the car number card.
            case 3: {
                ElectroPaymentViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickCarNumber();
                }
                return;
            }
            // Id 4 is attached to the rent-car image.
            case 4: {
                ElectroPaymentViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickUseRentCar();
                }
                return;
            }
            // Id 5 is attached to the payment registration card.
            case 5: {
                ElectroPaymentViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickPaymentList();
                }
                return;
            }
            // Id 6 is attached to the point charging text.
            case 6: {
                ElectroPaymentViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickPaymentList();
                }
                return;
            }
            // Id 7 is attached to the real tpoint switch.
            case 7: {
                ElectroPaymentViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickTPointSwitch();
                }
                return;
            }
            // Id 8 is attached to the tpoint placeholder switch, which is made visible while no
            // payment method exists.
            case 8: {
                ElectroPaymentViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickSwitchWhenPaymentEmpty();
                }
                return;
            }
            // Id 9 is attached to the tpoint placeholder switch, which is made visible when a
            // method exists and the tpoint amount is zero.
            case 9: {
                ElectroPaymentViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickSwitchWhenTPointEmpty();
                }
                return;
            }
            // Id 10 is attached to the coupon box text.
            case 10: {
                ElectroPaymentViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickPaymentList();
                }
                return;
            }
            // Id 11 is attached to the real coupon switch.
            case 11: {
                ElectroPaymentViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickCouponSwitch();
                }
                return;
            }
            // Id 12 is attached to the coupon placeholder switch, which is made visible while no
            // payment method exists.
            case 12: {
                ElectroPaymentViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickSwitchWhenPaymentEmpty();
                }
                return;
            }
            // Id 13 is attached to the coupon placeholder switch for an empty coupon list.
            case 13: {
                ElectroPaymentViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickSwitchWhenCouponEmpty();
                }
                return;
            }
            // Id 14 is attached to the bottom tpoint info image.
            case 14: {
                ElectroPaymentViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickTPointInfo();
                }
                return;
            }
            // Id 15 is attached to the bottom tpoint info text, so the image and the text behave
            // alike.
            case 15: {
                ElectroPaymentViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickTPointInfo();
                }
                return;
            }
            // Id 16 is attached to the request button.
            case 16: {
                ElectroPaymentViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickPayment();
                }
                return;
            }
            // Ids outside 1 to 16 are ignored.
            default:
                return;
        }
    }

    /**
     * Reports pending work while any bit remains in either dirty word. A fresh binding reports
     * true until its first executeBindings, because both words start at -1 and invalidateAll then
     * leaves 0x8000 set.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0 || mDirtyFlagsHigh != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Runs on the pass scheduled by requestRebind, in four phases. First it reads and derives
     * values for each dirty source, then it resolves values that branch bits ask for, then it
     * combines them into final states, and last it writes views under the same masks. Each source
     * mask joins a source bit with 0x4000 and 0x8000, for example 0xc001, so a new view model or
     * invalidateAll recomputes everything.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes a copy of the bits and clears them under the same lock the change handlers use. A
        // LiveData change that arrives while the rest of the method runs sets its bit again and
        // triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
            mDirtyFlagsHigh = 0L;
        }
        // Read once, so every block works with the same view model. A null view model makes every
        // LiveData reference null, and the unboxed flags fall back to false.
        ElectroPaymentViewModel viewModel = this.viewModel;
        String carNumberText = null;
        int tpointUseFlag;
        boolean tpointUse;
        LiveData<BrivaVik> selectedCar;
        LiveData<Long> electroPaymentTpointAmount;
        LiveData<Integer> electroPaymentCouponId;
        int couponCount;
        boolean hasCoupons;
        LiveData<List<VerticalCoupon>> paymentCoupons;
        boolean paid;
        CharSequence paymentMethodName;
        int pointTitleColor;
        Drawable pointDotDrawable;
        Drawable couponDotDrawable;
        boolean paymentError;
        boolean hasRatePlan;
        boolean hasPayText;
        int couplerCardBackgroundColor;
        CouponDiscount couponDiscount;
        String couponBoxText;
        boolean paymentMethodMissing;
        int couponTextColor;
        boolean hasCouponId;
        String payText;
        int carNumberStrokeColor;
        boolean hasSelectedCar;
        boolean hasPaymentMethod;
        int couponTitleColor;
        int couplersFlag;
        boolean hasSelectedCoupler;
        String chargerSpeed;
        LiveData<Boolean> unpaid;
        String requestButtonText;
        int carNumberCardBackgroundColor;
        int couplerStrokeColor;
        String chargerName;
        Boolean unpaidValue;
        String stationName;
        int carNumberTextColor;
        Integer couponId;
        BrivaVik selectedCarValue;
        boolean needShowTpointSubPayment;
        LiveData<String> selectedCoupler;
        List<String> couplers;
        Integer chargingPrice;
        Long tpointAmount;
        List coupons;
        LiveData<Boolean> useRentCar;
        Boolean useRentCarValue;
        PaymentMethod paymentMethod;
        // holds the unpaid state first, later whether the request button may be enabled
        boolean unpaidOrCarReady;
        String selectedCouplerValue;
        Date createdAt;
        ElectroPaymentUiModel paymentUiModel;
        Boolean unpaidState;
        // The low 16 bits are the source bits: 14 slots, 0x4000 for the view model and 0x8000 for
        // invalidate. When none is set, the else branch gives every local its default.
        if ((0xffffL & dirtyFlags) != 0L) {
            // updateLiveDataRegistration(0, ...) observes the LiveData now in slot 0 in place of
            // whatever was registered there before. This is why replacing the view model moves
            // observation to the new instance's LiveData.
            if ((dirtyFlags & 0xc001L) != 0L) {
                if (viewModel != null) {
                    electroPaymentTpointAmount = viewModel.getElectroPaymentTpointAmount();
                } else {
                    electroPaymentTpointAmount = null;
                }
                updateLiveDataRegistration(0, electroPaymentTpointAmount);
                tpointAmount = electroPaymentTpointAmount != null ? electroPaymentTpointAmount.getValue() : null;
            } else {
                electroPaymentTpointAmount = null;
                tpointAmount = null;
            }
            // The unpaid flag chooses the request button label. The high bit 2^35 (unpaid) or 2^34
            // (not unpaid) records which side was taken.
            long unpaidDirty = dirtyFlags & 0xc002L;
            if (unpaidDirty != 0L) {
                if (viewModel != null) {
                    unpaid = viewModel.isUnpaid();
                } else {
                    unpaid = null;
                }
                updateLiveDataRegistration(1, unpaid);
                if (unpaid != null) {
                    unpaidValue = unpaid.getValue();
                } else {
                    unpaidValue = null;
                }
                // safeUnbox turns a null Boolean into false, so a missing value shows the regular
                // pay label. unpaidOrCarReady starts from this value and is then narrowed into the
                // request button's readiness.
                unpaidOrCarReady = ViewDataBinding.safeUnbox(unpaidValue);
                if (unpaidDirty != 0L) {
                    if (unpaidOrCarReady) {
                        dirtyFlags |= 0x800000000L;
                    } else {
                        dirtyFlags |= 0x400000000L;
                    }
                }
                // For example, isUnpaid() holding true picks electro_payment_unpaid_pay, while
                // false or null picks electro_payment_pay.
                requestButtonText = btnRequest.getResources()
                        .getString(unpaidOrCarReady ? StringIds.electro_payment_unpaid_pay : StringIds.electro_payment_pay);
            } else {
                unpaidOrCarReady = false;
                requestButtonText = null;
                unpaid = null;
                unpaidValue = null;
            }
            // Mask 0xc40c groups slot 2 (coupler), slot 3 (UI model) and slot 10. setCouplerText
            // needs the selected coupler, the coupler list from the UI model and the unpaid state
            // together.
            if ((dirtyFlags & 0xc40cL) != 0L) {
                LiveData<ElectroPaymentUiModel> paymentUiModelLiveData;
                if (viewModel != null) {
                    selectedCoupler = viewModel.getSelectedCoupler();
                    paymentUiModelLiveData = viewModel.getPaymentUIModel();
                } else {
                    selectedCoupler = null;
                    paymentUiModelLiveData = null;
                }
                updateLiveDataRegistration(2, selectedCoupler);
                updateLiveDataRegistration(3, paymentUiModelLiveData);
                if (selectedCoupler != null) {
                    selectedCouplerValue = selectedCoupler.getValue();
                } else {
                    selectedCouplerValue = null;
                }
                if (paymentUiModelLiveData != null) {
                    paymentUiModel = paymentUiModelLiveData.getValue();
                } else {
                    paymentUiModel = null;
                }
                // Coupler card styling depends only on whether a coupler is chosen: a chosen
                // coupler gives a neutral6 stroke and no coupler gives a primary1 stroke, while
                // the background is bg2 either way. The high bit 2^49 or 2^48 records the choice.
                long couplerDirty = dirtyFlags & 0xc004L;
                if (couplerDirty != 0L) {
                    if (selectedCouplerValue != null) {
                        hasSelectedCoupler = true;
                    } else {
                        hasSelectedCoupler = false;
                    }
                    if (couplerDirty != 0L) {
                        dirtyFlags |= hasSelectedCoupler ? 562949953421312L : 281474976710656L;
                    }
                    couplerStrokeColor = ViewDataBinding.getColorFromResource(cardInfoCoupler,
                            hasSelectedCoupler ? ColorResources.neutral6 : ColorResources.primary1);
                    if (hasSelectedCoupler) {
                        couplerCardBackgroundColor = ViewDataBinding.getColorFromResource(cardInfoCoupler, ColorResources.bg2);
                    } else {
                        couplerCardBackgroundColor = ViewDataBinding.getColorFromResource(cardInfoCoupler, ColorResources.bg2);
                    }
                } else {
                    couplerCardBackgroundColor = 0;
                    couplerStrokeColor = 0;
                    hasSelectedCoupler = false;
                }
                // UI model fields are copied only under 0xc008, and a null model blanks them all.
                // hasPayText and hasRatePlan become the visibility of the tpoint info pair and of
                // the fare rows.
                long uiModelDirty = dirtyFlags & 0xc008L;
                if (uiModelDirty != 0L) {
                    ElectroPaymentUiModel.RatePlan ratePlan;
                    if (paymentUiModel != null) {
                        stationName = paymentUiModel.getStationName();
                        payText = paymentUiModel.getPayText();
                        chargingPrice = paymentUiModel.getChargingPrice();
                        createdAt = paymentUiModel.getCreatedAt();
                        ratePlan = paymentUiModel.getRatePlan();
                        chargerSpeed = paymentUiModel.getChargerSpeed();
                        chargerName = paymentUiModel.getChargerName();
                    } else {
                        stationName = null;
                        payText = null;
                        chargingPrice = null;
                        createdAt = null;
                        ratePlan = null;
                        chargerSpeed = null;
                        chargerName = null;
                    }
                    if (payText != null) {
                        hasPayText = true;
                    } else {
                        hasPayText = false;
                    }
                    if (ratePlan != null) {
                        hasRatePlan = true;
                    } else {
                        hasRatePlan = false;
                    }
                } else {
                    stationName = null;
                    payText = null;
                    chargingPrice = null;
                    createdAt = null;
                    chargerSpeed = null;
                    chargerName = null;
                    hasRatePlan = false;
                    hasPayText = false;
                }
                // The coupler list is read every time this block runs, not only under 0xc008. The
                // coupler text written under 0xc40c also needs it after a slot 2 or slot 10
                // change.
                if (paymentUiModel != null) {
                    couplers = paymentUiModel.getCouplers();
                } else {
                    couplers = null;
                }
                // Bit 2^21 marks a non-null coupler list and 2^20 a null one. The showCoupler test
                // after this phase reads 2^21.
                if (uiModelDirty != 0L) {
                    if (couplers != null) {
                        couplersFlag = 1;
                    } else {
                        couplersFlag = 0;
                    }
                    if (uiModelDirty != 0L) {
                        dirtyFlags |= couplersFlag != 0 ? 2097152L : 1048576L;
                    }
                } else {
                    couplersFlag = 0;
                }
            } else {
                selectedCoupler = null;
                paymentUiModel = null;
                selectedCouplerValue = null;
                stationName = null;
                payText = null;
                chargingPrice = null;
                createdAt = null;
                chargerSpeed = null;
                chargerName = null;
                couplers = null;
                couplerCardBackgroundColor = 0;
                couplerStrokeColor = 0;
                hasSelectedCoupler = false;
                hasRatePlan = false;
                hasPayText = false;
                couplersFlag = 0;
            }
            // Mask 0xfef7 is every low bit except 0x8 and 0x100. Almost every output needs the
            // payment method, so only UI model and discount changes skip reading it again.
            if ((dirtyFlags & 0xfef7L) != 0L) {
                LiveData<PaymentMethod> electroPaymentMethod;
                if (viewModel != null) {
                    electroPaymentMethod = viewModel.getElectroPaymentMethod();
                } else {
                    electroPaymentMethod = null;
                }
                updateLiveDataRegistration(4, electroPaymentMethod);
                if (electroPaymentMethod != null) {
                    paymentMethod = electroPaymentMethod.getValue();
                } else {
                    paymentMethod = null;
                }
                // Method-specific outputs refresh under 0xc010. A missing method shows the two
                // placeholder switches and the no-card text, and isNeedShowTpointSubPayment
                // decides whether the real tpoint switch and the point charging text appear.
                if ((dirtyFlags & 0xc010L) != 0L) {
                    if (paymentMethod == null) {
                        paymentMethodMissing = true;
                    } else {
                        paymentMethodMissing = false;
                    }
                    if (viewModel != null) {
                        needShowTpointSubPayment = viewModel.isNeedShowTpointSubPayment(paymentMethod);
                    } else {
                        needShowTpointSubPayment = false;
                    }
                    if (paymentMethod != null) {
                        paymentMethodName = paymentMethod.getName();
                    } else {
                        paymentMethodName = null;
                    }
                } else {
                    paymentMethodName = null;
                    paymentMethodMissing = false;
                    needShowTpointSubPayment = false;
                }
                // hasPaymentMethod is recomputed each time the method is read, because every
                // branch-bit choice that follows depends on it.
                if (paymentMethod != null) {
                    hasPaymentMethod = true;
                } else {
                    hasPaymentMethod = false;
                }
                // Each pair of high bits records, for one consumer, which side of a
                // hasPaymentMethod condition must be evaluated later. For example, when 0x10 is
                // dirty, 0xc090 matches; a present method sets 2^19, which later makes the coupon
                // id be read for the coupon switch's checked state. An absent method sets 2^18,
                // and that read is skipped.
                if ((dirtyFlags & 0xc090L) != 0L) {
                    dirtyFlags |= hasPaymentMethod ? 524288L : 262144L;
                }
                // A present method sets 2^23 here, which later fetches getHasCoupon for the coupon
                // switch's enabled state.
                if ((dirtyFlags & 0xc210L) != 0L) {
                    dirtyFlags |= hasPaymentMethod ? 8388608L : 4194304L;
                }
                // With a method present, 0xc011 sets 2^59 and 2^25 together, which asks the later
                // phase to test the tpoint amount for being above zero and for being zero.
                if ((dirtyFlags & 0xc011L) != 0L) {
                    dirtyFlags |= hasPaymentMethod ? 576460752336977920L : 288230376168488960L;
                }
                if ((dirtyFlags & 0xc010L) != 0L) {
                    dirtyFlags |= hasPaymentMethod ? 153124586488070144L : 76562293244035072L;
                }
                // A present method sets 2^33, which asks for the empty-coupon test; 2^32 skips it.
                if ((dirtyFlags & 0xc810L) != 0L) {
                    dirtyFlags |= hasPaymentMethod ? 8589934592L : 4294967296L;
                }
                if ((dirtyFlags & 0xc030L) != 0L) {
                    dirtyFlags |= hasPaymentMethod ? 137438953472L : 68719476736L;
                }
                // Mask 0xd056 covers everything the request button depends on. 2^61 means a method
                // exists, so the car, rent-car, unpaid and coupler checks must still run; 2^60
                // means the button ends up disabled.
                if ((dirtyFlags & 0xd056L) != 0L) {
                    if (hasPaymentMethod) {
                        dirtyFlags |= 0x2000000000000000L;
                    } else {
                        dirtyFlags |= 0x1000000000000000L;
                    }
                }
                // With a method, the point and coupon rows get a neutral1 title and the _on dot
                // drawables. Without one, they get neutral3 and the _off drawables.
                if ((dirtyFlags & 0xc010L) != 0L) {
                    pointTitleColor = ViewDataBinding.getColorFromResource(textPaymentApplyPointTitle,
                            hasPaymentMethod ? ColorResources.neutral1 : ColorResources.neutral3);
                    if (hasPaymentMethod) {
                        pointDotDrawable = AppCompatResources.getDrawable(textPaymentApplyPointDot.getContext(),
                                DrawableIds.navi_img_24_point_on);
                    } else {
                        pointDotDrawable = AppCompatResources.getDrawable(textPaymentApplyPointDot.getContext(),
                                DrawableResources.navi_img_24_point_off);
                    }
                    if (hasPaymentMethod) {
                        couponDotDrawable = AppCompatResources.getDrawable(textPaymentApplyCouponDot.getContext(),
                                Drawables.img_24_coupon_on);
                    } else {
                        couponDotDrawable = AppCompatResources.getDrawable(textPaymentApplyCouponDot.getContext(),
                                DrawableResources.navi_img_24_coupon_off);
                    }
                    if (hasPaymentMethod) {
                        couponTitleColor = ViewDataBinding.getColorFromResource(textPaymentApplyCouponTitle, ColorResources.neutral1);
                    } else {
                        couponTitleColor = ViewDataBinding.getColorFromResource(textPaymentApplyCouponTitle, ColorResources.neutral3);
                    }
                } else {
                    pointDotDrawable = null;
                    couponDotDrawable = null;
                    pointTitleColor = 0;
                    couponTitleColor = 0;
                }
            } else {
                paymentMethod = null;
                paymentMethodName = null;
                pointDotDrawable = null;
                couponDotDrawable = null;
                couponTitleColor = 0;
                paymentMethodMissing = false;
                needShowTpointSubPayment = false;
                hasPaymentMethod = false;
                pointTitleColor = 0;
            }
            // Bit 2^45 (tpoint in use) or 2^44 (not in use) is set here. 2^44 later triggers the
            // check that keeps the point text active when the sub-payment switch is not needed.
            long tpointUseDirty = dirtyFlags & 0xc030L;
            if (tpointUseDirty != 0L) {
                LiveData<Boolean> electroPaymentTpointUse;
                if (viewModel != null) {
                    electroPaymentTpointUse = viewModel.getElectroPaymentTpointUse();
                } else {
                    electroPaymentTpointUse = null;
                }
                updateLiveDataRegistration(5, electroPaymentTpointUse);
                tpointUse = ViewDataBinding.safeUnbox(electroPaymentTpointUse != null ? electroPaymentTpointUse.getValue()
                        : null);
                if (tpointUse) {
                    tpointUseFlag = 1;
                } else {
                    tpointUseFlag = 0;
                }
                if (tpointUseDirty != 0L) {
                    dirtyFlags |= tpointUseFlag != 0 ? 35184372088832L : 17592186044416L;
                }
            } else {
                tpointUse = false;
                tpointUseFlag = 0;
            }
            // Mask 0xc450 reads the selected car when the car, the method or slot 10 changes,
            // because the title combines all three.
            if ((dirtyFlags & 0xc450L) != 0L) {
                if (viewModel != null) {
                    selectedCar = viewModel.getSelectedCar();
                } else {
                    selectedCar = null;
                }
                updateLiveDataRegistration(6, selectedCar);
                if (selectedCar != null) {
                    selectedCarValue = selectedCar.getValue();
                } else {
                    selectedCarValue = null;
                }
                if (selectedCarValue != null) {
                    hasSelectedCar = true;
                } else {
                    hasSelectedCar = false;
                }
                // For the car card, a selected car sets 2^55, 2^39, 2^29 and 2^17 in one step, and
                // 2^17 later fetches the car number. No car sets each of those bits one position
                // lower.
                if ((dirtyFlags & 0xc040L) != 0L) {
                    dirtyFlags |= hasSelectedCar ? 36029347311779840L : 18014673655889920L;
                }
                // Inside the request-button chain, where 2^61 is already set, 2^63 means a car is
                // selected. 2^62 means no car, which later sends the code to check the rent-car
                // flag instead.
                if ((dirtyFlags & 0x2000000000000000L) != 0L) {
                    if (hasSelectedCar) {
                        dirtyFlags |= 0x8000000000000000L;
                    } else {
                        dirtyFlags |= 0x4000000000000000L;
                    }
                }
                // A selected car gets a neutral6 stroke and neutral3 text, and no car gets a
                // primary1 stroke and neutral1 text. The background stays bg2 in both cases.
                if ((dirtyFlags & 0xc040L) != 0L) {
                    carNumberStrokeColor = ViewDataBinding.getColorFromResource(cardInfoCarNumber,
                            hasSelectedCar ? ColorResources.neutral6 : ColorResources.primary1);
                    if (hasSelectedCar) {
                        carNumberTextColor = ViewDataBinding.getColorFromResource(textInfoCarNumber, ColorResources.neutral3);
                    } else {
                        carNumberTextColor = ViewDataBinding.getColorFromResource(textInfoCarNumber, ColorResources.neutral1);
                    }
                    if (hasSelectedCar) {
                        carNumberCardBackgroundColor = ViewDataBinding.getColorFromResource(cardInfoCarNumber, ColorResources.bg2);
                    } else {
                        carNumberCardBackgroundColor = ViewDataBinding.getColorFromResource(cardInfoCarNumber, ColorResources.bg2);
                    }
                } else {
                    carNumberStrokeColor = 0;
                    carNumberTextColor = 0;
                    carNumberCardBackgroundColor = 0;
                }
            } else {
                selectedCar = null;
                selectedCarValue = null;
                carNumberCardBackgroundColor = 0;
                hasSelectedCar = false;
                carNumberStrokeColor = 0;
                carNumberTextColor = 0;
            }
            // Coupon text is neutral1 when a coupon id is present and neutral3 otherwise. 2^43 or
            // 2^42 records which case applied.
            long couponIdDirty = dirtyFlags & 0xc080L;
            if (couponIdDirty != 0L) {
                if (viewModel != null) {
                    electroPaymentCouponId = viewModel.getElectroPaymentCouponId();
                } else {
                    electroPaymentCouponId = null;
                }
                updateLiveDataRegistration(7, electroPaymentCouponId);
                if (electroPaymentCouponId != null) {
                    couponId = electroPaymentCouponId.getValue();
                } else {
                    couponId = null;
                }
                if (couponId != null) {
                    hasCouponId = true;
                } else {
                    hasCouponId = false;
                }
                if (couponIdDirty != 0L) {
                    dirtyFlags |= hasCouponId ? 8796093022208L : 4398046511104L;
                }
                couponTextColor = ViewDataBinding.getColorFromResource(textPaymentApplyCoupon,
                        hasCouponId ? ColorResources.neutral1 : ColorResources.neutral3);
            } else {
                electroPaymentCouponId = null;
                couponId = null;
                couponTextColor = 0;
                hasCouponId = false;
            }
            // The discount and the coupon list are fetched together under 0xc900 because
            // setUsageCouponDiscount takes both.
            if ((dirtyFlags & 0xc900L) != 0L) {
                LiveData<CouponDiscount> electroPaymentCouponDiscount;
                if (viewModel != null) {
                    electroPaymentCouponDiscount = viewModel.getElectroPaymentCouponDiscount();
                    paymentCoupons = viewModel.getPaymentCoupons();
                } else {
                    electroPaymentCouponDiscount = null;
                    paymentCoupons = null;
                }
                updateLiveDataRegistration(8, electroPaymentCouponDiscount);
                updateLiveDataRegistration(11, paymentCoupons);
                if (electroPaymentCouponDiscount != null) {
                    couponDiscount = electroPaymentCouponDiscount.getValue();
                } else {
                    couponDiscount = null;
                }
                if (paymentCoupons != null) {
                    coupons = paymentCoupons.getValue();
                } else {
                    coupons = null;
                }
                // A null list counts as 0. For example, three coupons give couponCount 3 and
                // hasCoupons true, and 3 is formatted into the
                // navi_vertical_electro_base_coupon_box string; zero coupons hide the box.
                if ((dirtyFlags & 0xc800L) != 0L) {
                    if (coupons != null) {
                        couponCount = coupons.size();
                    } else {
                        couponCount = 0;
                    }
                    hasCoupons = couponCount > 0;
                    couponBoxText = String.format(textPaymentApplyCouponBox.getResources()
                            .getString(NaviVerticalStringIds.navi_vertical_electro_base_coupon_box), Integer.valueOf(couponCount));
                } else {
                    couponBoxText = null;
                    couponCount = 0;
                    hasCoupons = false;
                }
            } else {
                couponDiscount = null;
                couponBoxText = null;
                coupons = null;
                paymentCoupons = null;
                couponCount = 0;
                hasCoupons = false;
            }
            // Slot 10 gets its own registration of isUnpaid(). paid is its negation with null
            // unboxed as false, so a missing value counts as paid and shows the coupon/point and
            // rent-car sections.
            if ((dirtyFlags & 0xc45cL) != 0L) {
                LiveData<Boolean> unpaidLiveData;
                if (viewModel != null) {
                    unpaidLiveData = viewModel.isUnpaid();
                } else {
                    unpaidLiveData = null;
                }
                updateLiveDataRegistration(10, unpaidLiveData);
                if (unpaidLiveData != null) {
                    unpaidState = unpaidLiveData.getValue();
                } else {
                    unpaidState = null;
                }
                if ((dirtyFlags & 0xc400L) != 0L) {
                    paid = !ViewDataBinding.safeUnbox(unpaidState);
                } else {
                    paid = false;
                }
            } else {
                unpaidState = null;
                paid = false;
            }
            // The rent-car value is kept boxed, and isSelect receives it unchanged under 0xd000 at
            // the end.
            if ((dirtyFlags & 0xd000L) != 0L) {
                if (viewModel != null) {
                    useRentCar = viewModel.getUseRentCar();
                } else {
                    useRentCar = null;
                }
                updateLiveDataRegistration(12, useRentCar);
                useRentCarValue = useRentCar != null ? useRentCar.getValue() : null;
            } else {
                useRentCar = null;
                useRentCarValue = null;
            }
            // The payment error is unboxed, with null treated as false. The same value serves the
            // failure layout and the card color.
            if ((dirtyFlags & 0xe010L) != 0L) {
                LiveData<Boolean> paymentErrorLiveData;
                if (viewModel != null) {
                    paymentErrorLiveData = viewModel.getPaymentError();
                } else {
                    paymentErrorLiveData = null;
                }
                updateLiveDataRegistration(13, paymentErrorLiveData);
                paymentError = ViewDataBinding.safeUnbox(paymentErrorLiveData != null ? paymentErrorLiveData.getValue() : null);
            } else {
                paymentError = false;
            }
        } else {
            chargerName = null;
            couplers = null;
            chargerSpeed = null;
            createdAt = null;
            chargingPrice = null;
            payText = null;
            paymentMethod = null;
            requestButtonText = null;
            stationName = null;
            useRentCar = null;
            tpointAmount = null;
            useRentCarValue = null;
            selectedCoupler = null;
            coupons = null;
            selectedCouplerValue = null;
            unpaid = null;
            unpaidValue = null;
            couponBoxText = null;
            couponDiscount = null;
            unpaidState = null;
            selectedCarValue = null;
            couponId = null;
            selectedCar = null;
            paymentUiModel = null;
            electroPaymentCouponId = null;
            electroPaymentTpointAmount = null;
            paymentCoupons = null;
            paymentMethodName = null;
            pointDotDrawable = null;
            couponDotDrawable = null;
            carNumberStrokeColor = 0;
            carNumberCardBackgroundColor = 0;
            carNumberTextColor = 0;
            unpaidOrCarReady = false;
            hasSelectedCoupler = false;
            couponTextColor = 0;
            hasRatePlan = false;
            couponTitleColor = 0;
            tpointUse = false;
            paymentError = false;
            hasPayText = false;
            couplerCardBackgroundColor = 0;
            couplersFlag = 0;
            paymentMethodMissing = false;
            tpointUseFlag = 0;
            needShowTpointSubPayment = false;
            hasPaymentMethod = false;
            hasSelectedCar = false;
            couplerStrokeColor = 0;
            hasCouponId = false;
            couponCount = 0;
            hasCoupons = false;
            paid = false;
            pointTitleColor = 0;
        }
        // showCoupler first needs 2^21 (a non-null list) and at least one entry. After the
        // high-bit phase it is forced false when the UI model was not refreshed or the list is
        // null.
        boolean showCoupler;
        if ((dirtyFlags & 0x200000L) != 0L && couplers != null && couplers.size() > 0) {
            showCoupler = true;
        } else {
            showCoupler = false;
        }
        boolean tpointSwitchChecked;
        // The tpoint switch is checked only when a payment method exists and the tpoint-use flag
        // is true.
        if ((dirtyFlags & 0xc030L) != 0L) {
            tpointSwitchChecked = !hasPaymentMethod ? false : tpointUse;
        } else {
            tpointSwitchChecked = false;
        }
        boolean tpointPositive;
        boolean pointTextActive;
        boolean tpointEmpty;
        boolean hasCoupon;
        boolean couponsEmpty;
        // The high-bit phase. Mask 0x2800100202880000 is the union of 2^61, 2^59, 2^44, 2^33,
        // 2^25, 2^23 and 2^19. Each sub-block fetches a value that only one side of an earlier
        // condition needs, and it registers the slot again so the observer matches the current
        // view model even when the first phase skipped that source.
        if ((dirtyFlags & 0x2800100202880000L) != 0L) {
            if ((dirtyFlags & 0x800000002000000L) != 0L) {
                // The earlier reference is used only when the view model is null, and in that case
                // it is null too.
                LiveData<Long> tpointAmountLiveData = viewModel != null ? viewModel.getElectroPaymentTpointAmount()
                        : electroPaymentTpointAmount;
                updateLiveDataRegistration(0, tpointAmountLiveData);
                if (tpointAmountLiveData != null) {
                    tpointAmount = tpointAmountLiveData.getValue();
                }
                // A null amount unboxes to 0. For example, an amount of 0 with a method present
                // (2^25) sets tpointEmpty and shows the placeholder switch, while an amount of
                // 1200 (2^59) sets tpointPositive and enables the real switch.
                long tpointAmountValue = ViewDataBinding.safeUnbox(tpointAmount);
                if ((dirtyFlags & 0x2000000L) != 0L && tpointAmountValue == 0L) {
                    tpointEmpty = true;
                } else {
                    tpointEmpty = false;
                }
                tpointPositive = (dirtyFlags & 0x800000000000000L) != 0L && tpointAmountValue > 0L;
            } else {
                tpointEmpty = false;
                tpointPositive = false;
            }
            // Reached when tpoint is not in use (2^44). The point text stays active only if the
            // sub-payment switch is not needed.
            if ((dirtyFlags & 0x100000000000L) != 0L) {
                if (viewModel != null) {
                    needShowTpointSubPayment = viewModel.isNeedShowTpointSubPayment(paymentMethod);
                }
                pointTextActive = !needShowTpointSubPayment;
            } else {
                pointTextActive = false;
            }
            // When 2^61 asks for the car but the 0xc450 block did not run, for example after only
            // the rent-car slot changed, the car is read here and 2^63 or 2^62 is chosen again.
            if ((dirtyFlags & 0x2000000000000000L) != 0L) {
                LiveData<BrivaVik> selectedCarLiveData = viewModel != null ? viewModel.getSelectedCar() : selectedCar;
                updateLiveDataRegistration(6, selectedCarLiveData);
                if (selectedCarLiveData != null) {
                    selectedCarValue = selectedCarLiveData.getValue();
                }
                if (selectedCarValue != null) {
                    hasSelectedCar = true;
                } else {
                    hasSelectedCar = false;
                }
                if ((dirtyFlags & 0xc040L) != 0L) {
                    dirtyFlags |= hasSelectedCar ? 36029347311779840L : 18014673655889920L;
                }
                if ((dirtyFlags & 0x2000000000000000L) != 0L) {
                    if (hasSelectedCar) {
                        dirtyFlags |= 0x8000000000000000L;
                    } else {
                        dirtyFlags |= 0x4000000000000000L;
                    }
                }
            }
            // With 2^19 set (a method exists and the coupon switch's checked state is needed), the
            // coupon id is read even if slot 7 did not change. A null LiveData falls back to the
            // couponId read earlier.
            if ((dirtyFlags & 0x80000L) != 0L) {
                LiveData<Integer> couponIdLiveData = viewModel != null ? viewModel.getElectroPaymentCouponId()
                        : electroPaymentCouponId;
                updateLiveDataRegistration(7, couponIdLiveData);
                if ((couponIdLiveData != null ? couponIdLiveData.getValue() : couponId) != null) {
                    hasCouponId = true;
                } else {
                    hasCouponId = false;
                }
                if ((dirtyFlags & 0xc080L) != 0L) {
                    dirtyFlags |= hasCouponId ? 8796093022208L : 4398046511104L;
                }
            }
            // Slot 9 is observed only once a method exists (2^23). A null value unboxes to false
            // and leaves the coupon switch disabled.
            if ((dirtyFlags & 0x800000L) != 0L) {
                LiveData<Boolean> hasCouponLiveData;
                if (viewModel != null) {
                    hasCouponLiveData = viewModel.getHasCoupon();
                } else {
                    hasCouponLiveData = null;
                }
                updateLiveDataRegistration(9, hasCouponLiveData);
                if (ViewDataBinding.safeUnbox(hasCouponLiveData != null ? hasCouponLiveData.getValue() : null)) {
                    hasCoupon = true;
                } else {
                    hasCoupon = false;
                }
            } else {
                hasCoupon = false;
            }
            // With 2^33 set, the empty-coupon placeholder is decided here. For example, a null
            // list with couponCount 0 counts as empty, as does a list of size 0, while a list of
            // two does not.
            if ((dirtyFlags & 0x200000000L) != 0L) {
                LiveData<List<VerticalCoupon>> couponsLiveData = viewModel != null ? viewModel.getPaymentCoupons() : paymentCoupons;
                updateLiveDataRegistration(11, couponsLiveData);
                if (couponsLiveData != null) {
                    coupons = couponsLiveData.getValue();
                }
                couponsEmpty = (coupons != null ? coupons.size() : couponCount) == 0;
            } else {
                couponsEmpty = false;
            }
        } else {
            couponsEmpty = false;
            hasCoupon = false;
            tpointEmpty = false;
            tpointPositive = false;
            pointTextActive = false;
        }
        // Checked only when a method exists and a coupon id is set.
        boolean couponSwitchChecked;
        if ((dirtyFlags & 0xc090L) != 0L) {
            couponSwitchChecked = !hasPaymentMethod ? false : hasCouponId;
        } else {
            couponSwitchChecked = false;
        }
        // For example, a coupler list of size 2 with 0xc008 dirty keeps showCoupler true, while a
        // null list hides the coupler title and card. The coupler views are written only under
        // 0xc008.
        if ((dirtyFlags & 0xc008L) == 0L || couplersFlag == 0) {
            showCoupler = false;
        }
        boolean couponSwitchEnabled;
        // Enabled only when a method exists and getHasCoupon holds true.
        if ((dirtyFlags & 0xc210L) != 0L) {
            couponSwitchEnabled = !hasPaymentMethod ? false : hasCoupon;
        } else {
            couponSwitchEnabled = false;
        }
        boolean tpointSwitchEnabled;
        // Without a method, both tpoint states are cleared: the zero-balance placeholder is hidden
        // and the real switch is disabled. With a method, the amount tests from the high-bit phase
        // apply.
        if ((dirtyFlags & 0xc011L) != 0L) {
            if (!hasPaymentMethod) {
                tpointEmpty = false;
            }
            tpointSwitchEnabled = !hasPaymentMethod ? false : tpointPositive;
        } else {
            tpointEmpty = false;
            tpointSwitchEnabled = false;
        }
        // The empty-coupon placeholder also needs a method. This is the opposite condition to
        // paymentMethodMissing, so a single pass does not set both coupon placeholders visible.
        if ((dirtyFlags & 0xc810L) == 0L || !hasPaymentMethod) {
            couponsEmpty = false;
        }
        // Point text is active if tpoint is in use, or, under 2^44, if the sub-payment switch is
        // not needed. For example, tpoint not in use with isNeedShowTpointSubPayment false gives
        // neutral1, while tpoint not in use with it true gives neutral3.
        long tpointTextDirty = dirtyFlags & 0xc030L;
        int tpointTextColor;
        if (tpointTextDirty != 0L) {
            if (tpointUseFlag != 0) {
                pointTextActive = true;
            }
            if (tpointTextDirty != 0L) {
                dirtyFlags |= pointTextActive ? 2147483648L : 1073741824L;
            }
            tpointTextColor = ViewDataBinding.getColorFromResource(textPaymentApplyPoint,
                    pointTextActive ? ColorResources.neutral1 : ColorResources.neutral3);
        } else {
            tpointTextColor = 0;
        }
        // 2^17 is set only when a car is selected under 0xc040, in either the first or the
        // high-bit phase, so the car number is fetched only then.
        String selectedCarNumber = (dirtyFlags & 0x20000L) != 0L && selectedCarValue != null ? selectedCarValue.getNumber() : null;
        boolean carReady;
        // 2^62 (method present, no car) is the one case where the rent-car flag decides whether
        // the car is ready. Its value is unboxed with null as false.
        if ((dirtyFlags & 0x4000000000000000L) != 0L) {
            if (viewModel != null) {
                useRentCar = viewModel.getUseRentCar();
            }
            updateLiveDataRegistration(12, useRentCar);
            if (useRentCar != null) {
                useRentCarValue = useRentCar.getValue();
            }
            carReady = ViewDataBinding.safeUnbox(useRentCarValue);
        } else {
            carReady = false;
        }
        // The car number card shows the car's number, or the no-car string resource when no car is
        // selected.
        if ((dirtyFlags & 0xc040L) != 0L) {
            if (hasSelectedCar) {
                carNumberText = selectedCarNumber;
            } else {
                carNumberText = textInfoCarNumber.getResources().getString(StringIds.electro_payment_no_electro_car);
            }
        }
        // carReady is true when a car is selected or the rent-car flag is on. 2^46 (not ready)
        // then asks for the unpaid flag as a last way to make the request ready, and 2^47 skips
        // that read.
        long carReadyDirty = dirtyFlags & 0x2000000000000000L;
        if (carReadyDirty != 0L) {
            if (hasSelectedCar) {
                carReady = true;
            }
            if (carReadyDirty != 0L) {
                dirtyFlags |= carReady ? 140737488355328L : 70368744177664L;
            }
        } else {
            carReady = false;
        }
        // Reads slot 1 again. The LiveData's current value wins, and the earlier unpaidValue is
        // used only when that LiveData is null.
        if ((dirtyFlags & 0x400000000000L) != 0L) {
            LiveData<Boolean> unpaidLiveData = viewModel != null ? viewModel.isUnpaid() : unpaid;
            updateLiveDataRegistration(1, unpaidLiveData);
            unpaidOrCarReady = ViewDataBinding.safeUnbox(unpaidLiveData != null ? unpaidLiveData.getValue() : unpaidValue);
            if ((dirtyFlags & 0xc002L) != 0L) {
                if (unpaidOrCarReady) {
                    dirtyFlags |= 0x800000000L;
                } else {
                    dirtyFlags |= 0x400000000L;
                }
            }
        }
        // Outside the 2^61 chain (no method) readiness is false. Inside it, a ready car forces
        // true; otherwise the unpaid value stays.
        if ((dirtyFlags & 0x2000000000000000L) != 0L) {
            if (carReady) {
                unpaidOrCarReady = true;
            }
        } else {
            unpaidOrCarReady = false;
        }
        // The final gate: no method means not ready. For example, a method present, no car, rent
        // car off and unpaid true gives ready, which sets 2^51 so the coupler is checked next.
        long requestDirty = dirtyFlags & 0xd056L;
        if (requestDirty != 0L) {
            if (!hasPaymentMethod) {
                unpaidOrCarReady = false;
            }
            if (requestDirty != 0L) {
                dirtyFlags |= unpaidOrCarReady ? 2251799813685248L : 1125899906842624L;
            }
        } else {
            unpaidOrCarReady = false;
        }
        // With 2^51 set, the selected coupler is read when the first phase did not read it.
        // Readiness plus a chosen coupler enables the button.
        if ((dirtyFlags & 0x8000000000000L) != 0L) {
            LiveData<String> selectedCouplerLiveData = viewModel != null ? viewModel.getSelectedCoupler() : selectedCoupler;
            updateLiveDataRegistration(2, selectedCouplerLiveData);
            if (selectedCouplerLiveData != null) {
                selectedCouplerValue = selectedCouplerLiveData.getValue();
            }
            if (selectedCouplerValue != null) {
                hasSelectedCoupler = true;
            } else {
                hasSelectedCoupler = false;
            }
            if ((dirtyFlags & 0xc004L) != 0L) {
                dirtyFlags |= hasSelectedCoupler ? 562949953421312L : 281474976710656L;
            }
        }
        // For example, ready but with no coupler chosen gives false, so the request button stays
        // disabled.
        long requestBindDirty = dirtyFlags & 0xd056L;
        boolean requestEnabled = requestBindDirty != 0L ? unpaidOrCarReady ? hasSelectedCoupler : false : false;
        // Within this class 0x8000 comes from invalidateAll, which the constructor calls, so
        // listeners are attached on that bind and again after any later invalidateAll. Most views
        // go through onClickDebounce, while the six switches use a plain setOnClickListener.
        if ((dirtyFlags & 0x8000L) != 0L) {
            ViewBindingsKt.onClickDebounce(this.btnClose, this.mCallbackClose);
            ViewBindingsKt.onClickDebounce(this.btnRequest, this.mCallbackRequest);
            ViewBindingsKt.onClickDebounce(this.cardInfoCarNumber, this.mCallbackCarNumber);
            ViewBindingsKt.onClickDebounce(this.cardInfoCoupler, this.mCallbackCoupler);
            ViewBindingsKt.onClickDebounce(this.cardRegisterPayment, this.mCallbackRegisterPayment);
            ViewBindingsKt.onClickDebounce(this.imageBottomTpointInfo, this.mCallbackTpointInfoImage);
            ViewBindingsKt.onClickDebounce(this.imageRentCar, this.mCallbackUseRentCar);
            this.switchPaymentApplyCoupon.setOnClickListener(this.mCallbackCouponSwitch);
            this.switchPaymentApplyCouponWhenCouponEmepty.setOnClickListener(this.mCallbackCouponWhenCouponEmpty);
            this.switchPaymentApplyCouponWhenPaymentNull.setOnClickListener(this.mCallbackCouponWhenPaymentNull);
            this.switchPaymentApplyTpoint.setOnClickListener(this.mCallbackTpointSwitch);
            this.switchPaymentApplyTpointWhenPaymentNull.setOnClickListener(this.mCallbackTpointWhenPaymentNull);
            this.switchPaymentApplyTpointWhenTpointEmpty.setOnClickListener(this.mCallbackTpointWhenTpointEmpty);
            ViewBindingsKt.onClickDebounce(this.textBottomTpointInfo, this.mCallbackBottomTpointInfo);
            ViewBindingsKt.onClickDebounce(this.textPaymentApplyCouponBox, this.mCallbackCouponBox);
            ViewBindingsKt.onClickDebounce(this.textPaymentApplyPointCharging, this.mCallbackPointCharging);
        }
        if ((dirtyFlags & 0xc002L) != 0L) {
            // The label picked from the unpaid flag is written under 0xc002.
            TextViewBindingAdapter.setText(this.btnRequest, requestButtonText);
        }
        if (requestBindDirty != 0L) {
            // isCoolButtonEnabled receives the combined condition: a method exists, a car, rent
            // car or unpaid state makes it ready, and a coupler is chosen.
            ViewBindingsKt.isCoolButtonEnabled(this.btnRequest, requestEnabled);
        }
        if ((dirtyFlags & 0xc040L) != 0L) {
            // The car card's stroke, background, text and text color are written together under
            // 0xc040.
            this.cardInfoCarNumber.setStrokeColor(carNumberStrokeColor);
            this.cardInfoCarNumber.setCardBackgroundColor(carNumberCardBackgroundColor);
            TextViewBindingAdapter.setText(this.textInfoCarNumber, carNumberText);
            this.textInfoCarNumber.setTextColor(carNumberTextColor);
        }
        if ((dirtyFlags & 0xc008L) != 0L) {
            // UI-model outputs: the coupler title and card take showCoupler, the tpoint info pair
            // takes hasPayText, the fare rows take hasRatePlan, and the station, charger, unpaid
            // day, final fee and price texts come from the same model.
            ViewBindingsKt.visible(this.cardInfoCoupler, showCoupler);
            ViewBindingsKt.visible(this.imageBottomTpointInfo, hasPayText);
            ViewBindingsKt.visible(this.layoutFare, hasRatePlan);
            ViewBindingsKt.visible(this.textBottomTpointInfo, hasPayText);
            ViewBindingsKt.setPrimary5Text(this.textBottomTpointInfo, payText);
            PaymentTextBindingsKt.setChargerNameAndSpeed(this.textInfoCharger, chargerName, chargerSpeed);
            ViewBindingsKt.visible(this.textInfoCouplerTitle, showCoupler);
            ViewBindingsKt.visible(this.textInfoFareTitle, hasRatePlan);
            TextViewBindingAdapter.setText(this.textInfoStation, stationName);
            ViewBindingsKt.setDay(this.textInfoUnpaidDay, createdAt);
            ViewBindingsKt.setKoreaWon(this.textPaymentFinalFee, chargingPrice);
            PaymentTextBindingsKt.setPaymentPriceText(this.textPrice, paymentUiModel);
        }
        if ((dirtyFlags & 0xc004L) != 0L) {
            this.cardInfoCoupler.setStrokeColor(couplerStrokeColor);
            this.cardInfoCoupler.setCardBackgroundColor(couplerCardBackgroundColor);
        }
        if ((0xe010L & dirtyFlags) != 0L) {
            // The card color depends on whether a method exists and on the error flag together, so
            // a change in either slot 4 or slot 13 rewrites it.
            PaymentTextBindingsKt.setPaymentCardViewColor(this.cardRegisterPayment, hasPaymentMethod, paymentError);
        }
        if ((dirtyFlags & 0xc010L) != 0L) {
            // Payment-method outputs: the card image and name are shown with a method, while the
            // no-card text and the two payment-missing placeholder switches are shown without one.
            ViewBindingsKt.visible(this.imageCard, hasPaymentMethod);
            ViewBindingsKt.setImageForPaymentMethod(this.imageCard, paymentMethod);
            ViewBindingsKt.visible(this.switchPaymentApplyCouponWhenPaymentNull, paymentMethodMissing);
            ViewBindingsKt.visible(this.switchPaymentApplyTpoint, needShowTpointSubPayment);
            ViewBindingsKt.visible(this.switchPaymentApplyTpointWhenPaymentNull, paymentMethodMissing);
            TextViewBindingAdapter.setText(this.textCardName, paymentMethodName);
            ViewBindingsKt.visible(this.textCardName, hasPaymentMethod);
            ViewBindingsKt.visible(this.textCardNone, paymentMethodMissing);
            ImageViewBindingAdapter.setImageDrawable(this.textPaymentApplyCouponDot, couponDotDrawable);
            this.textPaymentApplyCouponTitle.setTextColor(couponTitleColor);
            ViewBindingsKt.visible(this.textPaymentApplyPointCharging, needShowTpointSubPayment);
            ImageViewBindingAdapter.setImageDrawable(this.textPaymentApplyPointDot, pointDotDrawable);
            this.textPaymentApplyPointTitle.setTextColor(pointTitleColor);
        }
        if ((0xd000L & dirtyFlags) != 0L) {
            // The rent-car image's selected state follows the boxed rent-car value.
            ViewBindingsKt.isSelect(this.imageRentCar, useRentCarValue);
        }
        if ((0xc400L & dirtyFlags) != 0L) {
            // The paid state shows the coupon/point and rent-car sections, and the boxed unpaid
            // value drives the unpaid day and final fee rows directly.
            ViewBindingsKt.visible(this.layoutPaymentApplyCouponPoint, paid);
            ViewBindingsKt.visible(this.layoutRentCar, paid);
            ViewBindingsKt.visible(this.textInfoUnpaidDay, unpaidState);
            ViewBindingsKt.visible(this.textInfoUnpaidDayTitle, unpaidState);
            ViewBindingsKt.visible(this.textPaymentFinalFee, unpaidState);
            ViewBindingsKt.visible(this.textPaymentFinalFeeTitle, unpaidState);
        }
        if ((0xe000L & dirtyFlags) != 0L) {
            ViewBindingsKt.visible(this.layoutPaymentFail, paymentError);
        }
        if ((dirtyFlags & 0xc090L) != 0L) {
            // The coupon switch's checked state is written only under 0xc090 and its enabled state
            // only under 0xc210, so each updates independently.
            CompoundButtonBindingAdapter.setChecked(this.switchPaymentApplyCoupon, couponSwitchChecked);
        }
        if ((dirtyFlags & 0xc210L) != 0L) {
            this.switchPaymentApplyCoupon.setEnabled(couponSwitchEnabled);
        }
        if ((dirtyFlags & 0xc810L) != 0L) {
            // The empty-coupon placeholder switch appears when a method exists and there are no
            // coupons.
            ViewBindingsKt.visible(this.switchPaymentApplyCouponWhenCouponEmepty, couponsEmpty);
        }
        if ((dirtyFlags & 0xc030L) != 0L) {
            // The tpoint switch's checked state and the point text color share mask 0xc030.
            CompoundButtonBindingAdapter.setChecked(this.switchPaymentApplyTpoint, tpointSwitchChecked);
            this.textPaymentApplyPoint.setTextColor(tpointTextColor);
        }
        if ((dirtyFlags & 0xc011L) != 0L) {
            // The tpoint switch's enabled state and the zero-balance placeholder both come from
            // the amount tests made with a method present.
            this.switchPaymentApplyTpoint.setEnabled(tpointSwitchEnabled);
            ViewBindingsKt.visible(this.switchPaymentApplyTpointWhenTpointEmpty, tpointEmpty);
        }
        if ((0xc40cL & dirtyFlags) != 0L) {
            // The coupler text combines the chosen coupler, the model's coupler list and the
            // unpaid state.
            PaymentTextBindingsKt.setCouplerText(this.textInfoCoupler, selectedCouplerValue, couplers, unpaidState);
        }
        if ((0xc080L & dirtyFlags) != 0L) {
            this.textPaymentApplyCoupon.setTextColor(couponTextColor);
        }
        if ((0xc900L & dirtyFlags) != 0L) {
            // The discount text receives both the discount value and the coupon list.
            PaymentTextBindingsKt.setUsageCouponDiscount(this.textPaymentApplyCoupon, couponDiscount, coupons);
        }
        if ((0xc800L & dirtyFlags) != 0L) {
            // The coupon box text is highlighted and shown only when at least one coupon exists.
            ViewBindingsKt.setHighlightText(this.textPaymentApplyCouponBox, couponBoxText);
            ViewBindingsKt.visible(this.textPaymentApplyCouponBox, hasCoupons);
        }
        if ((0xc001L & dirtyFlags) != 0L) {
            // The raw boxed tpoint amount is passed on, so a null amount reaches setTotalTpoint
            // unchanged.
            ViewBindingsKt.setTotalTpoint(this.textPaymentApplyPoint, tpointAmount);
        }
        if ((0xc450L & dirtyFlags) != 0L) {
            // The title combines method presence, car presence and the unpaid state.
            PaymentTextBindingsKt.setPaymentTitle(this.textTitle, hasPaymentMethod, hasSelectedCar, unpaidState);
        }
        if ((dirtyFlags & 0xc408L) != 0L) {
            // Both tpoint badges take the whole UI model and the unpaid state.
            PaymentTextBindingsKt.setPaymentTPointBadge(this.textTpoint, paymentUiModel, unpaidState);
            PaymentTextBindingsKt.setPaymentTPointPlusRatioBadge(this.textTpointPlusRatio, paymentUiModel, unpaidState);
        }
    }

    /**
     * Sets only 0x8000, which every view-writing mask contains, so the next pass recomputes all
     * outputs and attaches the click listeners again. requestRebind schedules that pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlagsHigh = 0;
            mDirtyFlags = 32768;
        }
        this.requestRebind();
    }

    /**
     * Accepts only the viewModel variable id; any other id returns false so the caller knows it
     * was not handled. A value of another type fails the cast.
     */
    @Override
    public boolean setVariable(int n, Object object) {
        if (DataBindingIds.viewModel == n) {
            this.setViewModel((ElectroPaymentViewModel)object);
            return true;
        }
        return false;
    }

    /**
     * Stores the new view model before raising 0x4000, so the rebind it requests reads it. Each
     * source mask includes 0x4000, so all LiveData are fetched and registered again from the new
     * instance. A null view model is allowed and leads to a pass in which every LiveData read is
     * null.
     */
    @Override
    public void setViewModel(@Nullable ElectroPaymentViewModel electroPaymentViewModel) {
        this.viewModel = electroPaymentViewModel;
        synchronized (this) {
            mDirtyFlags = mDirtyFlags | 0x4000L;
        }
        this.notifyPropertyChanged(DataBindingIds.viewModel);
        super.requestRebind();
    }

    /**
     * Dispatches by slot index, matching the numbers passed to updateLiveDataRegistration. n2 is
     * the field id each handler compares with _all. Unknown slots return false.
     */
    @Override
    protected boolean onFieldChange(int n, Object object, int n2) {
        switch (n) {
            case 0: {
                return this.onChangeElectroPaymentTpointAmount((LiveData<Long>) object, n2);
            }
            case 1: {
                return this.onChangeUnpaid((LiveData<Boolean>) object, n2);
            }
            case 2: {
                return this.onChangeSelectedCoupler((LiveData<String>) object, n2);
            }
            case 3: {
                return this.onChangePaymentUIModel((LiveData<ElectroPaymentUiModel>) object, n2);
            }
            case 4: {
                return this.onChangeElectroPaymentMethod((LiveData<PaymentMethod>) object, n2);
            }
            case 5: {
                return this.onChangeElectroPaymentTpointUse((LiveData<Boolean>) object, n2);
            }
            case 6: {
                return this.onChangeSelectedCar((LiveData<BrivaVik>) object, n2);
            }
            case 7: {
                return this.onChangeElectroPaymentCouponId((LiveData<Integer>) object, n2);
            }
            case 8: {
                return this.onChangeElectroPaymentCouponDiscount((LiveData<CouponDiscount>) object, n2);
            }
            case 9: {
                return this.onChangeHasCoupon((LiveData<Boolean>) object, n2);
            }
            case 10: {
                return this.onChangeTpointCharging((LiveData<Boolean>) object, n2);
            }
            case 11: {
                return this.onChangePaymentCoupons((LiveData<List<VerticalCoupon>>) object, n2);
            }
            case 12: {
                return this.onChangeCardRegistered((LiveData<Boolean>) object, n2);
            }
            case 13: {
                return this.onChangePaymentError((LiveData<Boolean>) object, n2);
            }
        }
        return false;
    }

    /**
     * Hands the mapped views to the superclass, with 14 as the number of LiveData observer slots
     * (0 to 13). The index order of the casts has to match the superclass constructor's
     * parameters.
     */
    private ElectroPaymentBinding2(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 14, (AppCompatImageView) bindings[1], (TextView) bindings[43],
                (MaterialCardView) bindings[15], (MaterialCardView) bindings[13], (MaterialCardView) bindings[19],
                (Guideline) bindings[47], (Guideline) bindings[46], (ImageView) bindings[41], (ImageView) bindings[21],
                (ImageView) bindings[52], (ImageView) bindings[50], (ImageView) bindings[18],
                (ConstraintLayout) bindings[8], (VerticalSpaceView) bindings[54], (ConstraintLayout) bindings[26],
                (LinearLayout) bindings[23], (ConstraintLayout) bindings[17], (View) bindings[58],
                (NestedScrollView) bindings[45], (SwitchCompat) bindings[38], (View) bindings[40], (View) bindings[39],
                (SwitchCompat) bindings[31], (View) bindings[32], (View) bindings[33], (TextView) bindings[42],
                (ImageView) bindings[56], (TextView) bindings[22], (TextView) bindings[20], (TextView) bindings[16],
                (TextView) bindings[51], (TextView) bindings[6], (TextView) bindings[49], (TextView) bindings[14],
                (TextView) bindings[12], (TextView) bindings[7], (TextView) bindings[3], (TextView) bindings[48],
                (TextView) bindings[5], (TextView) bindings[4], (TextView) bindings[36], (TextView) bindings[37],
                (ImageView) bindings[34], (TextView) bindings[35], (TextView) bindings[29], (TextView) bindings[30],
                (ImageView) bindings[27], (TextView) bindings[28], (TextView) bindings[25], (TextView) bindings[24],
                (TextView) bindings[55], (TextView) bindings[9], (TextView) bindings[53], (TextView) bindings[2],
                (TextView) bindings[10], (TextView) bindings[11], (TextView) bindings[57],
                (ConstraintLayout) bindings[44]);
        // Each bound view's tag, and the root's, is reset to null once mapBindings has located it.
        btnClose.setTag(null);
        btnRequest.setTag(null);
        cardInfoCarNumber.setTag(null);
        cardInfoCoupler.setTag(null);
        cardRegisterPayment.setTag(null);
        imageBottomTpointInfo.setTag(null);
        imageCard.setTag(null);
        imageRentCar.setTag(null);
        layoutFare.setTag(null);
        layoutPaymentApplyCouponPoint.setTag(null);
        layoutPaymentFail.setTag(null);
        layoutRentCar.setTag(null);
        mRoot = (ConstraintLayout) bindings[0];
        mRoot.setTag(null);
        switchPaymentApplyCoupon.setTag(null);
        switchPaymentApplyCouponWhenCouponEmepty.setTag(null);
        switchPaymentApplyCouponWhenPaymentNull.setTag(null);
        switchPaymentApplyTpoint.setTag(null);
        switchPaymentApplyTpointWhenPaymentNull.setTag(null);
        switchPaymentApplyTpointWhenTpointEmpty.setTag(null);
        textBottomTpointInfo.setTag(null);
        textCardName.setTag(null);
        textCardNone.setTag(null);
        textInfoCarNumber.setTag(null);
        textInfoCharger.setTag(null);
        textInfoCoupler.setTag(null);
        textInfoCouplerTitle.setTag(null);
        textInfoFareTitle.setTag(null);
        textInfoStation.setTag(null);
        textInfoUnpaidDay.setTag(null);
        textInfoUnpaidDayTitle.setTag(null);
        textPaymentApplyCoupon.setTag(null);
        textPaymentApplyCouponBox.setTag(null);
        textPaymentApplyCouponDot.setTag(null);
        textPaymentApplyCouponTitle.setTag(null);
        textPaymentApplyPoint.setTag(null);
        textPaymentApplyPointCharging.setTag(null);
        textPaymentApplyPointDot.setTag(null);
        textPaymentApplyPointTitle.setTag(null);
        textPaymentFinalFee.setTag(null);
        textPaymentFinalFeeTitle.setTag(null);
        textPrice.setTag(null);
        textTitle.setTag(null);
        textTpoint.setTag(null);
        textTpointPlusRatio.setTag(null);
        // Ties this binding to the root view.
        setRootTag(view);
        // Listener ids must match the cases of _internalCallbackOnClick. They are created before
        // invalidateAll so the first bind can attach them to their views.
        mCallbackBottomTpointInfo = new BindingClickListener(this, 15);
        mCallbackRequest = new BindingClickListener(this, 16);
        mCallbackTpointWhenTpointEmpty = new BindingClickListener(this, 9);
        mCallbackCouponWhenCouponEmpty = new BindingClickListener(this, 13);
        mCallbackTpointWhenPaymentNull = new BindingClickListener(this, 8);
        mCallbackTpointInfoImage = new BindingClickListener(this, 14);
        mCallbackTpointSwitch = new BindingClickListener(this, 7);
        mCallbackCouponSwitch = new BindingClickListener(this, 11);
        mCallbackCouponWhenPaymentNull = new BindingClickListener(this, 12);
        mCallbackCouponBox = new BindingClickListener(this, 10);
        mCallbackCoupler = new BindingClickListener(this, 2);
        mCallbackClose = new BindingClickListener(this, 1);
        mCallbackPointCharging = new BindingClickListener(this, 6);
        mCallbackRegisterPayment = new BindingClickListener(this, 5);
        mCallbackUseRentCar = new BindingClickListener(this, 4);
        mCallbackCarNumber = new BindingClickListener(this, 3);
        // Sets the dirty word to 0x8000 and schedules the first full bind.
        invalidateAll();
    }
}
