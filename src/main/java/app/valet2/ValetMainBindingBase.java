/*
 * Declares the view references and the view model slot for the valet_main_activity screen: the
 * toolbar, the car section with its included car item, the tooltip, the notice block, the
 * reservation list and the scroll content. Subclasses fill the fields through the constructor and
 * implement setViewModel to push ValetMainViewModel data into the views. The static inflate and
 * bind overloads create a binding for that one layout or attach one to it, taking the default
 * component from DataBindingUtil when none is given.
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

import app.res.values.LayoutIds;

import com.brisavik.navi.vertical.common.base.recyclerview.BaseRecyclerView;
import com.brisavik.navi.vertical.valet.presentation.ui.main.ValetMainViewModel;

public abstract class ValetMainBindingBase extends ViewDataBinding {

    // views
    @NonNull
    public final AppCompatImageView btnBack;
    @NonNull
    public final TextView btnEmptyAddCar;
    @NonNull
    public final TextView btnSelectCar;
    @NonNull
    public final ImageView imageTooltipRectangle;
    /**
     * infoContent and layoutMainCar are bindings of included layouts rather than plain views, so
     * their own variables are set through them.
     */
    @NonNull
    public final ValetMainNoticeBinding infoContent;
    @NonNull
    public final CarItemBinding layoutMainCar;
    @NonNull
    public final ConstraintLayout layoutReservationAvailableList;
    @NonNull
    public final ConstraintLayout layoutTooltip;
    @NonNull
    public final View lineToolbar;
    @NonNull
    public final BaseRecyclerView rvReservationItems;
    @NonNull
    public final NestedScrollView svContent;
    @NonNull
    public final TextView textCarInfoTitle;
    @NonNull
    public final TextView textReservationAvailableList;
    @NonNull
    public final TextView textToolbarTitle;
    @NonNull
    public final ConstraintLayout toolbarLayout;
    @NonNull
    public final TextView tvInfoTitle;
    @NonNull
    public final TextView tvRegisterSubTitle;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final ConstraintLayout valetMainContent;
    // variables
    protected ValetMainViewModel viewModel;

    /**
     * Takes every view in a fixed parameter order and keeps each one in a final field. A subclass
     * must pass them in this order, because swapping two parameters of the same type would still
     * compile and bind the wrong view.
     */
    protected ValetMainBindingBase(Object component, View root, int localFieldCount, AppCompatImageView btnBack, TextView btnEmptyAddCar, TextView btnSelectCar, ImageView imageTooltipRectangle, ValetMainNoticeBinding infoContent, CarItemBinding layoutMainCar, ConstraintLayout layoutReservationAvailableList, ConstraintLayout layoutTooltip, View lineToolbar, BaseRecyclerView rvReservationItems, NestedScrollView svContent, TextView textCarInfoTitle, TextView textReservationAvailableList, TextView textToolbarTitle, ConstraintLayout toolbarLayout, TextView tvInfoTitle, TextView tvRegisterSubTitle, TextView tvTitle, ConstraintLayout valetMainContent) { super(component, root, localFieldCount);
        this.btnBack = btnBack;
        this.btnEmptyAddCar = btnEmptyAddCar;
        this.btnSelectCar = btnSelectCar;
        this.imageTooltipRectangle = imageTooltipRectangle;
        this.infoContent = infoContent;
        this.layoutMainCar = layoutMainCar;
        this.layoutReservationAvailableList = layoutReservationAvailableList;
        this.layoutTooltip = layoutTooltip;
        this.lineToolbar = lineToolbar;
        this.rvReservationItems = rvReservationItems;
        this.svContent = svContent;
        this.textCarInfoTitle = textCarInfoTitle;
        this.textReservationAvailableList = textReservationAvailableList;
        this.textToolbarTitle = textToolbarTitle;
        this.toolbarLayout = toolbarLayout;
        this.tvInfoTitle = tvInfoTitle;
        this.tvRegisterSubTitle = tvRegisterSubTitle;
        this.tvTitle = tvTitle;
        this.valetMainContent = valetMainContent;
    }

    /**
     * Both short overloads add the default component and pass on to the deprecated ones, which
     * call inflateInternal with valet_main_activity.
     */
    @NonNull
    public static ValetMainBindingBase inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ValetMainBindingBase inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ValetMainBindingBase inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return inflateInternal(inflater, LayoutIds.valet_main_activity, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ValetMainBindingBase inflate(@NonNull LayoutInflater inflater, Object component) {
        // Null parent and attachToRoot false: the new tree is returned without being added to any
        // view group.
        return inflateInternal(inflater, LayoutIds.valet_main_activity, null, false, component);
    }

    public static ValetMainBindingBase bind(@NonNull View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ValetMainBindingBase bind(@NonNull View root, Object component) {
        // The cast holds only if root was inflated from valet_main_activity, because bind finds
        // the binding class from that layout id.
        return (ValetMainBindingBase) ViewDataBinding.bind(component, root, LayoutIds.valet_main_activity);
    }

    /**
     * getViewModel returns the protected viewModel field, so an implementation that does not store
     * its argument there leaves the getter returning the old value or null.
     */
    public abstract void setViewModel(ValetMainViewModel ViewModel);

    public ValetMainViewModel getViewModel() {
        return this.viewModel;
    }
}
