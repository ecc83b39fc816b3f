/*
 * Base binding for the car type settings screen. It exposes the scroll container, the content
 * column and nested bindings for each car type item, the truck weight and height rows and two
 * switch rows. Static bind and inflate methods resolve the more_cartype_activity layout through
 * ViewDataBinding and cast the result to this type. Each overload without a component passes the
 * default component to the deprecated overload that takes one. The view model sits in a protected
 * field that a concrete subclass fills in setViewModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;
import com.brisavik.navi.home.ui.more.cartype.CarTypeViewModel;

public abstract class MoreCartypeActivityBinding extends ViewDataBinding {
    /**
     * Each MoreItemBaseBinding2 field is a nested binding for an included item row; that row's
     * views are reached through the nested object.
     */
    @NonNull
    public final MoreItemBaseBinding2 carType1;
    @NonNull
    public final MoreItemBaseBinding2 carType1Truck;
    @NonNull
    public final MoreItemBaseBinding2 carType2;
    @NonNull
    public final MoreItemBaseBinding2 carType2Truck;
    @NonNull
    public final MoreItemBaseBinding2 carType3;
    @NonNull
    public final MoreItemBaseBinding2 carType4;
    @NonNull
    public final MoreItemBaseBinding2 carType5;
    @NonNull
    public final MoreItemBaseBinding2 carType6;
    @NonNull
    public final MoreItemBaseBinding2 carTypeBike;
    @NonNull
    public final LinearLayout carTypeContent;
    @NonNull
    public final ConstraintLayout carTypeRoot;
    @NonNull
    public final ScrollView carTypeScrollView;
    @NonNull
    public final ViewMoreItemNormalBinding carTypeTruckHeight;
    @NonNull
    public final SwitchItemBindingBase carTypeTruckOverweight;
    @NonNull
    public final SwitchItemBindingBase carTypeTruckPoorLoading;
    @NonNull
    public final ViewMoreItemNormalBinding carTypeTruckWeight;
    @NonNull
    public final ViewMoreLineBinding viewMoreLineDivider;

    /**
     * Null until setViewModel has run; getViewModel returns it unchanged.
     */
    protected CarTypeViewModel mViewModel;


    protected MoreCartypeActivityBinding(Object obj, View view, int i, MoreItemBaseBinding2 carType1, MoreItemBaseBinding2 carType1Truck, MoreItemBaseBinding2 carType2, MoreItemBaseBinding2 carType2Truck, MoreItemBaseBinding2 carType3, MoreItemBaseBinding2 carType4, MoreItemBaseBinding2 carType5, MoreItemBaseBinding2 carType6, MoreItemBaseBinding2 carTypeBike, LinearLayout carTypeContent, ConstraintLayout carTypeRoot, ScrollView carTypeScrollView, ViewMoreItemNormalBinding carTypeTruckHeight, SwitchItemBindingBase carTypeTruckOverweight, SwitchItemBindingBase carTypeTruckPoorLoading, ViewMoreItemNormalBinding carTypeTruckWeight, ViewMoreLineBinding viewMoreLineDivider) {
        // i is passed on as the count of observable local fields the concrete subclass tracks.
        super(obj, view, i);
        this.carType1 = carType1;
        this.carType1Truck = carType1Truck;
        this.carType2 = carType2;
        this.carType2Truck = carType2Truck;
        this.carType3 = carType3;
        this.carType4 = carType4;
        this.carType5 = carType5;
        this.carType6 = carType6;
        this.carTypeBike = carTypeBike;
        this.carTypeContent = carTypeContent;
        this.carTypeRoot = carTypeRoot;
        this.carTypeScrollView = carTypeScrollView;
        this.carTypeTruckHeight = carTypeTruckHeight;
        this.carTypeTruckOverweight = carTypeTruckOverweight;
        this.carTypeTruckPoorLoading = carTypeTruckPoorLoading;
        this.carTypeTruckWeight = carTypeTruckWeight;
        this.viewMoreLineDivider = viewMoreLineDivider;
    }


    public static MoreCartypeActivityBinding bind(@NonNull View view) {
        // Supplies the process-wide default DataBindingComponent and defers to the deprecated
        // overload.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MoreCartypeActivityBinding bind(@NonNull View view, Object obj) {
        // Binds an existing view as the more_cartype_activity layout and casts the returned
        // ViewDataBinding to this type.
        return (MoreCartypeActivityBinding) bind(obj, view, LayoutRes.more_cartype_activity);
    }

    @NonNull
    public static MoreCartypeActivityBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // For example, inflate(inflater) leads to inflate(inflater, defaultComponent), which calls
        // inflateInternal with no parent and no attach.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MoreCartypeActivityBinding inflate(@NonNull LayoutInflater layoutInflater, Object obj) {
        // With no parent, the root comes back detached and without container layout params.
        return (MoreCartypeActivityBinding) ViewDataBinding.inflateInternal(layoutInflater, LayoutRes.more_cartype_activity, null, false, obj);
    }

    @NonNull
    public static MoreCartypeActivityBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MoreCartypeActivityBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        // With z true the root is added to viewGroup. With z false, viewGroup only supplies layout
        // params and the caller must attach the root.
        return (MoreCartypeActivityBinding) ViewDataBinding.inflateInternal(layoutInflater, LayoutRes.more_cartype_activity, viewGroup, z, obj);
    }

    public CarTypeViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * Left to the concrete subclass; getViewModel only reads back what that subclass stores in
     * mViewModel.
     */
    public abstract void setViewModel(CarTypeViewModel carTypeViewModel);
}
