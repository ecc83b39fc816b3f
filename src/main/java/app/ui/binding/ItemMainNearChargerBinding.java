/*
 * Gives typed access to the views of a near-charger card and to a bindable item of type
 * ScreenState.NearCharger. By name, the fields fall into two sets: a content container with rapid,
 * slow and Tesla texts and their titles, and an empty container with its own title and text. This
 * class sets no visibility and no text itself. The static inflate overloads create the layout and
 * bind wraps an existing view, both through the data binding library. The implementing binding
 * supplies setItem.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.charger2.ScreenState;
import app.resources6.LayoutIds;

/**
 * Every view field is final and assigned once in the constructor, so each instance stays tied to
 * the views of one inflated layout.
 */
public abstract class ItemMainNearChargerBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout containerNearChargerContent;
    @NonNull
    public final ConstraintLayout containerNearChargerContentEmpty;
    @NonNull
    public final ConstraintLayout cvCurrLocationCharger;
    @NonNull
    public final ImageView ivNearCharger;
    @NonNull
    public final TextView tvNearChargerContentEmpty;
    @NonNull
    public final TextView tvNearChargerNormalRapid;
    @NonNull
    public final TextView tvNearChargerNormalRapidTitle;
    @NonNull
    public final TextView tvNearChargerNormalSlow;
    @NonNull
    public final TextView tvNearChargerNormalSlowTitle;
    @NonNull
    public final TextView tvNearChargerNormalTeslaTitle;
    @NonNull
    public final TextView tvNearChargerTeslaSuperCharger;
    @NonNull
    public final TextView tvNearChargerTitle;
    @NonNull
    public final TextView tvNearChargerTitleEmpty;
    /**
     * Despite the tv prefix, this field and the next are LinearLayout instances, not text views.
     */
    @NonNull
    public final LinearLayout tvNearChargerTitleEmptyLayout;
    @NonNull
    public final LinearLayout tvNearChargerTitleLayout;
    /**
     * Current card data, null until it is set through the implementing binding. It is returned by
     * getItem.
     */
    @Bindable
    protected ScreenState.NearCharger item;

    /**
     * Views arrive in alphabetical order of field name. The implementing binding must pass them in
     * exactly this order: the three ConstraintLayouts and the many TextViews share types, so a
     * swapped argument would still compile and would wire the wrong view.
     */
    protected ItemMainNearChargerBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ConstraintLayout containerNearChargerContent,
            ConstraintLayout containerNearChargerContentEmpty,
            ConstraintLayout cvCurrLocationCharger, ImageView ivNearCharger,
            TextView tvNearChargerContentEmpty, TextView tvNearChargerNormalRapid,
            TextView tvNearChargerNormalRapidTitle, TextView tvNearChargerNormalSlow,
            TextView tvNearChargerNormalSlowTitle, TextView tvNearChargerNormalTeslaTitle,
            TextView tvNearChargerTeslaSuperCharger, TextView tvNearChargerTitle,
            TextView tvNearChargerTitleEmpty, LinearLayout tvNearChargerTitleEmptyLayout,
            LinearLayout tvNearChargerTitleLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerNearChargerContent = containerNearChargerContent;
        this.containerNearChargerContentEmpty = containerNearChargerContentEmpty;
        this.cvCurrLocationCharger = cvCurrLocationCharger;
        this.ivNearCharger = ivNearCharger;
        this.tvNearChargerContentEmpty = tvNearChargerContentEmpty;
        this.tvNearChargerNormalRapid = tvNearChargerNormalRapid;
        this.tvNearChargerNormalRapidTitle = tvNearChargerNormalRapidTitle;
        this.tvNearChargerNormalSlow = tvNearChargerNormalSlow;
        this.tvNearChargerNormalSlowTitle = tvNearChargerNormalSlowTitle;
        this.tvNearChargerNormalTeslaTitle = tvNearChargerNormalTeslaTitle;
        this.tvNearChargerTeslaSuperCharger = tvNearChargerTeslaSuperCharger;
        this.tvNearChargerTitle = tvNearChargerTitle;
        this.tvNearChargerTitleEmpty = tvNearChargerTitleEmpty;
        this.tvNearChargerTitleEmptyLayout = tvNearChargerTitleEmptyLayout;
        this.tvNearChargerTitleLayout = tvNearChargerTitleLayout;
    }

    /**
     * The implementing binding decides how the item reaches the views.
     */
    public abstract void setItem(@Nullable ScreenState.NearCharger item);

    @Nullable
    public ScreenState.NearCharger getItem() {
        return item;
    }

    /**
     * Delegates with the default binding component. When attachToRoot is false, the parent only
     * supplies layout parameters.
     */
    @NonNull
    public static ItemMainNearChargerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemMainNearChargerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The explicit type argument fixes inflateInternal's generic result to this binding type.
        return ViewDataBinding.<ItemMainNearChargerBinding>inflateInternal(inflater, LayoutIds.item_main_near_charger, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root
     * view.
     */
    @NonNull
    public static ItemMainNearChargerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemMainNearChargerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ItemMainNearChargerBinding>inflateInternal(inflater, LayoutIds.item_main_near_charger, null, false, component);
    }

    /**
     * Wraps a view that was already inflated from this layout, using the default binding
     * component.
     */
    @NonNull
    public static ItemMainNearChargerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemMainNearChargerBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Looks up the binding for this layout id and narrows the general result to this type.
        return (ItemMainNearChargerBinding)bind(component, view, LayoutIds.item_main_near_charger);
    }
}
