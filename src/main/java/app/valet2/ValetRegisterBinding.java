/*
 * A binding for the valet registration screen that mirrors a RegisterViewModel's LiveData into the
 * views. These include the car number and model text, the agree-all icon, the visibility of the
 * terms row, the payment card's colours, image and name, and the request button's enabled state.
 * setViewModel and each LiveData change handler set one bit in mDirtyFlags and trigger a rebind.
 * executeBindings takes the bits and re-reads and re-registers only the LiveData whose bits, or
 * the view-model or refresh bit, are set. It then derives local bits that pick colours and
 * branches, and writes only the views those bits cover.
 */
package app.valet2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.brisavik.navi.vertical.valet.presentation.ui.register.RegisterViewModel;

import app.navigation2.ColorResources;
import app.ui.adapters.ViewBindingsKt;
import app.coupon.PaymentMethod;
import app.res.values.DataBindingIds;
import app.res.values.StringResourceIds;
import app.res.values.ViewIds;
import register.ButtonBindingAdapters;
import terms.TermItem;

import java.util.List;

public class ValetRegisterBinding extends app.valet2.ValetRegisterActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views located by id get the fixed slots 12 to 24. Slots 1 to 11 are views found through
        // binding tags, and slot 0 is the root.
        sViewsWithIds.put(ViewIds.toolbar_layout, 12);
        sViewsWithIds.put(ViewIds.btn_back, 13);
        sViewsWithIds.put(ViewIds.text_toolbar_title, 14);
        sViewsWithIds.put(ViewIds.line_toolbar, 15);
        sViewsWithIds.put(ViewIds.sv_content, 16);
        sViewsWithIds.put(ViewIds.tv_register_sub_title, 17);
        sViewsWithIds.put(ViewIds.cv_car_info, 18);
        sViewsWithIds.put(ViewIds.line_info, 19);
        sViewsWithIds.put(ViewIds.tv_register_payment, 20);
        sViewsWithIds.put(ViewIds.tv_agree_all, 21);
        sViewsWithIds.put(ViewIds.rv_terms, 22);
        sViewsWithIds.put(ViewIds.view_more_space_caution, 23);
        sViewsWithIds.put(ViewIds.container_notice_1, 24);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ValetRegisterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is one more than the highest slot index, 24.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ValetRegisterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observed LiveData fields, matching local field ids 0 to 5 in
        // onFieldChange.
        super(bindingComponent, root, 6
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (com.brisavik.navi.vertical.common.widget.ExpandableLayoutView) bindings[24]
            , (com.google.android.material.card.MaterialCardView) bindings[18]
            , (com.google.android.material.card.MaterialCardView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[19]
            , (android.view.View) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[22]
            , (androidx.core.widget.NestedScrollView) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[1]
            , (com.brisavik.navi.vertical.common.widget.VerticalSpaceView) bindings[23]
            );
        // Clears the binding tags of the views that receive values, since mapBindings has already
        // used them to find those views.
        this.btnRequest.setTag(null);
        this.clAgreeAll.setTag(null);
        this.cvRegisterPayment.setTag(null);
        this.imageCard.setTag(null);
        this.leftIc.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textCardChange.setTag(null);
        this.textCardName.setTag(null);
        this.textCardNone.setTag(null);
        this.tvCarDetail.setTag(null);
        this.tvCarNumber.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Runs after every field is set, so the first pass sees the full-refresh bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the full-refresh bit. Every LiveData mask in executeBindings, such as
                // 0xc1 or 0xe4, includes 0x80, so this bit re-reads all of them, and it is the
                // only bit that rewrites the title highlight.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id is accepted; any other id returns false without touching state.
        if (DataBindingIds.viewModel == variableId) {
            setViewModel((RegisterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable RegisterViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x40 is the view-model bit. Every LiveData mask also contains it, so swapping the
            // view model re-reads and re-registers all six LiveData.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(DataBindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow the updateLiveDataRegistration calls in executeBindings: 0 car
        // number, 1 terms-all-agree, 2 required terms, 3 car model, 4 terms, 5 payment method.
        switch (localFieldId) {
            case 0 :
                return onCarNumberChanged((LiveData<String>) object, fieldId);
            case 1 :
                return onTermsAllAgreeChanged((LiveData<Boolean>) object, fieldId);
            case 2 :
                return onRequiredTermsAllAgreeChanged((LiveData<Boolean>) object, fieldId);
            case 3 :
                return onCarModelChanged((LiveData<String>) object, fieldId);
            case 4 :
                return onTermsChanged((LiveData<List<TermItem>>) object, fieldId);
            case 5 :
                return onValetPaymentMethodChanged((LiveData<PaymentMethod>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to DataBindingIds._all, which is the id passed when a LiveData's
     * value changes. It sets its one bit (0x1 here, up to 0x20 for the payment method) and returns
     * true so that a rebind is scheduled.
     */
    private boolean onCarNumberChanged(LiveData<String> carNumber, int fieldId) {
        switch (fieldId) {
            case DataBindingIds._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onTermsAllAgreeChanged(LiveData<Boolean> termsAllAgree, int fieldId) {
        switch (fieldId) {
            case DataBindingIds._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onRequiredTermsAllAgreeChanged(LiveData<Boolean> requiredTermsAllAgree, int fieldId) {
        switch (fieldId) {
            case DataBindingIds._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onCarModelChanged(LiveData<String> carModel, int fieldId) {
        switch (fieldId) {
            case DataBindingIds._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onTermsChanged(LiveData<List<TermItem>> terms, int fieldId) {
        switch (fieldId) {
            case DataBindingIds._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onValetPaymentMethodChanged(LiveData<PaymentMethod> valetPaymentMethod, int fieldId) {
        switch (fieldId) {
            case DataBindingIds._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a LiveData change during this
            // pass sets its bit again and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once into a local, so every LiveData in this pass comes from the
        // same instance even if setViewModel runs meanwhile.
        RegisterViewModel viewModel = this.mViewModel;
        LiveData<PaymentMethod> valetPaymentMethod = null;
        String carNumberGetValue = null;
        Boolean termsAllAgreeGetValue = null;
        boolean requiredTermsAllAgree = false;
        boolean termsNotEmpty = false;
        PaymentMethod valetPaymentMethodGetValue = null;
        boolean hasPaymentMethod = false;
        boolean noPaymentMethod = false;
        String carModelGetValue = null;
        CharSequence valetPaymentMethodName = null;

        // Flags from mDirtyFlags only use bits 0x1 to 0x80, so 0xff passes whenever anything was
        // marked. Bits 0x100 and above are set only on the local copy below.
        if ((dirtyFlags & 0xffL) != 0) {

                // Mask 0xc1 is the car-number bit 0x1 plus the view-model bit 0x40 and the refresh
                // bit 0x80. Each later block follows the same pattern with its own bit.
                if ((dirtyFlags & 0xc1L) != 0) {
                        LiveData<String> carNumber = null;
                        if (viewModel != null) {
                            // read viewModel.carNumber
                            carNumber = viewModel.getCarNumber();
                        }
                        // Registering under local id 0 replaces any earlier car-number LiveData,
                        // so the old one no longer drives onCarNumberChanged. A null LiveData
                        // leaves the text value null.
                        updateLiveDataRegistration(0, carNumber);

                        if (carNumber != null) {
                            // read viewModel.carNumber.value
                            carNumberGetValue = carNumber.getValue();
                        }
                }
                if ((dirtyFlags & 0xc2L) != 0) {
                        LiveData<Boolean> termsAllAgree = null;
                        if (viewModel != null) {
                            // read viewModel.termsAllAgree
                            termsAllAgree = viewModel.isTermsAllAgree();
                        }
                        updateLiveDataRegistration(1, termsAllAgree);

                        if (termsAllAgree != null) {
                            // read viewModel.termsAllAgree.value
                            termsAllAgreeGetValue = termsAllAgree.getValue();
                        }
                }
                // Mask 0xe4 also includes the payment bit 0x20, so a payment change re-reads the
                // required-terms flag as well, which the button state needs.
                if ((dirtyFlags & 0xe4L) != 0) {
                        LiveData<Boolean> requiredTermsAllAgreeData = null;
                        if (viewModel != null) {
                            // read viewModel.requiredTermsAllAgree
                            requiredTermsAllAgreeData = viewModel.isRequiredTermsAllAgree();
                        }
                        updateLiveDataRegistration(2, requiredTermsAllAgreeData);

                        // read viewModel.requiredTermsAllAgree.value
                        requiredTermsAllAgree = ViewDataBinding.safeUnbox(requiredTermsAllAgreeData != null ? requiredTermsAllAgreeData.getValue() : null);

                        // Records which branch of requiredTermsAllAgree was taken: 0x200 for true,
                        // which makes the payment method be read for the button below, and 0x100
                        // for false.
                        if((dirtyFlags & 0xe4L) != 0) {
                            if(requiredTermsAllAgree) {
                                    dirtyFlags |= 0x200L;
                            }
                            else {
                                    dirtyFlags |= 0x100L;
                            }
                        }
                }
                if ((dirtyFlags & 0xc8L) != 0) {
                        LiveData<String> carModel = null;
                        if (viewModel != null) {
                            // read viewModel.carModel
                            carModel = viewModel.getCarModel();
                        }
                        updateLiveDataRegistration(3, carModel);

                        if (carModel != null) {
                            // read viewModel.carModel.value
                            carModelGetValue = carModel.getValue();
                        }
                }
                if ((dirtyFlags & 0xd0L) != 0) {
                        LiveData<List<TermItem>> terms = null;
                        if (viewModel != null) {
                            // read viewModel.terms
                            terms = viewModel.getTerms();
                        }
                        updateLiveDataRegistration(4, terms);

                        List<TermItem> termsGetValue = null;
                        if (terms != null) {
                            // read viewModel.terms.value
                            termsGetValue = terms.getValue();
                        }

                        // read !viewModel.terms.value.isEmpty()
                        termsNotEmpty = !(termsGetValue != null ? termsGetValue.isEmpty() : false);
                }
                if ((dirtyFlags & 0xe0L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.valetPaymentMethod
                            valetPaymentMethod = viewModel.getValetPaymentMethod();
                        }
                        updateLiveDataRegistration(5, valetPaymentMethod);

                        if (valetPaymentMethod != null) {
                            // read viewModel.valetPaymentMethod.value
                            valetPaymentMethodGetValue = valetPaymentMethod.getValue();
                        }

                        // Both booleans come from the same value. For example, a null payment
                        // method gives hasPaymentMethod false and noPaymentMethod true.
                        hasPaymentMethod = valetPaymentMethodGetValue != null;
                        noPaymentMethod = valetPaymentMethodGetValue == null;

                        // Sets one colour bit per card property. With no payment method these are
                        // 0x800 blue_gray_100, 0x2000 primary1 and 0x8000 black1; otherwise they
                        // are 0x400 bg_2, 0x1000 neutral6 and 0x4000 neutral4.
                        if((dirtyFlags & 0xe0L) != 0) {
                            // only the colours for the chosen state are read below
                            if(noPaymentMethod) {
                                    dirtyFlags |= 0x800L;
                                    dirtyFlags |= 0x2000L;
                                    dirtyFlags |= 0x8000L;
                            }
                            else {
                                    dirtyFlags |= 0x400L;
                                    dirtyFlags |= 0x1000L;
                                    dirtyFlags |= 0x4000L;
                            }
                        }

                        // read viewModel.valetPaymentMethod.value.name
                        valetPaymentMethodName = valetPaymentMethodGetValue != null ? valetPaymentMethodGetValue.getName() : null;
                }
        }

        int black1Color = 0;
        // Each colour is loaded from resources only when its local bit was set above, so at most
        // three of the six lookups happen in one pass and the rest stay 0.
        if ((dirtyFlags & 0x8000L) != 0) {
            // read R.color.black1
            black1Color = getRoot().getContext().getResources().getColor(ColorResources.black1);
        }
        int primary1Color = 0;
        if ((dirtyFlags & 0x2000L) != 0) {
            // read R.color.primary1
            primary1Color = getRoot().getContext().getResources().getColor(ColorResources.primary1);
        }
        int neutral4Color = 0;
        if ((dirtyFlags & 0x4000L) != 0) {
            // read R.color.neutral4
            neutral4Color = getRoot().getContext().getResources().getColor(ColorResources.neutral4);
        }
        int neutral6Color = 0;
        if ((dirtyFlags & 0x1000L) != 0) {
            // read R.color.neutral6
            neutral6Color = getRoot().getContext().getResources().getColor(ColorResources.neutral6);
        }
        int bg2Color = 0;
        if ((dirtyFlags & 0x400L) != 0) {
            // read R.color.bg_2
            bg2Color = getRoot().getContext().getResources().getColor(ColorResources.bg_2);
        }
        // Reading through the view model again registers the payment LiveData under id 5, so later
        // payment changes also refresh the button. With a null view model it falls back to
        // valetPaymentMethod, which is null in that case, leaving hasPaymentMethod false.
        if ((dirtyFlags & 0x200L) != 0) {
            // the button state also needs the payment method when only the required terms changed
            LiveData<PaymentMethod> paymentMethodForButton = viewModel != null ? viewModel.getValetPaymentMethod() : valetPaymentMethod;
            updateLiveDataRegistration(5, paymentMethodForButton);
            if (paymentMethodForButton != null) {
                valetPaymentMethodGetValue = paymentMethodForButton.getValue();
            }
            hasPaymentMethod = valetPaymentMethodGetValue != null;
        }
        int blueGray100Color = 0;
        if ((dirtyFlags & 0x800L) != 0) {
            // read R.color.blue_gray_100
            blueGray100Color = getRoot().getContext().getResources().getColor(ColorResources.blue_gray_100);
        }

        // The button is enabled only when the required terms are all agreed and a payment method
        // exists. For example, required true with a null payment gives false, and required false
        // gives false whatever the payment.
        boolean btnRequestEnabled = ((dirtyFlags & 0xe4L) != 0 && requiredTermsAllAgree) ? hasPaymentMethod : false;
        int cardBackgroundColor;
        int cardStrokeColor;
        int cardChangeTextColor;
        // Colours are chosen only when the payment mask matched. The zeros in the other branch are
        // never applied, because the same mask guards the setters below.
        if ((dirtyFlags & 0xe0L) != 0) {
            cardBackgroundColor = noPaymentMethod ? blueGray100Color : bg2Color;
            cardStrokeColor = noPaymentMethod ? primary1Color : neutral6Color;
            cardChangeTextColor = noPaymentMethod ? black1Color : neutral4Color;
        }
        else {
            cardBackgroundColor = 0;
            cardStrokeColor = 0;
            cardChangeTextColor = 0;
        }

        // Each view update uses the same mask as the block that computed its input, so a view is
        // written only when its source, the view model or the refresh bit changed.
        if ((dirtyFlags & 0xe4L) != 0) {
            ButtonBindingAdapters.isBtRegisterEnabled(this.btnRequest, btnRequestEnabled);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            ViewBindingsKt.visible(this.clAgreeAll, termsNotEmpty);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            this.cvRegisterPayment.setCardBackgroundColor(cardBackgroundColor);
            this.cvRegisterPayment.setStrokeColor(cardStrokeColor);
            // The image and name receive hasPaymentMethod, while textCardNone receives
            // noPaymentMethod, the opposite value.
            ViewBindingsKt.visible(this.imageCard, hasPaymentMethod);
            ViewBindingsKt.setImageForPaymentMethod(this.imageCard, valetPaymentMethodGetValue);
            this.textCardChange.setTextColor(cardChangeTextColor);
            TextViewBindingAdapter.setText(this.textCardName, valetPaymentMethodName);
            ViewBindingsKt.visible(this.textCardName, hasPaymentMethod);
            ViewBindingsKt.visible(this.textCardNone, noPaymentMethod);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // termsAllAgreeGetValue is null when the view model, the LiveData or its value is
            // missing, and it is passed to isSelect as a Boolean without unboxing.
            ViewBindingsKt.isSelect(this.leftIc, termsAllAgreeGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            // read android.widget.TextView.setText(java.lang.CharSequence)
            TextViewBindingAdapter.setText(this.tvCarDetail, carModelGetValue);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.tvCarNumber, carNumberGetValue);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // Only the full-refresh bit 0x80 rewrites the title, because its text comes from a
            // string resource rather than from the view model.
            ViewBindingsKt.setHighlightText(this.tvTitle, this.tvTitle.getResources().getString(StringResourceIds.valet_register_title));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
        /* flag mapping
            flag 0 (0x1L): viewModel.carNumber
            flag 1 (0x2L): viewModel.termsAllAgree
            flag 2 (0x4L): viewModel.requiredTermsAllAgree
            flag 3 (0x8L): viewModel.carModel
            flag 4 (0x10L): viewModel.terms
            flag 5 (0x20L): viewModel.valetPaymentMethod
            flag 6 (0x40L): viewModel
            flag 7 (0x80L): null
            flag 8 (0x100L): requiredTermsAllAgree false
            flag 9 (0x200L): requiredTermsAllAgree true
            flag 10 (0x400L): R.color.bg_2
            flag 11 (0x800L): R.color.blue_gray_100
            flag 12 (0x1000L): R.color.neutral6
            flag 13 (0x2000L): R.color.primary1
            flag 14 (0x4000L): R.color.neutral4
            flag 15 (0x8000L): R.color.black1
        flag mapping end*/
}
