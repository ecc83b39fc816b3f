/*
 * Abstract data binding for the valet_register_activity layout. It holds the layout's views as
 * final fields plus a RegisterViewModel slot, and leaves applying the model to a concrete subclass
 * through the abstract setViewModel. Every bind and inflate overload ends in ViewDataBinding.bind
 * or ViewDataBinding.inflateInternal with that layout id. They use DataBindingUtil's default
 * component unless one is passed, and cast the returned binding to this type. The view fields are
 * assigned once in the constructor and never change afterwards.
 */
package app.valet2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.brisavik.navi.vertical.common.widget.ExpandableLayoutView;
import com.brisavik.navi.vertical.common.widget.VerticalSpaceView;
import com.brisavik.navi.vertical.valet.presentation.ui.register.RegisterViewModel;

import app.res.values.LayoutIds;

public abstract class ValetRegisterActivityBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView btnBack;
    @NonNull
    public final TextView btnRequest;
    @NonNull
    public final ConstraintLayout clAgreeAll;
    @NonNull
    public final ExpandableLayoutView containerNotice1;
    @NonNull
    public final MaterialCardView cvCarInfo;
    @NonNull
    public final MaterialCardView cvRegisterPayment;
    @NonNull
    public final ImageView imageCard;
    @NonNull
    public final ImageView leftIc;
    @NonNull
    public final ImageView lineInfo;
    @NonNull
    public final View lineToolbar;
    @NonNull
    public final RecyclerView rvTerms;
    @NonNull
    public final NestedScrollView svContent;
    @NonNull
    public final TextView textCardChange;
    @NonNull
    public final TextView textCardName;
    @NonNull
    public final TextView textCardNone;
    @NonNull
    public final TextView textToolbarTitle;
    @NonNull
    public final ConstraintLayout toolbarLayout;
    @NonNull
    public final TextView tvAgreeAll;
    @NonNull
    public final TextView tvCarDetail;
    @NonNull
    public final TextView tvCarNumber;
    @NonNull
    public final TextView tvRegisterPayment;
    @NonNull
    public final TextView tvRegisterSubTitle;
    @NonNull

    public final TextView tvTitle;
    @NonNull
    public final VerticalSpaceView viewMoreSpaceCaution;
    /**
     * Holds the view model for subclasses; this class never assigns it, so getViewModel returns
     * null unless a subclass has stored one.
     */
    protected RegisterViewModel mViewModel;

    /**
     * Receives views already located by the concrete binding, in the parameter order shown, and
     * stores each in the matching field. _localFieldCount is handed to ViewDataBinding unchanged
     * as the number of observable slots.
     */
    protected ValetRegisterActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView btnBack, TextView btnRequest, ConstraintLayout clAgreeAll, ExpandableLayoutView containerNotice1, MaterialCardView cvCarInfo, MaterialCardView cvRegisterPayment, ImageView imageCard, ImageView leftIc, ImageView lineInfo, View lineToolbar, RecyclerView rvTerms, NestedScrollView svContent, TextView textCardChange, TextView textCardName, TextView textCardNone, TextView textToolbarTitle, ConstraintLayout toolbarLayout, TextView tvAgreeAll, TextView tvCarDetail, TextView tvCarNumber, TextView tvRegisterPayment, TextView tvRegisterSubTitle, TextView tvTitle, VerticalSpaceView viewMoreSpaceCaution) {

        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.btnRequest = btnRequest;
        this.clAgreeAll = clAgreeAll;
        this.containerNotice1 = containerNotice1;
        this.cvCarInfo = cvCarInfo;
        this.cvRegisterPayment = cvRegisterPayment;
        this.imageCard = imageCard;
        this.leftIc = leftIc;
        this.lineInfo = lineInfo;
        this.lineToolbar = lineToolbar;
        this.rvTerms = rvTerms;
        this.svContent = svContent;
        this.textCardChange = textCardChange;
        this.textCardName = textCardName;
        this.textCardNone = textCardNone;
        this.textToolbarTitle = textToolbarTitle;
        this.toolbarLayout = toolbarLayout;
        this.tvAgreeAll = tvAgreeAll;
        this.tvCarDetail = tvCarDetail;
        this.tvCarNumber = tvCarNumber;
        this.tvRegisterPayment = tvRegisterPayment;
        this.tvRegisterSubTitle = tvRegisterSubTitle;
        this.tvTitle = tvTitle;
        this.viewMoreSpaceCaution = viewMoreSpaceCaution;
    }

    public static ValetRegisterActivityBinding bind(@NonNull View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ValetRegisterActivityBinding bind(@NonNull View root, Object bindingComponent) {
        // Binds to an already inflated view tree instead of inflating one. The cast throws
        // ClassCastException if the binding registered for this layout is of another type.
        return (ValetRegisterActivityBinding) ViewDataBinding.bind(bindingComponent, root, LayoutIds.valet_register_activity);
    }

    @NonNull
    public static ValetRegisterActivityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component; root and attachToRoot are passed through to the
        // inflater unchanged.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull

    public static ValetRegisterActivityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (ValetRegisterActivityBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.valet_register_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ValetRegisterActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, through the overload that takes a
        // component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Abstract, so each concrete binding decides how a new model is stored and when rebinding is
     * requested.
     */
    public abstract void setViewModel(RegisterViewModel viewModel);

    @Deprecated
    @NonNull

    public static ValetRegisterActivityBinding inflate(@NonNull LayoutInflater inflater, Object bindingComponent) {
        // Passes a null parent and false, so the returned root is not added to any container.
        return (ValetRegisterActivityBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.valet_register_activity, null, false, bindingComponent);
    }

    public RegisterViewModel getViewModel() {
        return this.mViewModel;
    }

}
