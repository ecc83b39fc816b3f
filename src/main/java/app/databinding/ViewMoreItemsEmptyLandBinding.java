/*
 * Base binding for an empty-state panel with an image, a title and a description. It carries three
 * bindable variables: a description string, an Integer image value and a title string. Getters
 * return the stored values and abstract setters leave storage and rebinding to a subclass. bind
 * and inflate resolve view_more_items_empty_land through ViewDataBinding and cast the result to
 * this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brisavik.navi.base.view.NaviTextView;

import app.resources4.LayoutRes;

public abstract class ViewMoreItemsEmptyLandBinding extends ViewDataBinding {
    /**
     * These three variables are null until their setters run. The image is a boxed Integer, so it
     * may also be null.
     */
    protected String moreItemsEmptyLandDesc;
    protected Integer moreItemsEmptyLandImg;
    protected String moreItemsEmptyLandTitle;
    @NonNull
    public final ConstraintLayout viewMoreItemsEmptyLandContainer;
    @NonNull
    public final NaviTextView viewMoreItemsEmptyLandDesc;
    @NonNull
    public final ImageView viewMoreItemsEmptyLandImg;
    @NonNull
    public final NaviTextView viewMoreItemsEmptyLandTitle;


    protected ViewMoreItemsEmptyLandBinding(Object obj, View view, int i, ConstraintLayout viewMoreItemsEmptyLandContainer, NaviTextView viewMoreItemsEmptyLandDesc, ImageView viewMoreItemsEmptyLandImg, NaviTextView viewMoreItemsEmptyLandTitle) {
        // i is passed on as the count of observable local fields.
        super(obj, view, i);
        this.viewMoreItemsEmptyLandContainer = viewMoreItemsEmptyLandContainer;
        this.viewMoreItemsEmptyLandDesc = viewMoreItemsEmptyLandDesc;
        this.viewMoreItemsEmptyLandImg = viewMoreItemsEmptyLandImg;
        this.viewMoreItemsEmptyLandTitle = viewMoreItemsEmptyLandTitle;
    }


    public static ViewMoreItemsEmptyLandBinding bind(@NonNull View view) {
        // Passes the default DataBindingComponent to the deprecated overload.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewMoreItemsEmptyLandBinding bind(@NonNull View view, Object obj) {
        // Binds an existing view as view_more_items_empty_land and casts the result.
        return (ViewMoreItemsEmptyLandBinding) bind(obj, view, LayoutRes.view_more_items_empty_land);
    }

    @NonNull
    public static ViewMoreItemsEmptyLandBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewMoreItemsEmptyLandBinding inflate(@NonNull LayoutInflater layoutInflater, Object obj) {
        // Inflates with no parent and no attach, so the returned root is detached.
        return (ViewMoreItemsEmptyLandBinding) ViewDataBinding.inflateInternal(layoutInflater, LayoutRes.view_more_items_empty_land, null, false, obj);
    }

    @NonNull
    public static ViewMoreItemsEmptyLandBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewMoreItemsEmptyLandBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        // When z is true the root is added to viewGroup; otherwise viewGroup only provides layout
        // params.
        return (ViewMoreItemsEmptyLandBinding) ViewDataBinding.inflateInternal(layoutInflater, LayoutRes.view_more_items_empty_land, viewGroup, z, obj);
    }

    public String getMoreItemsEmptyLandDesc() {
        return this.moreItemsEmptyLandDesc;
    }

    public Integer getMoreItemsEmptyLandImg() {
        // May return null before setMoreItemsEmptyLandImg is called, so unboxing the result
        // without a check can throw NullPointerException.
        return this.moreItemsEmptyLandImg;
    }

    public String getMoreItemsEmptyLandTitle() {
        return this.moreItemsEmptyLandTitle;
    }

    /**
     * The three setters are abstract; the subclass stores each value and applies it to its view.
     */
    public abstract void setMoreItemsEmptyLandDesc(String str);

    public abstract void setMoreItemsEmptyLandImg(Integer num);

    public abstract void setMoreItemsEmptyLandTitle(String str);
}
