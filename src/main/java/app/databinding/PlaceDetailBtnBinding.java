/*
 * Abstract data binding for a place detail action bar with bookmark, share, navigation and parking
 * controls inside a contents container. Its one bindable property is a MyPlaceViewModel, set
 * through the abstract setViewModel and read back by getViewModel from the stored field. The
 * static factories inflate the button layout or bind an existing view. The overloads without a
 * component pass DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.place2.MyPlaceViewModel;
import app.resources4.LayoutRes;

public abstract class PlaceDetailBtnBinding extends ViewDataBinding {
    /**
     * Bookmark and share are typed as LinearLayout containers, while navigation and parking are
     * Buttons.
     */
    @NonNull
    public final LinearLayout btnBookmark;
    @NonNull
    public final Button btnNavi;
    @NonNull
    public final Button btnParking;
    @NonNull
    public final LinearLayout btnShare;
    @NonNull
    public final ConstraintLayout contents;
    @NonNull
    public final ImageView ivBookmark;
    /**
     * Null until assigned; callers of getViewModel must handle null.
     */
    @Bindable
    protected MyPlaceViewModel viewModel;

    protected PlaceDetailBtnBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout btnBookmark, Button btnNavi, Button btnParking, LinearLayout btnShare, ConstraintLayout contents, ImageView ivBookmark) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBookmark = btnBookmark;
        this.btnNavi = btnNavi;
        this.btnParking = btnParking;
        this.btnShare = btnShare;
        this.contents = contents;
        this.ivBookmark = ivBookmark;
    }

    @NonNull
    public static PlaceDetailBtnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PlaceDetailBtnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The returned binding is cast to this class, so the layout must map to a subclass of it.
        return (PlaceDetailBtnBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.place_detail_btn_layout, root, attachToRoot, component);
    }

    @NonNull
    public static PlaceDetailBtnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PlaceDetailBtnBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and unattached; the caller adds the root view.
        return (PlaceDetailBtnBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.place_detail_btn_layout, null, false, component);
    }

    public static PlaceDetailBtnBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PlaceDetailBtnBinding bind(@NonNull View view, @Nullable Object component) {
        return (PlaceDetailBtnBinding) ViewDataBinding.bind(component, view, LayoutRes.place_detail_btn_layout);
    }

    /**
     * Abstract so the subclass controls how the view model is stored and applied.
     */
    public abstract void setViewModel(@Nullable MyPlaceViewModel viewModel);

    public MyPlaceViewModel getViewModel() {
        return this.viewModel;
    }
}
